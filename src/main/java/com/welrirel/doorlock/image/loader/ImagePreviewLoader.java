/*
 * Adapter between the zoom previewer and Glide. Static images load as bitmaps and GIFs as
 * GifDrawable into the given ImageView, and the same listener class tells the previewer's
 * MySimpleTarget when loading ends. Glide is scoped to the passed Fragment, so requests follow
 * that fragment's lifecycle.
 */
package com.welrirel.doorlock.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

/**
 * Loads the big-picture previews with Glide and reports the outcome to the previewer.
 */
public class ImagePreviewLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull MySimpleTarget simpleTarget) {
        // asBitmap decodes a single frame. An animated file loaded here shows only its first
        // frame.
        Glide.with(context).asBitmap().load(path).listener(new TargetListener<Bitmap>(simpleTarget)).into(imageView);
    }

    @Override
    public void displayGifImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull MySimpleTarget simpleTarget) {
        // asGif keeps the animation. The listener is typed to GifDrawable to match this request.
        Glide.with(context).asGif().load(path).listener(new TargetListener<GifDrawable>(simpleTarget)).into(imageView);
    }

    @Override
    public void onStop(@NonNull Fragment context) {
        // Pauses only the requests tied to this fragment.
        Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context c) {
        // Empties Glide's app-wide memory cache, not just this screen's images.
        Glide.get(c).clearMemory();
    }

    /**
     * Passes Glide's result on and lets Glide set the image.
     */
    private static class TargetListener<R> implements RequestListener<R> {
        private final MySimpleTarget simpleTarget;

        TargetListener(MySimpleTarget simpleTarget) {
            this.simpleTarget = simpleTarget;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
            // The previewer gets null instead of an error drawable. Returning false lets Glide
            // still run its own failure handling on the ImageView.
            simpleTarget.onLoadFailed(null);
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
            // The previewer is only told that loading finished. Returning false leaves Glide to
            // put the resource into the ImageView.
            simpleTarget.onResourceReady();
            return false;
        }
    }
}
