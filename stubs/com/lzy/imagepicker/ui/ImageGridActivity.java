// Stand-in for ImagePicker (com.lzy.widget:imagepicker): the pick screen, handing on to the system camera or picker.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * With extra TAKE=true it opens the camera, otherwise the system image picker (offering the camera
 * too when ImagePicker.isShowCamera()). Picked images are copied into the app's cache folder,
 * cropped as ImagePicker says, and returned with result code ImagePicker.RESULT_CODE_ITEMS and an
 * ArrayList of ImageItem in ImagePicker.EXTRA_RESULT_ITEMS. Nothing picked: RESULT_CANCELED.
 */
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        ImagePicker picker = ImagePicker.getInstance();
        // The camera request carries no EXTRA_OUTPUT, so it hands back only a small thumbnail,
        // where the library's own camera capture writes a full-size photo to a file.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent request;
        // This stub has no grid of the device's images, unlike the library, which shows its own:
        // the pick goes to the system camera or system picker.
        if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            request = camera;
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            if (picker.isMultiMode() && picker.getSelectLimit() > 1) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            request = pick;
            if (picker.isShowCamera()) {
                request = Intent.createChooser(pick, null);
                request.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        try {
            startActivityForResult(request, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            try {
                for (File file : readPicked(data)) {
                    ImageItem item = new ImageItem();
                    item.path = file.getAbsolutePath();
                    items.add(item);
                }
            } catch (IOException e) {
                items.clear();
            }
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
            setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        }
        finish();
    }

    /** The picked images as files of this app, cropped when the settings ask for it. */
    private List<File> readPicked(Intent data) throws IOException {
        ImagePicker picker = ImagePicker.getInstance();
        List<File> files = new ArrayList<>();
        Object thumbnail = data.getExtras() != null ? data.getExtras().get("data") : null;
        if (thumbnail instanceof Bitmap) {
            // A camera asked for no output file hands back its picture in the result.
            files.add(saveBitmap((Bitmap) thumbnail, Bitmap.CompressFormat.JPEG));
        } else {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // The system picker sets no cap on how many images are picked, so any past the limit
            // are dropped here; the library's own grid stops the selection at the limit instead.
            int limit = picker.isMultiMode() ? picker.getSelectLimit() : 1;
            for (Uri uri : uris) {
                if (files.size() >= limit) {
                    break;
                }
                files.add(copyToCache(uri));
            }
        }
        if (picker.isCrop() && !picker.isMultiMode() && files.size() == 1) {
            File cropped = crop(files.get(0));
            if (cropped != null) {
                files.set(0, cropped);
            }
        }
        return files;
    }

    private File newCacheFile(String extension) {
        File dir = new File(getCacheDir(), "imagepicker");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + System.nanoTime() % 100000 + extension);
    }

    private File copyToCache(Uri uri) throws IOException {
        File file = newCacheFile(".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    private File saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
        File file = newCacheFile(format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * Cuts the centred part with the focus frame's aspect ratio and scales it to the output size.
     * Returns null when the file is no decodable image.
     */
    private File crop(File source) throws IOException {
        ImagePicker picker = ImagePicker.getInstance();
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null || picker.getFocusWidth() <= 0 || picker.getFocusHeight() <= 0
                || picker.getOutPutX() <= 0 || picker.getOutPutY() <= 0) {
            return null;
        }
        // The library opens a crop screen where the user places the image under the focus frame;
        // this stub takes the centred cut without asking.
        float aspect = picker.getFocusWidth() / (float) picker.getFocusHeight();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = Math.round(width / aspect);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * aspect);
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        Rect from = new Rect(left, top, left + cropWidth, top + cropHeight);
        RectF to = new RectF(0, 0, picker.getOutPutX(), picker.getOutPutY());

        Bitmap output = Bitmap.createBitmap(picker.getOutPutX(), picker.getOutPutY(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        boolean circle = picker.getStyle() == CropImageView.Style.CIRCLE && !picker.isSaveRectangle();
        if (circle) {
            canvas.drawOval(to, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(bitmap, from, to, paint);
        return saveBitmap(output, circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
    }
}
