package com.welrirel.doorlock.luban;

import java.io.File;

/**
 * Callback
 */
public interface OnCompressListener {
    /**
     *  start
     */
    void onStart();

    /**
     *  success and then File Object which is Compressed image
     */
    void onSuccess(File file);

    /**
     * failed and then Throwable Object which is  Exception
     */
    void onError(Throwable e);
}
