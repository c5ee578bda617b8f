package com.welrirel.doorlock.utils;

/**
 * EventBus event posted once the main screen opens after a login.
 */
public class LoginSuccessEvent {
}
