/*
 * Exercises the frame and sticker galleries, and the clips they put on the canvas, through touches
 * sent with the Touches helper. Each test starts a fresh EditScreen and looks up the two
 * RecyclerViews and the canvas layout by id. The sticker test traces a whole clip's life: a second
 * tap replaces the first sticker, a one-finger move drags it by the finger's offset, and a second
 * finger spreading from 40 to 80 pixels apart doubles its width.
 */
package com.mitabex.weddingphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleriesTest {
    EditScreen screen;
    RecyclerView frames, stickers;
    ViewGroup canvas;

    @Before
    public void start() {
        screen = Robolectric.buildActivity(EditScreen.class).setup().get();
        frames = screen.findViewById(R.id.framegallery);
        stickers = screen.findViewById(R.id.stickergallery);
        canvas = screen.findViewById(R.id.hrelative1);
    }

    /** Taps the item at position, as laid out in the shown gallery. */
    void tapItem(RecyclerView gallery, int position) {
        // Idling first lets the gallery lay out its items before one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts the children shown, so it matches the adapter position only while the
        // gallery is scrolled to its start.
        View item = gallery.getChildAt(position);
        // Taps the item's centre in the gallery's own coordinates, the same ones the item's left
        // and top are given in.
        Touches.tap(gallery, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    List<ClipArt2> stickersOnCanvas() {
        return Touches.onCanvas(canvas, ClipArt2.class);
    }

    @Test
    public void framesButtonTogglesGalleryAndTapPutsThatFrameOverPhoto() {
        View button = screen.findViewById(R.id.frames);
        button.performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());
        tapItem(frames, 2);
        ImageView frame = screen.findViewById(R.id.imageView2);
        assertEquals(R.drawable.frame03, shadowOf(frame.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals(View.GONE, frames.getVisibility());
    }

    @Test
    public void stickerTapAddsOneClipThatAnotherReplacesThenDragAndPinch() {
        screen.findViewById(R.id.sticker).performClick();
        assertEquals(View.VISIBLE, stickers.getVisibility());
        tapItem(stickers, 0);
        ClipArt2 first = stickersOnCanvas().get(0);
        tapItem(stickers, 1);
        List<ClipArt2> shown = stickersOnCanvas();
        assertEquals(1, shown.size());
        // A different object shows that the old sticker was taken off and a new clip added.
        assertNotSame(first, shown.get(0));
        assertEquals(R.drawable.sticker02, Globals.stickerIds[Globals.selectedSticker].intValue());

        ClipArt2 clip = shown.get(0);
        float x = clip.getX(), y = clip.getY();
        // A down at 5,5 and a move to 25,15 must shift the clip by 20 and 10.
        Touches.send(clip, MotionEvent.ACTION_DOWN, 5, 5);
        Touches.send(clip, MotionEvent.ACTION_MOVE, 25, 15);
        assertEquals(x + 20, clip.getX(), 0.01);
        assertEquals(y + 10, clip.getY(), 0.01);
        assertSame(clip, ClipArt.activeClip);

        // Layout must run before getWidth returns the clip's real width.
        shadowOf(Looper.getMainLooper()).idle();
        int width = clip.getWidth();
        // The fingers start 40 apart and move to 80 apart, a scale of 2, so the layout width must
        // double.
        Touches.send(clip, Touches.second(MotionEvent.ACTION_POINTER_DOWN), 25, 15, 65, 15);
        Touches.send(clip, MotionEvent.ACTION_MOVE, 25, 15, 105, 15);
        assertEquals(2 * width, clip.getLayoutParams().width);
    }

    @Test
    public void touchingCanvasHidesGalleriesAndDeselectsClips() {
        screen.findViewById(R.id.sticker).performClick();
        tapItem(stickers, 0);
        assertSame(stickersOnCanvas().get(0), ClipArt.activeClip);
        // A down on the frame image counts as touching the canvas; it must hide both galleries and
        // leave no clip active.
        Touches.send(screen.findViewById(R.id.imageView2), MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(View.GONE, stickers.getVisibility());
        assertEquals(View.GONE, frames.getVisibility());
        assertNull(ClipArt.activeClip);
    }
}
