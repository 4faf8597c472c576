/*
 * Stand-in for Barcode of Google ML Kit barcode scanning (pre-17.0 package).
 * One decoded code: its raw text and the box around it in upright image coordinates, as found by
 * the ZXing-based BarcodeScanner stand-in.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

public class Barcode {

    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_AZTEC = 4096;

    private final String rawValue;
    private final Rect boundingBox;

    Barcode(String rawValue, Rect boundingBox) {
        this.rawValue = rawValue;
        this.boundingBox = boundingBox;
    }

    /** The encoded text, or null if the code carries none. */
    public String getRawValue() {
        return rawValue;
    }

    /** Box around the code in the upright image, or null if its position is unknown. */
    public Rect getBoundingBox() {
        return boundingBox;
    }
}
