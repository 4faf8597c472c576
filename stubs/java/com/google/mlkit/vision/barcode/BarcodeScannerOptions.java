/*
 * Stand-in for BarcodeScannerOptions of Google ML Kit barcode scanning.
 * Holds the set of Barcode.FORMAT_* values the scanner should look for (none set = all it knows).
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {

    private final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    /** Bit set of Barcode.FORMAT_* values; 0 means every supported format. */
    int getFormats() {
        return formats;
    }

    public static class Builder {
        private int formats;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            if (moreFormats != null) {
                for (int f : moreFormats) formats |= f;
            }
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
