/*
 * Holder for a token, a timestamp, a nonce and a signature; the class and every accessor are
 * final, so no subclass can change how they are stored or read.
 */
package com.xm.sdk.bean.p2p;

public final class P2PAuthInfo {
    
    /**
     * No toString is defined, so printing an instance gives only the default Object form.
     */
    private String token;
    
    /**
     * Reads 0 until setTimestamp is called; no unit conversion happens here.
     */
    private long timestamp;
    
    private String nonce;
    
    private String signature;
    
    public final String getSignature() {
        return signature;
    }
    
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public final void setSignature(String signature) {
        this.signature = signature;
    }
    
    public final String getToken() {
        return token;
    }
    
    public final void setToken(String token) {
        this.token = token;
    }
    
    public final long getTimestamp() {
        return timestamp;
    }
    
    public final void setNonce(String nonce) {
        this.nonce = nonce;
    }
    
    public final String getNonce() {
        return nonce;
    }
}
