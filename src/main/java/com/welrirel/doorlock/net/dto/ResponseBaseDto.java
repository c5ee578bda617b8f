/*
 * Generic reply envelope where T is the type of the data body, fixed by whatever type the caller
 * parses with, while code, msg and errno are read the same way for every call.
 */
package com.welrirel.doorlock.net.dto;

/**
 * Reply envelope of every backend call: code 0 is success, msg the server's text, data the body.
 */
public class ResponseBaseDto<T> {
    private int code;
    private String msg;
    /**
     * Stays null when the reply carries no data, because nothing else sets it.
     */
    private T data;
    private int errno;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    /**
     * Prints data through its own toString, so the output is only as detailed as T's.
     */
    @Override
    public String toString() {
        return "ResponseBaseDto{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", errno=" + errno +
                '}';
    }
}
