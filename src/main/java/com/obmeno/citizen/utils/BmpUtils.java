package com.obmeno.citizen.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap work for photos: decoding a file, a camera shot or a picked image at a reduced size,
 * scaling, square cropping and rotating.
 *
 * Resampling decodes with the largest power-of-two inSampleSize that keeps both sides at least
 * the given size. A 3264x2448 photo at 800 is decoded with factor 2 to 1632x1224 (factor 4 would
 * give 612 on the short side); a picture whose short side is under the size decodes at full size.
 */
public class BmpUtils {

    private static final int JPEG_QUALITY = 100;

    /**
     * The file at path, resampled to size. Null when it cannot be read or decoded.
     */
    public static Bitmap getResampledBitmap(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Encoded image bytes (a camera JPEG), resampled to size. Null when they cannot be decoded.
     */
    public static Bitmap getResampledBitmap(byte[] data, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * The image behind uri (a gallery pick), resampled to size. Null when it cannot be opened or
     * decoded.
     */
    public static Bitmap getResampledBitmap(ContentResolver contentResolver, Uri uri, int size) {
        try {
            return decodeUri(contentResolver, uri, size);
        } catch (FileNotFoundException e) {
            LogTag.e("Cannot open " + uri, e);
            return null;
        }
    }

    /**
     * The image behind uri, resampled and then scaled so that its shorter side is exactly size
     * (up or down, keeping the aspect ratio), ready for a size x size square crop. Null when it
     * cannot be decoded.
     *
     * @throws FileNotFoundException when uri cannot be opened
     */
    public static Bitmap getResizedBitmap(ContentResolver contentResolver, Uri uri, int size) throws FileNotFoundException {
        Bitmap bitmap = decodeUri(contentResolver, uri, size);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int shorter = Math.min(width, height);
        if (shorter == size) {
            return bitmap;
        }
        float scale = size / (float) shorter;
        int newWidth = width <= height ? size : Math.max(1, Math.round(width * scale));
        int newHeight = height < width ? size : Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * The centred square of the bitmap, as wide as its shorter side. A square bitmap comes back as
     * it is, and null stays null.
     */
    public static Bitmap cropBitmapToSquare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == height) {
            return bitmap;
        }
        int side = Math.min(width, height);
        return Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
    }

    /**
     * The bitmap turned clockwise by degrees, then scaled down, keeping its aspect ratio, if it
     * would not fit in width x height. It is never scaled up. Null stays null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        float scale = Math.min(1f, Math.min(width / bounds.width(), height / bounds.height()));
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Turns the image file at path clockwise by degrees and writes it back in place as a JPEG,
     * which drops its EXIF tags. A multiple of 360 leaves the file untouched.
     *
     * @throws IOException when the file cannot be decoded or written
     */
    public static void rotateBitmap(String path, int degrees) throws IOException {
        if (degrees % 360 == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        FileOutputStream out = new FileOutputStream(path);
        try {
            if (!rotated.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("Cannot write " + path);
            }
        } finally {
            out.close();
        }
    }

    private static Bitmap decodeUri(ContentResolver contentResolver, Uri uri, int size) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = contentResolver.openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        close(in);
        options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, size);
        options.inJustDecodeBounds = false;
        in = contentResolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        close(in);
        return bitmap;
    }

    /**
     * The largest power of two that, dividing both sides, keeps each at least size; 1 when the
     * bounds are unknown or size is not positive.
     */
    private static int getSampleSize(int width, int height, int size) {
        int sampleSize = 1;
        if (size <= 0) {
            return sampleSize;
        }
        while (width / (sampleSize * 2) >= size && height / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static void close(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            LogTag.e(e.getMessage());
        }
    }
}
