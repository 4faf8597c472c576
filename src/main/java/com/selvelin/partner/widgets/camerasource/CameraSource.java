package com.selvelin.partner.widgets.camerasource;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Back camera (android.hardware.Camera API) whose preview frames go to a
 * {@link VisionProcessorBase}. {@link CameraSourcePreview} starts and stops it; the processor draws
 * its results on the {@link GraphicOverlay}.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    private static final String TAG = "CameraSource";

    /** Preview size asked for; the closest supported one is used. Enough for QR codes. */
    private static final int REQUESTED_WIDTH = 1280;
    private static final int REQUESTED_HEIGHT = 720;

    private final Activity activity;
    private final GraphicOverlay graphicOverlay;
    private final Object processorLock = new Object();
    private VisionProcessorBase<?> frameProcessor;

    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    /** Clockwise rotation that makes a frame upright for the current display rotation. */
    private int rotation;

    public CameraSource(Activity activity, GraphicOverlay graphicOverlay) {
        this.activity = activity;
        this.graphicOverlay = graphicOverlay;
    }

    /**
     * Sets the processor that receives the frames. A previous, different processor is stopped.
     */
    public void setMachineLearningFrameProcessor(VisionProcessorBase<?> processor) {
        synchronized (processorLock) {
            if (frameProcessor != null && frameProcessor != processor) {
                frameProcessor.stop();
            }
            frameProcessor = processor;
        }
    }

    /**
     * Stops the camera and the processor. A new processor and a new start make it work again.
     */
    public void release() {
        stop();
        synchronized (processorLock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
                frameProcessor = null;
            }
        }
    }

    /**
     * Opens the back camera and starts the preview. The preview display may be given later through
     * {@link #setPreviewDisplay(SurfaceHolder)} when the surface is not ready yet. Does nothing if
     * the camera is already open.
     */
    synchronized void start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera opened;
        try {
            opened = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("Could not open the camera", e);
        }
        if (opened == null) {
            throw new IOException("No back camera");
        }
        camera = opened;
        try {
            configure(opened);
            if (holder != null) {
                opened.setPreviewDisplay(holder);
            }
            opened.setPreviewCallback((data, cam) -> onFrame(data));
            opened.startPreview();
        } catch (IOException | RuntimeException e) {
            stop();
            throw e instanceof IOException ? (IOException) e : new IOException("Could not start the preview", e);
        }
    }

    /**
     * Shows the running preview on the surface once it exists.
     */
    synchronized void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    /**
     * Stops the preview and closes the camera; the processor is kept.
     */
    synchronized void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "Could not stop the preview", e);
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Width of the frames as the detector sees them (upright).
     */
    synchronized int getImageWidth() {
        return rotation % 180 == 0 ? previewWidth : previewHeight;
    }

    /**
     * Height of the frames as the detector sees them (upright).
     */
    synchronized int getImageHeight() {
        return rotation % 180 == 0 ? previewHeight : previewWidth;
    }

    private void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);

        Camera.Size actual = camera.getParameters().getPreviewSize();
        if (actual != null) {
            previewWidth = actual.width;
            previewHeight = actual.height;
        } else if (size != null) {
            previewWidth = size.width;
            previewHeight = size.height;
        }
        rotation = frameRotation();
        camera.setDisplayOrientation(rotation);
    }

    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - REQUESTED_WIDTH) + Math.abs(size.height - REQUESTED_HEIGHT);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    /**
     * Rotation of the back camera's sensor relative to the display (90 when the camera reports no
     * info, the usual mounting).
     */
    private int frameRotation() {
        int sensorOrientation = 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                sensorOrientation = info.orientation;
                break;
            }
        }
        int displayDegrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                displayDegrees = 90;
                break;
            case Surface.ROTATION_180:
                displayDegrees = 180;
                break;
            case Surface.ROTATION_270:
                displayDegrees = 270;
                break;
            default:
                displayDegrees = 0;
        }
        return (sensorOrientation - displayDegrees + 360) % 360;
    }

    /**
     * Hands one preview frame to the processor (which drops it if it is still busy).
     */
    private void onFrame(byte[] data) {
        VisionProcessorBase<?> processor;
        int width;
        int height;
        int frameRotation;
        synchronized (this) {
            if (camera == null || data == null) {
                return;
            }
            width = previewWidth;
            height = previewHeight;
            frameRotation = rotation;
        }
        synchronized (processorLock) {
            processor = frameProcessor;
        }
        if (processor != null) {
            processor.processByteArray(data, width, height, frameRotation, graphicOverlay);
        }
    }
}
