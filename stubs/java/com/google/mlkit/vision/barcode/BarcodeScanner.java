/*
 * Stand-in for BarcodeScanner of Google ML Kit barcode scanning.
 * Decodes with ZXing (HybridBinarizer + MultiFormatReader, TRY_HARDER, limited to the requested
 * QR/Aztec formats) on a background thread of its own, and completes a play-services Task with
 * the codes found. A frame without a readable code gives an empty list; unexpected errors, or use
 * after close(), fail the Task.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class BarcodeScanner {

    private final MultiFormatReader reader = new MultiFormatReader();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "BarcodeScanner");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean closed;

    BarcodeScanner(BarcodeScannerOptions options) {
        int wanted = options != null ? options.getFormats() : 0;
        List<BarcodeFormat> formats = new ArrayList<>();
        if (wanted == 0 || (wanted & Barcode.FORMAT_QR_CODE) != 0) formats.add(BarcodeFormat.QR_CODE);
        if (wanted == 0 || (wanted & Barcode.FORMAT_AZTEC) != 0) formats.add(BarcodeFormat.AZTEC);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public Task<List<Barcode>> process(final InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("BarcodeScanner is closed"));
        }
        try {
            return Tasks.call(executor, new Callable<List<Barcode>>() {
                @Override
                public List<Barcode> call() {
                    return decode(image);
                }
            });
        } catch (RejectedExecutionException e) {
            return Tasks.forException(new IllegalStateException("BarcodeScanner is closed", e));
        }
    }

    /** Releases the decoding thread; frames already queued are still decoded. */
    public void close() {
        closed = true;
        executor.shutdown();
    }

    private List<Barcode> decode(InputImage image) {
        LuminanceSource source = image.getLuminanceSource();
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // Not found, or found but unreadable (checksum/format): no code in this image.
            return Collections.emptyList();
        } finally {
            reader.reset();
        }
        return Collections.singletonList(
                new Barcode(result.getText(), boundingBox(result.getResultPoints(), image)));
    }

    /** Box around the result points, rotated into the upright image. */
    private static Rect boundingBox(ResultPoint[] points, InputImage image) {
        if (points == null) return null;
        int w = image.getWidth();
        int h = image.getHeight();
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        boolean any = false;
        for (ResultPoint p : points) {
            if (p == null) continue;
            float x = p.getX();
            float y = p.getY();
            float ux, uy;
            switch (image.getRotationDegrees()) {
                case 90: ux = h - 1 - y; uy = x; break;
                case 180: ux = w - 1 - x; uy = h - 1 - y; break;
                case 270: ux = y; uy = w - 1 - x; break;
                default: ux = x; uy = y; break;
            }
            left = Math.min(left, ux);
            top = Math.min(top, uy);
            right = Math.max(right, ux);
            bottom = Math.max(bottom, uy);
            any = true;
        }
        if (!any) return null;
        return new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }
}
