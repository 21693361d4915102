package com.obmeno.citizen.view;

import android.app.Activity;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obmeno.citizen.utils.LogTag;

import java.io.IOException;
import java.util.List;

/**
 * Live preview of one android.hardware.Camera on a SurfaceView. The constructor opens the camera
 * (and throws if it cannot), getCamera() hands it to CaptureUtils, stop() releases it. The preview
 * starts once the surface is ready, turned to the screen's rotation, and PreviewReadyCallback is
 * told each time it has (re)started.
 * <p>
 * Layout (LayoutMode.NoBlank): the view measures itself to the preview's aspect ratio, just big
 * enough to cover the space its parent offers, so the picture is cropped rather than letterboxed,
 * and lays itself out with its centre on the point given to setCenterPosition (parent
 * coordinates). A coordinate of 0 or less keeps the middle of the offered space on that axis.
 * <p>
 * Zoom uses one scale from 0 (none) to 100 (the camera's maximum), a SeekBar's default range: the
 * zoom bar sets it through onProgressChanged / onStopTrackingTouch, and a pinch on the preview
 * changes it and reports the new value to ZoomCallback.
 */
@SuppressWarnings("deprecation")
public class CamPreview extends SurfaceView implements SurfaceHolder.Callback {

    public enum LayoutMode {
        /**
         * Fill the offered space completely, cropping the picture's overflow.
         */
        NoBlank
    }

    public interface ZoomCallback {
        /**
         * level is on the 0 to 100 zoom scale.
         */
        void onZoomChanged(int level);
    }

    public interface PreviewReadyCallback {
        void onPreviewReady();
    }

    private static final int ZOOM_SCALE = 100;
    /**
     * Sizes whose aspect ratio is within this of the best match count as matching.
     */
    private static final double ASPECT_TOLERANCE = 0.05;

    private final Activity activity;
    private final int cameraId;
    private Camera camera;
    private Camera.Size previewSize;
    private int displayOrientation;
    private int centerX = -1;
    private int centerY = -1;
    private int offeredWidth;
    private int offeredHeight;
    private ZoomCallback zoomCallback;
    private PreviewReadyCallback previewReadyCallback;
    private final ScaleGestureDetector scaleDetector;
    private float pinchZoom;

    /**
     * layoutMode: NoBlank is the only layout there is.
     */
    public CamPreview(Activity activity, int cameraId, LayoutMode layoutMode) {
        super(activity);
        this.activity = activity;
        this.cameraId = cameraId;

        camera = Camera.open(cameraId);
        if (camera == null) {
            throw new RuntimeException("Camera " + cameraId + " could not be opened");
        }
        displayOrientation = findDisplayOrientation();
        camera.setDisplayOrientation(displayOrientation);

        getHolder().addCallback(this);
        scaleDetector = new ScaleGestureDetector(activity, new PinchListener());
    }

    /**
     * The open camera, or null after stop().
     */
    public Camera getCamera() {
        return camera;
    }

    public void setCenterPosition(int x, int y) {
        centerX = x;
        centerY = y;
        requestLayout();
    }

    public void setOnZoomCallback(ZoomCallback zoomCallback) {
        this.zoomCallback = zoomCallback;
    }

    public void setOnPreviewReady(PreviewReadyCallback previewReadyCallback) {
        this.previewReadyCallback = previewReadyCallback;
    }

    /**
     * The zoom bar moved; progress is on the 0 to 100 scale.
     */
    public void onProgressChanged(int progress) {
        setZoomLevel(progress);
    }

    /**
     * The zoom bar was let go at progress, which is applied as the final level.
     */
    public void onStopTrackingTouch(int progress) {
        setZoomLevel(progress);
    }

    /**
     * Stops the preview and releases the camera; the view is of no further use.
     */
    public void stop() {
        getHolder().removeCallback(this);
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            LogTag.e("CamPreview stopPreview: " + e.getMessage());
        }
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            LogTag.e("CamPreview setPreviewDisplay: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            // Not previewing yet.
        }
        if (previewSize != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                LogTag.e("CamPreview preview size: " + e.getMessage());
            }
        }
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            LogTag.e("CamPreview startPreview: " + e.getMessage());
            return;
        }
        if (previewReadyCallback != null) {
            previewReadyCallback.onPreviewReady();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                LogTag.e("CamPreview stopPreview: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        offeredWidth = MeasureSpec.getSize(widthMeasureSpec);
        offeredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (camera != null && offeredWidth > 0 && offeredHeight > 0) {
            previewSize = choosePreviewSize(offeredWidth, offeredHeight);
        }
        if (previewSize == null || offeredWidth <= 0 || offeredHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Preview sizes are given in the sensor's landscape terms; a 90 or 270 degree turn swaps
        // them on screen.
        boolean turned = displayOrientation % 180 != 0;
        float pictureWidth = turned ? previewSize.height : previewSize.width;
        float pictureHeight = turned ? previewSize.width : previewSize.height;
        float scale = Math.max(offeredWidth / pictureWidth, offeredHeight / pictureHeight);
        setMeasuredDimension(Math.round(pictureWidth * scale), Math.round(pictureHeight * scale));
    }

    /**
     * Places the view, whatever size it measured, with its centre on the requested point.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int x = centerX > 0 ? centerX : l + offeredWidth / 2;
        int y = centerY > 0 ? centerY : t + offeredHeight / 2;
        int left = x - width / 2;
        int top = y - height / 2;
        super.layout(left, top, left + width, top + height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }

    private void setZoomLevel(int level) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }
            int clamped = Math.max(0, Math.min(ZOOM_SCALE, level));
            int zoom = Math.round(clamped * parameters.getMaxZoom() / (float) ZOOM_SCALE);
            if (zoom != parameters.getZoom()) {
                parameters.setZoom(zoom);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            LogTag.e("CamPreview zoom: " + e.getMessage());
        }
    }

    /**
     * Among the sizes whose aspect ratio is closest to the offered space, the smallest that is
     * at least as long as that space's longer side, else the largest.
     */
    private Camera.Size choosePreviewSize(int width, int height) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        boolean turned = displayOrientation % 180 != 0;
        double targetRatio = turned ? (double) height / width : (double) width / height;
        int targetLength = Math.max(width, height);

        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            bestDiff = Math.min(bestDiff, Math.abs((double) size.width / size.height - targetRatio));
        }
        Camera.Size bigEnough = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            if (Math.abs((double) size.width / size.height - targetRatio) > bestDiff + ASPECT_TOLERANCE) {
                continue;
            }
            int length = Math.max(size.width, size.height);
            if (length >= targetLength && (bigEnough == null
                    || size.width * size.height < bigEnough.width * bigEnough.height)) {
                bigEnough = size;
            }
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        return bigEnough != null ? bigEnough : largest;
    }

    /**
     * Degrees to turn the preview so it is upright on the current screen rotation; the front
     * camera's picture is mirrored, so its turn is counted the other way.
     */
    private int findDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (camera == null) {
                return false;
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (!parameters.isZoomSupported()) {
                    return false;
                }
                pinchZoom = parameters.getZoom();
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        /**
         * Each step moves the zoom by (scale factor - 1) of its whole range: spreading the fingers
         * zooms in, pinching them together zooms out.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (camera == null) {
                return false;
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                int maxZoom = parameters.getMaxZoom();
                if (maxZoom <= 0) {
                    return false;
                }
                pinchZoom = Math.max(0, Math.min(maxZoom,
                        pinchZoom + (detector.getScaleFactor() - 1f) * maxZoom));
                int zoom = Math.round(pinchZoom);
                if (zoom != parameters.getZoom()) {
                    parameters.setZoom(zoom);
                    camera.setParameters(parameters);
                    if (zoomCallback != null) {
                        zoomCallback.onZoomChanged(Math.round(zoom * ZOOM_SCALE / (float) maxZoom));
                    }
                }
                return true;
            } catch (RuntimeException e) {
                LogTag.e("CamPreview pinch zoom: " + e.getMessage());
                return false;
            }
        }
    }
}
