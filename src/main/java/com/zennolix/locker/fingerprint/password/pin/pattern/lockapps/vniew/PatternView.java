package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.vniew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots. A drag through them draws a pattern, handed to the listener on release as
 * the dot numbers 0 to 8 in the order drawn, for example "0125".
 */
public class PatternView extends View {

    public interface OnPatternListener {
        void onPatternDrawn(String pattern);
    }

    private final List<Integer> cells = new ArrayList<Integer>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean lineVisible = true;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFFF4081);
        linePaint.setStrokeWidth(12);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * When false the drawn line and the dots it passed are not shown.
     */
    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
        invalidate();
    }

    public void clearPattern() {
        cells.clear();
        invalidate();
    }

    private float centerX(int cell) {
        return (cell % 3 + 0.5f) * getWidth() / 3;
    }

    private float centerY(int cell) {
        return (cell / 3 + 0.5f) * getHeight() / 3;
    }

    /**
     * The dot under the point, or -1. A dot is hit within a third of a cell from its centre, so a
     * diagonal drag does not catch the dots beside its path.
     */
    private int cellAt(float x, float y) {
        int col = (int) (x * 3 / getWidth()), row = (int) (y * 3 / getHeight());
        if (col < 0 || col > 2 || row < 0 || row > 2) return -1;
        int cell = row * 3 + col;
        float radius = Math.min(getWidth(), getHeight()) / 9f;
        return Math.hypot(x - centerX(cell), y - centerY(cell)) <= radius ? cell : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cells.clear();
                // fall through: the first point may already be on a dot
            case MotionEvent.ACTION_MOVE:
                int cell = cellAt(event.getX(), event.getY());
                if (cell >= 0 && !cells.contains(cell)) {
                    cells.add(cell);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!cells.isEmpty() && listener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int c : cells) pattern.append(c);
                    listener.onPatternDrawn(pattern.toString());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 18f;
        for (int cell = 0; cell < 9; cell++) {
            dotPaint.setColor(lineVisible && cells.contains(cell) ? 0xFFFF4081 : 0xFF3F51B5);
            canvas.drawCircle(centerX(cell), centerY(cell), radius, dotPaint);
        }
        if (lineVisible) {
            for (int i = 1; i < cells.size(); i++) {
                canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)),
                        centerX(cells.get(i)), centerY(cells.get(i)), linePaint);
            }
        }
    }
}
