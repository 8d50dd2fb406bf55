/*
 * Shows a bitmap as a view that can be dragged and resized, and keeps in one static field shared
 * by every instance which clip is active. The constructor makes each new clip active. select
 * repaints both the old and the new active clip, so only the active one draws the blue outline in
 * onDraw. Touch handling reads raw screen coordinates for one-finger drags. It measures finger
 * spread through EditScreen.pinchDistance for two-finger resizing, which changes the layout params
 * rather than any scale.
 */
package com.mitabex.weddingphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A bitmap on the editor's canvas. A new or touched clip is the active one and shows a border; one
 * finger drags it and two fingers pinch-resize it.
 */
public class ClipArt extends ImageView {
    /**
     * Shared by every clip, so making one clip active deactivates all the others; null means that
     * no clip is active.
     */
    public static ClipArt activeClip;
    private final Paint borderPaint = new Paint();
    /**
     * Raw screen position of the dragging finger at the last event. Raw coordinates are used
     * because the view moves under the finger, so view-relative ones would shift with every setX.
     */
    private float lastRawX, lastRawY;
    /**
     * Finger spread and view size captured when the second finger lands; a pinchStartDistance of 0
     * means that no pinch is running.
     */
    private int pinchStartDistance, startWidth, startHeight;

    public ClipArt(Context context, Bitmap bitmap) {
        super(context);
        setImageBitmap(bitmap);
        // FIT_XY stretches the bitmap to whatever size a pinch gives the layout params.
        setScaleType(ScaleType.FIT_XY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.rgb(0, 150, 255));
        select(this);
    }

    /**
     * Leaves no clip selected, so that no border is drawn.
     */
    public static void disableAll() {
        select(null);
    }

    /**
     * Repaints the previously active clip before switching, so its border is dropped, then
     * repaints the new one so its border appears; null clears the selection.
     */
    private static void select(ClipArt clip) {
        if (activeClip != null) {
            activeClip.invalidate();
        }
        activeClip = clip;
        if (clip != null) {
            clip.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (activeClip == this) {
            // The rectangle is inset by one pixel so that most of the 3-pixel stroke falls inside
            // the view's bounds.
            canvas.drawRect(1, 1, getWidth() - 2, getHeight() - 2, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select(this);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger landing leaves the start
                // measures as they were.
                if (event.getPointerCount() == 2) {
                    pinchStartDistance = EditScreen.pinchDistance(event);
                    startWidth = getWidth();
                    startHeight = getHeight();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && pinchStartDistance > 0) {
                    // Example: fingers 40 apart at the start and 80 apart now give a scale of 2,
                    // so a 100 by 50 clip becomes 200 by 100.
                    float scale = EditScreen.pinchDistance(event) / (float) pinchStartDistance;
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Clamped so that neither side falls below 8 pixels, even when the fingers
                    // meet.
                    params.width = Math.max(8, (int) (startWidth * scale));
                    params.height = Math.max(8, (int) (startHeight * scale));
                    setLayoutParams(params);
                } else if (event.getPointerCount() == 1) {
                    // Moves by the raw change since the last event: a finger going from raw 5,5 to
                    // 25,15 shifts the clip by 20 and 10.
                    setX(getX() + event.getRawX() - lastRawX);
                    setY(getY() + event.getRawY() - lastRawY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from the finger that stays, at its raw position.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                // The staying finger's raw position is the primary pointer's raw position plus the
                // staying finger's offset from it in view coordinates.
                lastRawX = event.getX(stays) + event.getRawX() - event.getX();
                lastRawY = event.getY(stays) + event.getRawY() - event.getY();
                // Zero stops later MOVE events from resizing once any finger has lifted.
                pinchStartDistance = 0;
                break;
        }
        // Consuming every event, including the down, keeps the rest of the same gesture coming to
        // this view.
        return true;
    }
}
