package com.selvelin.partner.widgets.slider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Slide-to-confirm control: a rounded track with a text and a thumb at its left edge. Dragging the
 * thumb to the right end and releasing it there reports the slide once through
 * {@link OnSlideCompleteListener}; the thumb then snaps back. Releasing it earlier only snaps it
 * back. The track text comes from the layout's {@code android:text}.
 */
public class SlideView extends RelativeLayout {

    /**
     * Called once each time the thumb is released at the end of the track.
     */
    public interface OnSlideCompleteListener {
        void onSlideComplete(SlideView slideView);
    }

    /** Share of the track the thumb must have covered when released to count as a complete slide. */
    private static final float COMPLETE_FRACTION = 0.9f;

    private static final int TRACK_COLOR = 0xFFE0E0E0;
    private static final int TEXT_COLOR = 0xFF616161;
    private static final int THUMB_COLOR = 0xFF43A047;

    private final TextView thumb;
    private OnSlideCompleteListener onSlideCompleteListener;
    private boolean dragging;
    /** Distance between the finger and the thumb's left edge while dragging. */
    private float grabOffset;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int thumbWidth = Math.round(56 * density);
        float radius = 6 * density;

        if (getBackground() == null) {
            setBackground(roundedRect(TRACK_COLOR, radius));
        }

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();

        TextView textView = new TextView(context);
        textView.setId(View.generateViewId());
        textView.setText(text);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        int vertical = Math.round(16 * density);
        textView.setPadding(thumbWidth, vertical, thumbWidth, vertical);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        thumb = new TextView(context);
        thumb.setText("\u00BB");
        thumb.setTextColor(Color.WHITE);
        thumb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        thumb.setTypeface(Typeface.DEFAULT_BOLD);
        thumb.setGravity(Gravity.CENTER);
        thumb.setBackground(roundedRect(THUMB_COLOR, radius));
        // The thumb is as tall as the text row and sits at the left end of the track.
        LayoutParams thumbParams = new LayoutParams(thumbWidth, LayoutParams.WRAP_CONTENT);
        thumbParams.addRule(ALIGN_PARENT_LEFT);
        thumbParams.addRule(ALIGN_TOP, textView.getId());
        thumbParams.addRule(ALIGN_BOTTOM, textView.getId());
        addView(thumb, thumbParams);
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        this.onSlideCompleteListener = listener;
    }

    /**
     * A gesture that starts on the thumb belongs to this view, even if a child would take it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled() && isOnThumb(event.getX());
    }

    /**
     * Drags the thumb with the finger. Coordinates are the event's x relative to this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isEnabled() || !isOnThumb(event.getX())) {
                    return false;
                }
                dragging = true;
                grabOffset = event.getX() - thumbLeft();
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent (the order list) from taking over the drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveThumbTo(event.getX());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    return false;
                }
                moveThumbTo(event.getX());
                int maxTravel = maxTravel();
                boolean complete = maxTravel > 0 && thumb.getTranslationX() >= maxTravel * COMPLETE_FRACTION;
                reset();
                if (complete && onSlideCompleteListener != null) {
                    onSlideCompleteListener.onSlideComplete(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                reset();
                return wasDragging;
            default:
                return dragging;
        }
    }

    private boolean isOnThumb(float x) {
        float left = thumbLeft();
        return thumb.getWidth() > 0 && x >= left && x <= left + thumb.getWidth();
    }

    private float thumbLeft() {
        return thumb.getLeft() + thumb.getTranslationX();
    }

    /**
     * How far the thumb can move right before its right edge reaches the end of the track.
     */
    private int maxTravel() {
        return Math.max(0, getWidth() - getPaddingRight() - thumb.getRight());
    }

    private void moveThumbTo(float x) {
        int maxTravel = maxTravel();
        float translation = Math.max(0, Math.min(maxTravel, x - grabOffset - thumb.getLeft()));
        thumb.setTranslationX(translation);
    }

    private void reset() {
        dragging = false;
        thumb.setTranslationX(0);
    }

    private static GradientDrawable roundedRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
