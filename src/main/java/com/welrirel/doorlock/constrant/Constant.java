package com.welrirel.doorlock.constrant;

/**
 * Backend address and the result codes of its {code, msg, data} replies.
 */
public class Constant {
    /**
     * Base URL of the backend. The setting doorlock.server points it at another host; its default
     * is this machine.
     */
    public static String BASE_URL = System.getProperty("doorlock.server", "http://127.0.0.1:8080/");

    public static final int SUCCESS = 0;
    public static final int TOKEN_ERROR = 201;
}
