/*
 * Holds the permission name as a constant so code need not repeat the literal.
 */
package com.welrirel.doorlock;

public final class Manifest {
    public static final class permission {
        /**
         * 用于广播极光消息
         */
        public static final String JPUSH_MESSAGE = "com.welrirel.doorlock.permission.JPUSH_MESSAGE";
    }
}
