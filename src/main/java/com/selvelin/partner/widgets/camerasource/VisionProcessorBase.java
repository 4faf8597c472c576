package com.selvelin.partner.widgets.camerasource;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

/**
 * Base of the detectors fed by {@link CameraSource}. Each camera frame becomes an
 * {@link InputImage} for {@link #detectInImage(InputImage)}; frames that arrive while one is still
 * being detected are dropped. The result reaches {@link #onSuccess(Object, GraphicOverlay)} or
 * {@link #onFailure(Exception)} on the main thread, unless the processor was stopped meanwhile.
 *
 * @param <T> the detector's result type
 */
public abstract class VisionProcessorBase<T> {

    private volatile boolean processing;
    private volatile boolean stopped;

    public VisionProcessorBase(Context context) {
    }

    /**
     * Runs detection on one NV21 camera frame, unless the processor is stopped or still busy.
     *
     * @param rotation degrees the frame must be rotated clockwise to be upright
     */
    public void processByteArray(byte[] nv21, int width, int height, int rotation, GraphicOverlay overlay) {
        if (stopped || processing) {
            return;
        }
        processing = true;
        Task<T> task;
        try {
            task = detectInImage(InputImage.fromByteArray(nv21, width, height, rotation, InputImage.IMAGE_FORMAT_NV21));
        } catch (RuntimeException e) {
            processing = false;
            if (!stopped) {
                onFailure(e);
            }
            return;
        }
        task.addOnSuccessListener(results -> {
            processing = false;
            if (!stopped) {
                onSuccess(results, overlay);
            }
        }).addOnFailureListener(e -> {
            processing = false;
            if (!stopped) {
                onFailure(e);
            }
        });
    }

    /**
     * Stops the processor for good: later frames and results still pending are ignored.
     */
    public void stop() {
        stopped = true;
    }

    protected abstract Task<T> detectInImage(InputImage image);

    protected abstract void onSuccess(T results, GraphicOverlay graphicOverlay);

    protected abstract void onFailure(Exception e);
}
