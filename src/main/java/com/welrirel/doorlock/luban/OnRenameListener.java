package com.welrirel.doorlock.luban;

/**
 * rename the compressed image
 */
public interface OnRenameListener {
    /**
     * rename the compressed image
     *
     * @param filePath the image path
     */
    String rename(String filePath);
}
