/*
 * Stand-in for InputImage of Google ML Kit (com.google.mlkit vision common).
 * Wraps a camera frame as a ZXing luminance source, which the BarcodeScanner stand-in decodes.
 * NV21 frames contribute their Y plane (copied, so the caller may reuse its buffer).
 */
package com.google.mlkit.vision.common;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.util.Arrays;

public class InputImage {

    /** android.graphics.ImageFormat.NV21, as android.hardware.Camera preview frames are. */
    public static final int IMAGE_FORMAT_NV21 = 17;

    private final LuminanceSource source;
    private final int width;
    private final int height;
    private final int rotationDegrees;

    private InputImage(LuminanceSource source, int width, int height, int rotationDegrees) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    /**
     * @param rotationDegrees clockwise rotation (0, 90, 180 or 270) that makes the image upright
     */
    public static InputImage fromByteArray(byte[] bytes, int width, int height, int rotationDegrees, int format) {
        checkRotation(rotationDegrees);
        if (format != IMAGE_FORMAT_NV21) {
            throw new IllegalArgumentException("Unsupported image format " + format);
        }
        if (width <= 0 || height <= 0 || bytes == null || bytes.length < width * height) {
            throw new IllegalArgumentException("Image data does not match " + width + "x" + height);
        }
        byte[] luminance = Arrays.copyOf(bytes, width * height);
        return new InputImage(new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false),
                width, height, rotationDegrees);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    /** Stand-in only: the image's luminance as ZXing reads it (unrotated). */
    public LuminanceSource getLuminanceSource() {
        return source;
    }

    private static void checkRotation(int degrees) {
        if (degrees != 0 && degrees != 90 && degrees != 180 && degrees != 270) {
            throw new IllegalArgumentException("Rotation must be 0, 90, 180 or 270, was " + degrees);
        }
    }
}
