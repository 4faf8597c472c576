/*
 * Stand-in for TimelineView of the TimelineView library (com.github.vipulasri:timelineview 1.0.x).
 * A View that draws one timeline row: a marker drawable centred in the view, and a vertical line
 * above and/or below it depending on the row's place in the list (first, middle, last, only).
 * Without a marker a small grey dot is drawn. No custom XML attributes are read.
 */
package com.vipul.hp_hp.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    /** Row view types, as returned by getTimeLineViewType. */
    public static final int MIDDLE = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int ONLYONE = 3;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Drawable marker;
    private boolean lineAbove = true;
    private boolean lineBelow = true;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2 * density);
    }

    /** The view type of the row at position in a list of totalSize rows. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) return ONLYONE;
        if (position == 0) return START;
        if (position == totalSize - 1) return END;
        return MIDDLE;
    }

    /** Chooses which lines are drawn: none above the first row, none below the last. */
    public void initLine(int viewType) {
        lineAbove = viewType != START && viewType != ONLYONE;
        lineBelow = viewType != END && viewType != ONLYONE;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        if (this.marker != null) this.marker.setCallback(null);
        this.marker = marker;
        if (marker != null) marker.setCallback(this);
        requestLayout();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == marker || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = markerSize(Integer.MAX_VALUE);
        int w = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentW = getWidth() - left - getPaddingRight();
        int contentH = getHeight() - top - getPaddingBottom();
        int size = markerSize(Math.min(contentW, contentH));
        float cx = left + contentW / 2f;
        float cy = top + contentH / 2f;
        float markerTop = cy - size / 2f;
        float markerBottom = cy + size / 2f;
        if (lineAbove) canvas.drawLine(cx, 0, cx, markerTop, linePaint);
        if (lineBelow) canvas.drawLine(cx, markerBottom, cx, getHeight(), linePaint);
        if (marker != null) {
            int l = Math.round(cx - size / 2f);
            int t = Math.round(markerTop);
            marker.setBounds(l, t, l + size, t + size);
            marker.draw(canvas);
        } else {
            canvas.drawCircle(cx, cy, size / 2f, linePaint);
        }
    }

    /** Marker edge: its intrinsic size (24dp if it has none, 10dp for the default dot), capped. */
    private int markerSize(int max) {
        int size;
        if (marker == null) {
            size = Math.round(10 * density);
        } else {
            size = Math.max(marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
            if (size <= 0) size = Math.round(24 * density);
        }
        return Math.max(0, Math.min(size, max));
    }
}
