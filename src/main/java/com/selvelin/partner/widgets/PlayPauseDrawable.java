package com.selvelin.partner.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Player button icon. While the player is stopped it shows a play triangle (tap to play); while it
 * plays it shows two pause bars (tap to pause). The shape is drawn in white, so a colour filter on
 * the image view tints it.
 */
public class PlayPauseDrawable extends Drawable {

    private static final int SIZE_DP = 48;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int intrinsicSize;
    private boolean playing;

    public PlayPauseDrawable(Context context) {
        intrinsicSize = Math.round(SIZE_DP * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param play true when the player is playing (the pause bars are shown), false when it is
     *             stopped (the play triangle is shown)
     */
    public void setPlay(boolean play) {
        if (playing != play) {
            playing = play;
            invalidateSelf();
        }
    }

    /**
     * Switches between the play triangle and the pause bars.
     */
    public void togglePlayPause() {
        setPlay(!playing);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The icon uses the centred square of the bounds, with a margin of a sixth on each side.
        float side = Math.min(bounds.width(), bounds.height());
        float left = bounds.exactCenterX() - side / 2f;
        float top = bounds.exactCenterY() - side / 2f;
        float margin = side / 6f;
        float inner = side - 2f * margin;

        path.reset();
        if (playing) {
            float barWidth = inner / 3f;
            float barLeft = left + margin;
            float barTop = top + margin;
            addRect(barLeft, barTop, barLeft + barWidth, barTop + inner);
            addRect(barLeft + 2f * barWidth, barTop, barLeft + inner, barTop + inner);
        } else {
            path.moveTo(left + margin, top + margin);
            path.lineTo(left + side - margin, top + side / 2f);
            path.lineTo(left + margin, top + side - margin);
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    private void addRect(float left, float top, float right, float bottom) {
        path.addRect(left, top, right, bottom, Path.Direction.CW);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Everything outside the shape is transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize;
    }
}
