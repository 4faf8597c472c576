/*
 * Stand-in for BarcodeScanning of Google ML Kit barcode scanning.
 * Hands out ZXing-backed BarcodeScanner stand-ins.
 */
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
