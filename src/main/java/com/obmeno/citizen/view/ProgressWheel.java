package com.obmeno.citizen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obmeno.citizen.R;

/**
 * Round gauge of AttendanceLogActivity: a faint full ring with an arc over it, drawn clockwise
 * from twelve o'clock across the current number of degrees (0 to 360). Each incrementProgress is
 * one 5-degree step, the step the screen counts while it fills a wheel towards its share of 360.
 * Both methods may be called from a worker thread.
 */
public class ProgressWheel extends View {

    private static final int STEP_DEGREES = 5;
    private static final int FULL_CIRCLE = 360;
    private static final float BAR_WIDTH_DP = 6f;

    private volatile int progress = 0;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float barWidth = BAR_WIDTH_DP * getResources().getDisplayMetrics().density;

        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeCap(Paint.Cap.BUTT);
        barPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));

        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(0x22000000);
    }

    /**
     * Advances the arc by one step, stopping at a full circle.
     */
    public synchronized void incrementProgress() {
        progress = Math.min(FULL_CIRCLE, progress + STEP_DEGREES);
        postInvalidate();
    }

    /**
     * Empties the arc.
     */
    public synchronized void resetCount() {
        progress = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height) - barPaint.getStrokeWidth();
        if (diameter <= 0) {
            return;
        }
        // The circle is centred in the padded area; the stroke straddles the path, so half of it
        // is kept inside on each side.
        float left = getPaddingLeft() + (width - diameter) / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f;
        circleBounds.set(left, top, left + diameter, top + diameter);

        canvas.drawArc(circleBounds, 0, FULL_CIRCLE, false, rimPaint);
        canvas.drawArc(circleBounds, -90, progress, false, barPaint);
    }
}
