/*
 * Robolectric tests for three helpers. CheckupUtils reports location state, which follows the GPS
 * and network providers set through the shadow LocationManager. BmpUtils resamples, crops and
 * rotates bitmaps, both in memory and in a JPEG file. FileCache writes bitmaps under the app
 * cache.
 */
package com.obmeno.citizen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void locationStateFollowsTheProviders() {
        // The shadow lets the test turn each provider on or off without device settings.
        ShadowLocationManager providers = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        providers.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        providers.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Both providers on gives high accuracy, network alone gives battery saving, and neither
        // gives off. isGSPServiceEnabled follows the GPS provider alone.
        assertEquals(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY, CheckupUtils.getLocation(context));
        assertTrue(CheckupUtils.isGSPServiceEnabled(context));

        providers.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(Settings.Secure.LOCATION_MODE_BATTERY_SAVING, CheckupUtils.getLocation(context));
        assertTrue(!CheckupUtils.isGSPServiceEnabled(context));

        providers.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(Settings.Secure.LOCATION_MODE_OFF, CheckupUtils.getLocation(context));
    }

    @Test
    public void bitmapsAreResampledAndRotated() throws Exception {
        File file = new File(context.getCacheDir(), "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A 1600×800 JPEG asked for at 400 comes back halved to 800×400. The aspect ratio is kept
        // and the short side matches the request.
        Bitmap resampled = BmpUtils.getResampledBitmap(file.getPath(), 400);
        assertEquals(800, resampled.getWidth());
        assertEquals(400, resampled.getHeight());

        // The crop keeps the short side, turning 800×400 into 400×400.
        Bitmap square = BmpUtils.cropBitmapToSquare(resampled);
        assertEquals(400, square.getWidth());
        assertEquals(400, square.getHeight());

        // Turning 200×100 by 90 degrees gives 100×200, and fitting that inside a 100×100 box
        // halves it to 50×100.
        Bitmap turned = BmpUtils.rotateBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 90, 100, 100);
        assertEquals(50, turned.getWidth());
        assertEquals(100, turned.getHeight());

        // The path form rewrites the file itself, so reading its bounds afterwards shows 1600×800
        // swapped to 800×1600.
        BmpUtils.rotateBitmap(file.getPath(), 90);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With this flag set, decodeFile fills in only the image size, without decoding the
        // pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        assertEquals(800, bounds.outWidth);
        assertEquals(1600, bounds.outHeight);
    }

    @Test
    public void photosAreCachedUnderTheAppCache() throws Exception {
        FileCache cache = new FileCache(context);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        String first = cache.cacheBitmap(bitmap);
        String face = cache.cacheFaceBitmap(bitmap);
        File photos = new File(context.getCacheDir(), "photos");
        // Both kinds of photo go to the photos folder under the cache directory. Ordinary photos
        // start with img_ and face photos with face_.
        assertEquals(photos, new File(first).getParentFile());
        assertTrue(new File(first).getName().startsWith("img_"));
        assertTrue(new File(face).getName().startsWith("face_"));
        assertTrue(new File(first).length() > 0);
        // Caching the same bitmap twice gives two different paths, so the second copy does not
        // overwrite the first.
        assertNotEquals(first, cache.cacheBitmap(bitmap));
    }
}
