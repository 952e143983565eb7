/*
 * Shows a bitmap through one Matrix that gathers every gesture. onSizeChanged resets it to a
 * centred fit, onDraw draws through it, and onTouchEvent adds translations, scales and rotations
 * to it. Touch handling works in steps: each event is compared with the previous one through
 * fields holding the pointer count, the first pointer's position, and the distance and angle
 * between two pointers. Only the change is applied. A resize throws away all gestures so far,
 * because setScale replaces the whole matrix.
 */
package com.fenlarex.happynewyearphotoframe.maths;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo that one finger drags and two fingers scale and rotate about their midpoint.
 */
public class SandboxView extends View {
    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private int lastPointers;
    private float lastX, lastY, lastDistance, lastAngle;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Starts centred and scaled to fit the view.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int pointers = event.getPointerCount();
        float x = event.getX(0), y = event.getY(0);
        // A step is applied only on a move with the same pointer count as the previous event. When
        // a finger goes down or up the counts differ, so that event just records a new baseline
        // instead of jumping.
        boolean move = event.getActionMasked() == MotionEvent.ACTION_MOVE && pointers == lastPointers;
        if (pointers >= 2) {
            float dx = event.getX(1) - x, dy = event.getY(1) - y;
            float distance = (float) Math.hypot(dx, dy);
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            if (move) {
                // This is the ratio of new spacing to old. For example, fingers going from 20
                // apart to 30 apart give a scale of 1.5 about their midpoint.
                float scale = distance / lastDistance;
                matrix.postScale(scale, scale, x + dx / 2, y + dy / 2);
                matrix.postRotate(angle - lastAngle, x + dx / 2, y + dy / 2);
            }
            lastDistance = distance;
            lastAngle = angle;
        } else if (move) {
            matrix.postTranslate(x - lastX, y - lastY);
        }
        // All last* values are updated on every accepted event, including downs, so the next move
        // measures from here.
        lastPointers = pointers;
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
