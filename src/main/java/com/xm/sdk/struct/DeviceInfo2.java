package com.xm.sdk.struct;

/**
 * Type of the connected device as its login reply reports it ("devtype"). Type 8 sends and takes
 * shorter audio frames.
 */
public class DeviceInfo2 {
    public static int deviceType;
}
