/*
 * Decodes images at reduced size in two passes. A bounds-only decode reads the dimensions, then
 * the largest power-of-two sample size that keeps both sides at least 250 px is chosen, and a
 * second stream is decoded with it. The Uri overload reads through the content resolver and passes
 * IOException to the caller; the File overload catches IOException and returns null instead.
 */
package com.zenrilia.fakeconversationprank;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Smallerbitmap {

    //For uri
    public Bitmap small_picture(Activity context, Uri image_Uri) throws IOException {

        // Lower bound in pixels: halving stops before either side would drop below this.
        int MAX = 250;

        BitmapFactory.Options bounds_options = new BitmapFactory.Options();
        bounds_options.inJustDecodeBounds = true;

        InputStream bounds = context.getContentResolver().openInputStream(image_Uri);
        BitmapFactory.decodeStream(bounds, null, bounds_options);
        bounds.close();

        int width_tmp = bounds_options.outWidth, height_tmp = bounds_options.outHeight;
        int scale = 1;

        // Example for 4000x3000: halving gives 2000x1500, 1000x750 and 500x375 (scale 8); the next
        // step, 250x187, is under 250, so scale stays 8 and the result is about 500x375.
        while (true) {
            if (width_tmp / 2 < MAX || height_tmp / 2 < MAX) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        // The first stream has been consumed by the bounds pass, so the Uri is opened again for
        // the real decode.
        InputStream full = context.getContentResolver().openInputStream(image_Uri);
        Bitmap bitmap = BitmapFactory.decodeStream(full, null,options);
        full.close();

        return bitmap;
    }

    //For file
    public Bitmap small_picture(Activity activity, File image_File) {

        Bitmap bitmap = null;
        int MAX = 250;

        try {

            BitmapFactory.Options bounds_options = new BitmapFactory.Options();
            bounds_options.inJustDecodeBounds = true;
            InputStream bounds = new FileInputStream(image_File);
            BitmapFactory.decodeStream(bounds, null, bounds_options);
            bounds.close();

            int scale = 1;
            while (true) {
                // Reaches the same scale as the Uri version by dividing the original size instead
                // of halving running values. An undecodable file leaves outWidth at -1, so scale
                // stays 1 and the decode below returns null.
                if ((bounds_options.outWidth / scale / 2) < MAX || (bounds_options.outHeight / scale / 2) < MAX) {
                    break;
                }
                scale *= 2;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            InputStream full = new FileInputStream(image_File);
            bitmap = BitmapFactory.decodeStream(full, null, options);
            full.close();

            return bitmap;
        } catch (IOException e) {
            return bitmap;
        }
    }
}
