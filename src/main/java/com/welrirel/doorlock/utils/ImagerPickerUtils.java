/*
 * Configures the shared ImagePicker singleton, so these settings hold for every later pick until
 * something changes them; call initImagePickerSingleCrop before opening the picker.
 * GlideImageLoader is the loader the picker is given for drawing its thumbnails and previews.
 */
package com.welrirel.doorlock.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;

/**
 * Settings of the image picker.
 */
public class ImagerPickerUtils {

    /**
     * One image, from the album or the camera, cropped to a square (the avatar).
     */
    public static void initImagePickerSingleCrop() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        // Multi mode off together with a limit of one keeps the pick to a single image.
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // Equal focus width and height give a square crop frame, and the equal output sizes give a
        // square 800 by 800 result.
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(800);
    }

    /**
     * Draws the picker's local images with Glide.
     */
    private static class GlideImageLoader implements ImageLoader {

        @Override
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            // centerCrop fills the cell at width by height and trims the overflow, while the
            // preview below uses fitCenter to show the whole picture.
            Glide.with(activity).load(new File(path)).override(width, height).centerCrop().into(imageView);
        }

        @Override
        public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
            Glide.with(activity).load(new File(path)).override(width, height).fitCenter().into(imageView);
        }

        @Override
        public void clearMemoryCache() {
            // Glide.get needs a context, and the application context from Utils lets this run
            // without an activity at hand.
            Glide.get(Utils.getApp()).clearMemory();
        }
    }
}
