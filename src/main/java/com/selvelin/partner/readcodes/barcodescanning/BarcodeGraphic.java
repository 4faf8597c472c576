/*
 * Draws one detected barcode on the camera overlay. A green stroked box is mapped from image
 * coordinates to overlay coordinates, and the raw value is written just above the box's top-left
 * corner, or near the overlay's top-left when the code has no box.
 */
package com.selvelin.partner.readcodes.barcodescanning;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.mlkit.vision.barcode.Barcode;
import com.selvelin.partner.widgets.camerasource.GraphicOverlay;

/**
 * Draws one detected code on the overlay: its bounding box and, above it, its raw value.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private static final int COLOR = Color.GREEN;

    private final Barcode barcode;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stroke, text size and gap scale with screen density; at density 2 they are 6, 32 and 8
     * pixels.
     */
    private final float gap;

    public BarcodeGraphic(GraphicOverlay overlay, Barcode barcode) {
        super(overlay);
        this.barcode = barcode;
        float density = overlay.getResources().getDisplayMetrics().density;
        boxPaint.setColor(COLOR);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(3 * density);
        textPaint.setColor(COLOR);
        textPaint.setTextSize(16 * density);
        gap = 4 * density;
    }

    @Override
    public void draw(Canvas canvas) {
        if (barcode == null) {
            return;
        }
        Rect box = barcode.getBoundingBox();
        String value = barcode.getRawValue();
        float textX = gap;
        // Ascent is negative, so subtracting it puts the top of the text gap pixels below the
        // canvas top.
        float textY = gap - textPaint.ascent();
        if (box != null) {
            RectF rect = new RectF(translateX(box.left), translateY(box.top),
                    translateX(box.right), translateY(box.bottom));
            canvas.drawRect(rect, boxPaint);
            textX = rect.left;
            // The baseline sits gap pixels above the box's top edge, so the text is drawn above
            // the box.
            textY = rect.top - gap;
        }
        if (value != null) {
            canvas.drawText(value, textX, textY, textPaint);
        }
    }
}
