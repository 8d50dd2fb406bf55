/*
 * Builds touch events from flat x,y pairs and hands them straight to a view, so tests can play
 * taps and two-finger gestures without a real screen. Afterwards, onCanvas collects the direct
 * children a gesture left behind.
 */
package com.mitabex.weddingphotoframes;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Touches views as a finger would, and finds what the touches put on the canvas. */
final class Touches {
    /** xy holds each pointer's x and y, in the view's coordinates. */
    static void send(View view, int action, float... xy) {
        // An odd trailing value is ignored, so five floats make two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids follow array order, so the pointer at index 1, the one second() names, has id 1.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both timestamps are 0, with pressure and size 1.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The second finger going down or up. */
    static int second(int action) {
        // Index 1 goes into the index bits, so ACTION_POINTER_DOWN then means the second finger
        // going down.
        return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    static void tap(View view, float x, float y) {
        send(view, MotionEvent.ACTION_DOWN, x, y);
        send(view, MotionEvent.ACTION_UP, x, y);
    }

    /** The canvas's children of exactly that class. */
    static <T extends View> List<T> onCanvas(ViewGroup canvas, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // Subclasses of type are not matched, and only direct children are searched.
            if (canvas.getChildAt(i).getClass() == type) {
                found.add(type.cast(canvas.getChildAt(i)));
            }
        }
        return found;
    }
}
