/*
 * Runs the decode and resize on a background thread and the display and base64 encoding on the UI
 * thread. The sampled decode keeps memory low and the exact scale then brings the longest side to
 * 600 px.
 */
package com.elvanix.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Decodes the image file at the given path with its longest side at most 600 px, shows it in the
 * ImageView and stores its JPEG bytes as base64 in Constants.st_base46 (the image to upload).
 */
public class ImageCompression extends AsyncTask<String, Void, Bitmap> {

    private static final int MAX_SIZE = 600;
    private final ImageView imageView;

    public ImageCompression(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[0], options);
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Picks the largest power of two that keeps the longest side at 600 or more. For 4000 x
        // 3000, 4000/2 and 4000/4 are both at least 600 but 4000/8 = 500 is not, so the sample
        // size is 4 and the decode is about 1000 x 750.
        while (longest / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(paths[0], options);
        // An unreadable or non-image path decodes to null, and onPostExecute then leaves the view
        // and st_base46 unchanged.
        if (bitmap == null) {
            return null;
        }
        // Continuing the example, 600/1000 = 0.6 gives 600 x 450. A bitmap already within 600 px
        // gives a scale of 1 or more and is not enlarged.
        float scale = (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 80, so the base64 is of these bytes, not of the original
        // file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        Constants.st_base46 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
}
