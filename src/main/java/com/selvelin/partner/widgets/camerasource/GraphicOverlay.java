package com.selvelin.partner.widgets.camerasource;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent view laid over the camera preview on which detection results are drawn. Graphics use
 * image coordinates (the camera frame as the detector sees it, already rotated upright); the
 * helpers of {@link Graphic} map them to this view, which shows the frame scaled to cover it and
 * centred, the same way {@link CameraSourcePreview} shows the preview.
 */
public class GraphicOverlay extends View {

    private final Object lock = new Object();
    private final List<Graphic> graphics = new ArrayList<>();
    private int imageWidth;
    private int imageHeight;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes every graphic.
     */
    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    /**
     * Adds a graphic, drawn on the next frame.
     */
    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    /**
     * Size of the images the detector receives, upright.
     */
    void setImageSourceInfo(int width, int height) {
        synchronized (lock) {
            imageWidth = width;
            imageHeight = height;
        }
        postInvalidate();
    }

    /**
     * Factor from image pixels to view pixels (1 while the image size is unknown).
     */
    private float scaleFactor() {
        synchronized (lock) {
            if (imageWidth <= 0 || imageHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
                return 1f;
            }
            return Math.max((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        }
    }

    private float offsetX() {
        synchronized (lock) {
            return imageWidth > 0 ? (getWidth() - imageWidth * scaleFactor()) / 2f : 0f;
        }
    }

    private float offsetY() {
        synchronized (lock) {
            return imageHeight > 0 ? (getHeight() - imageHeight * scaleFactor()) / 2f : 0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Graphic> snapshot;
        synchronized (lock) {
            snapshot = new ArrayList<>(graphics);
        }
        for (Graphic graphic : snapshot) {
            graphic.draw(canvas);
        }
    }

    /**
     * One item drawn on the overlay. Subclasses draw in {@link #draw(Canvas)} using the mapping
     * helpers below.
     */
    public abstract static class Graphic {

        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /**
         * Converts a length in image pixels to view pixels.
         */
        protected float scale(float imagePixels) {
            return imagePixels * overlay.scaleFactor();
        }

        /**
         * Converts an x coordinate of the image to the overlay.
         */
        protected float translateX(float x) {
            return overlay.offsetX() + scale(x);
        }

        /**
         * Converts a y coordinate of the image to the overlay.
         */
        protected float translateY(float y) {
            return overlay.offsetY() + scale(y);
        }
    }
}
