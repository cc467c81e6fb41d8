// Stand-in for Android-Image-Cropper's CropImageActivity: no UI; crops the source image at once
// (to the centred largest area of the aspect ratio when it is fixed, else the whole image),
// writes a JPEG to the cache dir and returns its file Uri, or the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * onCreate does all the work and calls finish before any screen is shown; a failure in decoding,
 * cropping or writing is sent back as the error result rather than thrown.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent data = new Intent();
        try {
            Uri source = request.getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
            Bitmap bitmap = decode(source);
            if (request.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
                bitmap = cropToAspectRatio(bitmap,
                        request.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 1),
                        request.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 1));
            }
            File output = File.createTempFile("cropped_", ".jpg", getCacheDir());
            OutputStream out = new FileOutputStream(output);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            data.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(output));
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            data.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        }
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null) {
            throw new FileNotFoundException("No image to crop");
        }
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + source);
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + source);
        }
        return bitmap;
    }

    private static Bitmap cropToAspectRatio(Bitmap bitmap, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if ((long) width * aspectY > (long) height * aspectX) {
            cropWidth = (int) Math.max(1, (long) height * aspectX / aspectY);
        } else {
            cropHeight = (int) Math.max(1, (long) width * aspectY / aspectX);
        }
        if (cropWidth == width && cropHeight == height) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
    }
}
