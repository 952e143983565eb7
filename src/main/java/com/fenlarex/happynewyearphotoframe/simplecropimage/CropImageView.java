/*
 * Keeps the crop box as a RectF in bitmap pixels; setImageBitmap sets it to the whole image.
 * onSizeChanged computes the fit scale and the offsets that centre the image, and onDraw maps the
 * box back to the screen through them. onTouchEvent maps each touch into image pixels, so all
 * edits happen in image space. A press chooses a corner grab, a move from inside the box, or
 * nothing. Moves then change the box by the finger's image-space delta. setImageBitmap must run
 * before layout, because onSizeChanged reads the bitmap.
 */
package com.fenlarex.happynewyearphotoframe.simplecropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image scaled to fit under a free crop box, kept in image pixels: dragging inside the box
 * moves it, dragging a corner resizes it, and it stays inside the image.
 */
public class CropImageView extends View {
    /**
     * The reach of a corner grab in dp. It is turned into image pixels on each press, so it feels
     * the same at any fit scale.
     */
    private static final float HANDLE_DP = 24;
    private final Paint boxPaint = new Paint();
    private final RectF box = new RectF();
    private Bitmap bitmap;
    private float scale, offsetX, offsetY, lastX, lastY;
    /**
     * left, right, top and bottom name the edges the current press holds, at most one horizontal
     * and one vertical. dragging says whether moves do anything.
     */
    private boolean dragging, left, top, right, bottom;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.YELLOW);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        box.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public Rect getCropRect() {
        Rect rect = new Rect();
        box.round(rect);
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        offsetX = (w - bitmap.getWidth() * scale) / 2;
        offsetY = (h - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        canvas.drawRect(offsetX + box.left * scale, offsetY + box.top * scale,
                offsetX + box.right * scale, offsetY + box.bottom * scale, boxPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, with scale 0.5 and offsetX 20, a touch at x 70 maps to (70 - 20) / 0.5 =
        // 100 image pixels.
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // For example, at density 2 and scale 0.5 the reach is 24 * 2 / 0.5 = 96 image pixels.
            float handle = HANDLE_DP * getResources().getDisplayMetrics().density / scale;
            left = Math.abs(x - box.left) < handle;
            // When both edges are within reach, as on a tiny box, the left (or top) edge wins.
            right = !left && Math.abs(x - box.right) < handle;
            top = Math.abs(y - box.top) < handle;
            bottom = !top && Math.abs(y - box.bottom) < handle;
            // Only a corner counts. A press near just one edge clears every flag, and then it can
            // only move the box if it is inside it.
            if (!(left || right) || !(top || bottom)) {
                left = right = top = bottom = false;
            }
            dragging = left || right || box.contains(x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragging) {
            float dx = x - lastX, dy = y - lastY;
            if (left || right) {
                // A corner: its two edges follow the finger, keeping at least one pixel of box.
                if (left) box.left = clamp(box.left + dx, 0, box.right - 1);
                if (right) box.right = clamp(box.right + dx, box.left + 1, bitmap.getWidth());
                if (top) box.top = clamp(box.top + dy, 0, box.bottom - 1);
                if (bottom) box.bottom = clamp(box.bottom + dy, box.top + 1, bitmap.getHeight());
            } else {
                // The offset is clamped to the room left on each side, so the box slides until it
                // meets the image edge and keeps its size. For example, a box at 50..250 in a
                // 320-wide image moves right by at most 70.
                box.offset(clamp(dx, -box.left, bitmap.getWidth() - box.right),
                        clamp(dy, -box.top, bitmap.getHeight() - box.bottom));
            }
            invalidate();
        }
        // These are recorded on the press as well, so the first move's delta starts from the press
        // point.
        lastX = x;
        lastY = y;
        return true;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
