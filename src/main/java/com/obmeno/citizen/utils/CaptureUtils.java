package com.obmeno.citizen.utils;

import android.hardware.Camera;

import java.util.List;

/**
 * Flash, focus and shutter for the camera a preview has opened. The camera is kept in the static
 * mCamera, which screens also reach directly (face detection); each new CaptureUtils replaces it,
 * so it is always the camera of the latest preview.
 */
@SuppressWarnings("deprecation")
public class CaptureUtils {

    public static Camera mCamera;

    public CaptureUtils(Camera camera) {
        mCamera = camera;
    }

    /**
     * True when the camera can fire its flash for a shot (flash mode "on" is supported).
     */
    public boolean isCameraFlashAvailable() {
        if (mCamera == null) {
            return false;
        }
        List<String> flashModes = mCamera.getParameters().getSupportedFlashModes();
        return flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON);
    }

    /**
     * Sets the flash mode for the next shots: on when enabled, off otherwise. Does nothing on a
     * camera without flash.
     */
    public void toggleFlash(boolean enabled) {
        if (!isCameraFlashAvailable()) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }

    /**
     * True when the camera supports the auto focus mode.
     */
    public boolean hasAutofocus() {
        if (mCamera == null) {
            return false;
        }
        List<String> focusModes = mCamera.getParameters().getSupportedFocusModes();
        return focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /**
     * Takes a picture; the JPEG bytes arrive in jpegCallback. Throws when the camera is not
     * previewing or is already taking a picture.
     */
    public void takeShot(Camera.PictureCallback jpegCallback) {
        mCamera.takePicture(null, null, jpegCallback);
    }
}
