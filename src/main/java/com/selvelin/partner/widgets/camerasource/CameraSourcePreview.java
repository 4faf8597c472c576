package com.selvelin.partner.widgets.camerasource;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows the preview of a {@link CameraSource} on a SurfaceView child, scaled to cover this view and
 * centred (the overlay maps detection results the same way).
 * <p>
 * The camera is started right in {@link #start(CameraSource, GraphicOverlay)}, so frames flow even
 * before the surface exists; the surface is attached to the running preview once it is created.
 */
public class CameraSourcePreview extends ViewGroup {

    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView surfaceView;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * Starts the camera and its preview, and tells the overlay the size of the frames.
     *
     * @throws IOException if the camera cannot be opened or started
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        if (this.cameraSource != null && this.cameraSource != cameraSource) {
            this.cameraSource.stop();
        }
        this.cameraSource = cameraSource;
        if (cameraSource == null) {
            return;
        }
        cameraSource.start(surfaceAvailable ? surfaceView.getHolder() : null);
        if (overlay != null) {
            overlay.setImageSourceInfo(cameraSource.getImageWidth(), cameraSource.getImageHeight());
            overlay.clear();
        }
        requestLayout();
    }

    /**
     * Stops the camera preview and closes the camera.
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
            cameraSource = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int childWidth = width;
        int childHeight = height;
        int imageWidth = cameraSource != null ? cameraSource.getImageWidth() : 0;
        int imageHeight = cameraSource != null ? cameraSource.getImageHeight() : 0;
        if (imageWidth > 0 && imageHeight > 0 && width > 0 && height > 0) {
            // Scales the preview to cover the whole view, keeping its aspect ratio.
            float scale = Math.max((float) width / imageWidth, (float) height / imageHeight);
            childWidth = Math.round(imageWidth * scale);
            childHeight = Math.round(imageHeight * scale);
        }
        int childLeft = (width - childWidth) / 2;
        int childTop = (height - childHeight) / 2;
        surfaceView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        surfaceView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceAvailable = true;
            if (cameraSource != null) {
                try {
                    cameraSource.setPreviewDisplay(holder);
                } catch (IOException e) {
                    Log.e(TAG, "Could not show the camera preview", e);
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceAvailable = false;
        }
    }
}
