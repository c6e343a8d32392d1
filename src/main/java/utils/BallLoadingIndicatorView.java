/*
 * Draws three white balls side by side and enlarges one of them, which moves one place to the
 * right every 200 ms and wraps back to the first. Each draw schedules the next one while the view
 * is visible.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three white balls in a row; the large one moves along every 200 ms while the view is shown.
 */
public class BallLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;

    public BallLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each ball gets a third of the width, and the large radius fits both that cell and the
        // height. For a 300 by 60 view, cell is 100 and radius 30, with centres at 50, 150 and
        // 250.
        float cell = getWidth() / 3f;
        float radius = Math.min(cell, getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            float r = i == step % 3 ? radius : radius / 2f;
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, r, paint);
        }
        // A hidden or gone view schedules no further redraw, so the animation stops there until
        // something else invalidates the view.
        if (getVisibility() == VISIBLE) {
            step++;
            postInvalidateDelayed(200);
        }
    }
}
