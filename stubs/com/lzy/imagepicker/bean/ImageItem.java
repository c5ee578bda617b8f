// Stand-in for ImagePicker (com.lzy.widget:imagepicker): one picked image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Path of the image file. */
    public String path;
}
