package com.xm.sdk.interfaces;

/**
 * Receives each SDK log line: the class that logged it and the text.
 */
public interface LogOutSteamListener {
    void onCustomSteam(String tag, String log);
}
