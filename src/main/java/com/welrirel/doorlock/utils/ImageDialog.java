/*
 * Builds its content in onCreate: an ImageView shows the bitmap, a click on it dismisses the
 * dialog, and the window is then sized from the constructor's width and height.
 */
package com.welrirel.doorlock.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows one bitmap over the screen; a tap closes it.
 */
public class ImageDialog extends Dialog {
    private final int width;
    private final int height;
    private final Bitmap bitmap;

    /**
     * width and height size the picture in pixels; 0 fills the screen in that direction.
     */
    public ImageDialog(Context context, int theme, int width, int height, Bitmap bitmap) {
        super(context, theme);
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio and scales it to fit inside the view, so a
        // window of another shape leaves empty bands rather than cropping the picture.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView);
        Window window = getWindow();
        if (window != null) {
            // Any size not above zero, negatives included, becomes MATCH_PARENT; for example width
            // 600 and height 0 give a window 600 pixels wide and as tall as the screen.
            window.setLayout(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
