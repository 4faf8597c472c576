/*
 * Runs ML Kit barcode detection, limited to QR and Aztec codes, on each image the base processor
 * hands to detectInImage. On success it redraws the overlay with one graphic per detected code and
 * passes the raw value of the last code in the list to the listener. On failure it logs the error
 * and calls the listener's onReadFail. The scanner is created in the constructor and released in
 * stop.
 */
package com.selvelin.partner.readcodes.barcodescanning;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.selvelin.partner.listeners.ReaderCodeListener;
import com.selvelin.partner.widgets.camerasource.GraphicOverlay;
import com.selvelin.partner.widgets.camerasource.VisionProcessorBase;

import java.util.List;

public class BarcodeScanningProcessor extends VisionProcessorBase<List<Barcode>> {

    private static final String TAG = "BarcodeProcessor";

    private final BarcodeScanner scanner;

    private final ReaderCodeListener readerCodeListener;

    public BarcodeScanningProcessor(ReaderCodeListener readerCodeListener, Context context) {
        super(context);
        this.readerCodeListener = readerCodeListener;
        // Only QR and Aztec symbols are decoded, so any other barcode in the frame yields no
        // result.
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE, Barcode.FORMAT_AZTEC).build();
        scanner = BarcodeScanning.getClient(options);
    }

    @Override
    public void stop() {
        super.stop();
        // The scanner is closed after the base class stops, releasing the detector held since
        // construction.
        scanner.close();
    }

    @Override
    protected Task<List<Barcode>> detectInImage(InputImage image) {
        return scanner.process(image);
    }

    @Override
    protected void onSuccess(
            List<Barcode> barcodes, GraphicOverlay graphicOverlay) {
        // Clearing first leaves only this frame's barcodes on the overlay.
        graphicOverlay.clear();
        // Stays null for an empty list, so an empty frame clears the overlay without calling the
        // listener. With three codes in the list, all three are drawn and only the third one's raw
        // value is sent.
        Barcode lastBarcode = null;
        for (int i = 0; i < barcodes.size(); ++i) {
            Barcode barcode = barcodes.get(i);
            lastBarcode = barcode;
            BarcodeGraphic barcodeGraphic = new BarcodeGraphic(graphicOverlay, barcode);
            graphicOverlay.add(barcodeGraphic);
        }

        // Only the last detected barcode is reported
        if ( lastBarcode != null ) {
            readerCodeListener.onReadSuccess(lastBarcode.getRawValue());
        }
    }

    @Override
    protected void onFailure(Exception e) {
        Log.e(TAG, "Barcode detection failed " + e);
        // The listener hears of a failed detection only after it is logged.
        readerCodeListener.onReadFail();
    }
}
