package com.welrirel.doorlock.luban;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream provider
 */
public interface InputStreamProvider {

    /**
     * get path
     */
    String getPath();

    /**
     * provide the image's InputStream
     *
     * @throws IOException
     */
    InputStream open() throws IOException;
}
