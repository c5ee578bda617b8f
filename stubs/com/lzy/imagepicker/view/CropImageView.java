// Stand-in for ImagePicker (com.lzy.widget:imagepicker): the crop frame's shape.
package com.lzy.imagepicker.view;

/** Only the crop shape is used; ImageGridActivity does the cropping. */
public final class CropImageView {
    private CropImageView() {
    }

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
