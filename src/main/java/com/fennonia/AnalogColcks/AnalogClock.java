/*
 * Draws the clock on a one-second redraw loop that runs while the view is attached. A Runnable
 * posted on attach invalidates the view and posts itself again, and detaching removes it, so the
 * loop only runs while the view is on screen. Each onDraw reads the current time and turns it into
 * three angles. It then either rotates the canvas about the centre for each full-size hand
 * drawable, or draws three white lines when setClockFace has not been called.
 */
package com.fennonia.AnalogColcks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * Analog clock drawn from a dial and three hand drawables. Each drawable is stretched over the
 * whole view, the hands pointing at 12 from the centre, and turned to the current time. With no
 * face set only plain white hands are drawn.
 */
public class AnalogClock extends View {

    /**
     * All four stay null until setClockFace runs, and onDraw tests only dial, so the three hands
     * must always be set together with it.
     */
    private Drawable dial, hourHand, minuteHand, secondHand;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Posts itself again every 1000 ms, so the second hand moves in whole-second jumps and each
     * frame reads a fresh Calendar.
     */
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 1000);
        }
    };

    public AnalogClock(Context context) {
        this(context, null);
    }

    public AnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setClockFace(int dial, int hour, int minute, int second) {
        this.dial = ContextCompat.getDrawable(getContext(), dial);
        hourHand = ContextCompat.getDrawable(getContext(), hour);
        minuteHand = ContextCompat.getDrawable(getContext(), minute);
        secondHand = ContextCompat.getDrawable(getContext(), second);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the redraw loop at once; removeCallbacks in onDetachedFromWindow ends it.
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Worked example at 3:15:30: minutes = 15.5, hours = 3 + 15.5/60 ≈ 3.258, so the angles
        // are about 97.75, 93 and 180. Calendar.HOUR runs 0 to 11, so twelve o'clock gives 0, and
        // seconds stays whole, so the second hand has no fraction.
        Calendar now = Calendar.getInstance();
        int seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        // 30 degrees an hour (0.5 a minute) for the hour hand, 6 a minute for the minute hand and
        // 6 a second for the second hand.
        float hourAngle = hours * 30f;
        float minuteAngle = minutes * 6f;
        float secondAngle = seconds * 6f;

        int width = getWidth();
        int height = getHeight();
        float cx = width / 2f;
        float cy = height / 2f;

        if (dial == null) {
            // Uses the shorter side so the hands fit a non-square view; the line lengths are 50,
            // 75 and 90 percent of that radius.
            float radius = Math.min(width, height) / 2f;
            drawLine(canvas, hourAngle, radius * 0.5f, radius * 0.06f, cx, cy);
            drawLine(canvas, minuteAngle, radius * 0.75f, radius * 0.04f, cx, cy);
            drawLine(canvas, secondAngle, radius * 0.9f, radius * 0.015f, cx, cy);
            return;
        }
        // The dial is stretched to the full view bounds, so a non-square view distorts a round
        // dial.
        dial.setBounds(0, 0, width, height);
        dial.draw(canvas);
        drawHand(canvas, hourHand, hourAngle, cx, cy);
        drawHand(canvas, minuteHand, minuteAngle, cx, cy);
        drawHand(canvas, secondHand, secondAngle, cx, cy);
    }

    private void drawHand(Canvas canvas, Drawable hand, float angle, float cx, float cy) {
        // save and restore keep each hand's rotation from adding onto the next hand's.
        canvas.save();
        // Rotating about the centre and then drawing the hand over the whole view means each hand
        // image must point at 12 with its pivot at the image centre.
        canvas.rotate(angle, cx, cy);
        hand.setBounds(0, 0, getWidth(), getHeight());
        hand.draw(canvas);
        canvas.restore();
    }

    private void drawLine(Canvas canvas, float angle, float length, float strokeWidth, float cx, float cy) {
        canvas.save();
        canvas.rotate(angle, cx, cy);
        // One Paint serves all three lines, so the width is set again on every call.
        paint.setStrokeWidth(strokeWidth);
        // Draws from the centre towards negative y, so an angle of 0 points at 12 and positive
        // angles turn clockwise.
        canvas.drawLine(cx, cy, cx, cy - length, paint);
        canvas.restore();
    }
}
