/*
 * Stand-in for ShowHidePasswordEditText (com.scottyab:showhidepasswordedittext).
 * An AppCompatEditText that starts with its text hidden (password dots) and shows a small
 * "show"/"hide" text label at its end; tapping the label switches between shown and hidden text,
 * keeping the cursor/selection. No custom attributes or resources are used.
 */
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Locale;

public class ShowHidePasswordEditText extends AppCompatEditText {

    private ToggleLabel label;
    private boolean passwordVisible;
    private boolean toggleTouched;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int type = getInputType();
        int variation = type & InputType.TYPE_MASK_VARIATION;
        if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                && variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
            // Keeps keyboards from learning the password; setInputType would switch to monospace.
            Typeface typeface = getTypeface();
            setInputType((type & ~InputType.TYPE_MASK_VARIATION) | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setTypeface(typeface);
        }
        label = new ToggleLabel(getPaint().getTextSize() * 0.8f);
        apply();
    }

    /** Shows the text in clear (true) or as password dots (false). */
    private void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        apply();
    }

    private void apply() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        setTransformationMethod(passwordVisible ? null : PasswordTransformationMethod.getInstance());
        if (start >= 0 && end >= 0 && getText() != null && end <= getText().length()) {
            setSelection(start, end);
        }
        label.setText(labelText(passwordVisible));
        label.setColor(getCurrentHintTextColor());
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], label, d[3]);
    }

    private static String labelText(boolean visible) {
        boolean spanish = "es".equals(Locale.getDefault().getLanguage());
        if (visible) return spanish ? "OCULTAR" : "HIDE";
        return spanish ? "MOSTRAR" : "SHOW";
    }

    /** True if x falls on the label at the field's end (right in LTR, left in RTL). */
    private boolean onToggle(float x) {
        int area = label.getIntrinsicWidth() + getCompoundDrawablePadding();
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return x <= getPaddingLeft() + area;
        }
        return x >= getWidth() - getPaddingRight() - area;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                toggleTouched = onToggle(event.getX());
                if (toggleTouched) return true;
                break;
            case MotionEvent.ACTION_UP:
                if (toggleTouched) {
                    toggleTouched = false;
                    if (onToggle(event.getX())) {
                        setPasswordVisible(!passwordVisible);
                        performClick();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (toggleTouched) {
                    toggleTouched = false;
                    return true;
                }
                break;
            default:
                if (toggleTouched) return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** A text label drawn as a compound drawable. */
    private static final class ToggleLabel extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String text = "";

        ToggleLabel(float textSize) {
            paint.setTextSize(textSize);
            paint.setFakeBoldText(true);
        }

        void setText(String text) {
            this.text = text;
            invalidateSelf();
        }

        void setColor(int color) {
            paint.setColor(color);
            invalidateSelf();
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) Math.ceil(paint.measureText(text));
        }

        @Override
        public int getIntrinsicHeight() {
            Paint.FontMetrics fm = paint.getFontMetrics();
            return (int) Math.ceil(fm.descent - fm.ascent);
        }

        @Override
        public void draw(Canvas canvas) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = getBounds().exactCenterY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, getBounds().left, baseline, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
