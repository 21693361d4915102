package com.obmeno.citizen.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes photos that a form will upload into the app's private cache, in the folder
 * getCacheDir()/photos, and hands back the written file's absolute path. Every call writes a new
 * file with a unique name, so slots cached at the same moment never share one.
 */
public class FileCache {

    private static final String FOLDER = "photos";
    private static final int PHOTO_QUALITY = 80;
    private static final int FACE_QUALITY = 100;

    private final File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), FOLDER);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Saves a document or issue photo as JPEG (quality 80) under photos/img_*.jpg.
     *
     * @throws IOException when bitmap is null or the file cannot be written
     */
    public String cacheBitmap(Bitmap bitmap) throws IOException {
        return write(bitmap, "img_", PHOTO_QUALITY);
    }

    /**
     * Saves a selfie as JPEG at full quality, so the face in it keeps its detail, under
     * photos/face_*.jpg.
     *
     * @throws IOException when bitmap is null or the file cannot be written
     */
    public String cacheFaceBitmap(Bitmap bitmap) throws IOException {
        return write(bitmap, "face_", FACE_QUALITY);
    }

    private String write(Bitmap bitmap, String prefix, int quality) throws IOException {
        if (bitmap == null) {
            throw new IOException("No bitmap to cache");
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("Cannot create " + cacheDir);
        }
        File file = File.createTempFile(prefix, ".jpg", cacheDir);
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
