/*
 * Turns touch strokes into a string of dot digits and draws the result. Touch handling appends
 * each dot the finger comes near, at most once per stroke. onDraw reads the same buffer to fill
 * touched dots, join them in order and trail a line to the finger while the stroke is live. Key,
 * mode and listener are read only on release.
 */
package com.lanvotia.dearyou.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 pattern lock. Dots are numbered 0 to 8 row by row and lie in the centres of a 3x3 grid of
 * square cells, centred in the view. A finger run over the dots connects them; on release the
 * pattern (e.g. "0125") goes to the listener: onPatternDrawn in setting mode, otherwise
 * onPatternVerified(pattern equals the key).
 */
public class GestureLockView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Digits of the dots touched in this stroke, in order; one character per dot is enough because
     * there are only nine.
     */
    private final StringBuilder pattern = new StringBuilder();
    /**
     * Compared with equals on release, so a null key never matches.
     */
    private String key;
    private boolean isSetting;
    private GestureLockListener listener;
    private boolean drawing;
    private float touchX;
    private float touchY;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Widths are given in dp and scaled by the screen density; for example, 4 dp becomes 12 px
        // at density 3.
        linePaint.setColor(0xFF2E9AE8);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        dotPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIsSetting(boolean isSetting) {
        this.isSetting = isSetting;
    }

    public void setOnGestureFinishListener(GestureLockListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.setLength(0);
        drawing = false;
        invalidate();
    }

    private float cell() {
        // Side of one grid cell, a third of the shorter view side. On a 300x600 view each cell is
        // 100 px and the grid is a 300 px square.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float dotX(int i) {
        // Horizontal margin plus the centre of column i % 3. On a 300x600 view dot 4 sits at x = 0
        // + 100 * 1.5 = 150.
        return (getWidth() - 3 * cell()) / 2 + cell() * (i % 3 + 0.5f);
    }

    private float dotY(int i) {
        // Row is i / 3, and the vertical margin centres the square. On 300x600, dot 4 has y = (600
        // - 300) / 2 + 100 * 1.5 = 300.
        return (getHeight() - 3 * cell()) / 2 + cell() * (i / 3 + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                drawing = true;
                // fall through: the first touch may already be on a dot
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                for (int i = 0; i < 9; i++) {
                    // A dot counts as hit within 0.35 of a cell from its centre (35 px on a 100 px
                    // cell), wider than the drawn radius of a sixth of a cell (about 17 px). A dot
                    // already in the pattern is not added again.
                    if (Math.hypot(touchX - dotX(i), touchY - dotY(i)) < cell() * 0.35f
                            && pattern.indexOf(String.valueOf(i)) < 0) {
                        pattern.append(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                String drawn = pattern.toString();
                if (drawn.length() > 0 && listener != null) {
                    if (isSetting) {
                        listener.onPatternDrawn(drawn);
                    } else {
                        listener.onPatternVerified(drawn.equals(key));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cell() / 6;
        for (int i = 0; i < 9; i++) {
            boolean on = pattern.indexOf(String.valueOf(i)) >= 0;
            dotPaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            dotPaint.setColor(on ? 0xFF2E9AE8 : 0xFF9E9E9E);
            canvas.drawCircle(dotX(i), dotY(i), radius, dotPaint);
        }
        for (int i = 1; i < pattern.length(); i++) {
            int a = pattern.charAt(i - 1) - '0';
            int b = pattern.charAt(i) - '0';
            canvas.drawLine(dotX(a), dotY(a), dotX(b), dotY(b), linePaint);
        }
        if (drawing && pattern.length() > 0) {
            int last = pattern.charAt(pattern.length() - 1) - '0';
            canvas.drawLine(dotX(last), dotY(last), touchX, touchY, linePaint);
        }
    }
}
