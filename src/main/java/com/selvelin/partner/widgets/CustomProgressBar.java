/*
 * A ProgressBar whose XML-inflated instances start at progress 12 of 30 with secondary progress
 * 20, while code-built ones keep ProgressBar's defaults; both set a black text paint.
 */
package com.selvelin.partner.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {

    private Paint textPaint = new Paint();

    public CustomProgressBar(Context context) {
        super(context);
        textPaint.setColor(Color.BLACK);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        setMax(30);
        setProgress(12);
        setSecondaryProgress(20);
    }
}
