package com.welrirel.doorlock.utils;

/**
 * Time picker of the keep-alive period screen; the screen only holds a field of this type.
 */
public class CustomDatePicker {
}
