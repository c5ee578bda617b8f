package com.welrirel.doorlock.bean;

import com.welrirel.doorlock.media.xm.bean.CameraInfo;

/**
 * Versions of the camera parts, from the device's camera_version.
 */
public class Cameraversion extends CameraInfo {
}
