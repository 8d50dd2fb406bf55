/*
 * Tests the caption dialog that EditScreen opens from its text button. It works through the
 * screen's package-visible fields: the preview text, the font and style spinners, the text colour,
 * and the static dialog and caption bitmap. Every test starts with the dialog already open. The
 * main test sets text, font, style and colour, adds the caption, and checks that it appears once
 * in the picked colour. It then reopens the dialog to see that the font and style choices are
 * kept.
 */
package com.mitabex.weddingphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextCaptionTest {
    EditScreen screen;
    ViewGroup canvas;

    @Before
    public void start() {
        screen = Robolectric.buildActivity(EditScreen.class).setup().get();
        canvas = screen.findViewById(R.id.hrelative1);
        openDialog();
    }

    void openDialog() {
        screen.findViewById(R.id.text).performClick();
        // Idling runs the work posted to the main looper, so the opened dialog is ready before the
        // test reads it.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The captions on the canvas: ClipArts that are not stickers. */
    java.util.List<ClipArt> captions() {
        return Touches.onCanvas(canvas, ClipArt.class);
    }

    @Test
    public void fontStyleAndColourMakeTheCaptionAndAreRemembered() {
        ((EditText) EditScreen.textDialog.findViewById(R.id.name)).setText("Ann & Bo");
        assertEquals("Ann & Bo", screen.previewText.getText().toString());
        screen.fontSpinner.setSelection(1);
        // Each setSelection is followed by an idle so that its selection callback has run before
        // the effect is checked.
        idle();
        screen.styleSpinner.setSelection(2);
        idle();
        // Font position 1 must make fontStyle2 the current font.
        assertSame(screen.fontStyle2, screen.currentFont);
        assertTrue(screen.previewText.getTypeface().isBold());
        screen.styleSpinner.setSelection(0);
        idle();
        // Going back to Normal must clear bold, so each style is applied fresh rather than added
        // to the last one.
        assertFalse("Normal after Bold", screen.previewText.getTypeface().isBold());
        screen.styleSpinner.setSelection(2);
        idle();

        EditScreen.textDialog.findViewById(R.id.cp_image).performClick();
        // Swatches carry their colour as their tag, so the red one is found with
        // findViewWithTag(Color.RED).
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(Color.RED).performClick();
        assertEquals(Color.RED, screen.previewText.getCurrentTextColor());
        EditScreen.textDialog.findViewById(R.id.ok).performClick();
        assertEquals(1, captions().size());
        Bitmap caption = ((BitmapDrawable) captions().get(0).getDrawable()).getBitmap();
        // The caption clip shows the very bitmap held in EditScreen.textBitmap.
        assertSame(EditScreen.textBitmap, caption);
        boolean red = false;
        // A single exactly red pixel is enough; both loops stop at the first one found.
        for (int x = 0; x < caption.getWidth() && !red; x++) {
            for (int y = 0; y < caption.getHeight() && !red; y++) {
                red = caption.getPixel(x, y) == Color.RED;
            }
        }
        assertTrue("the caption is drawn in the picked colour", red);

        openDialog();
        // Reopening the dialog restores the previous font and style positions.
        assertEquals(1, screen.fontSpinner.getSelectedItemPosition());
        assertEquals(2, screen.styleSpinner.getSelectedItemPosition());
        EditScreen.textDialog.findViewById(R.id.ok).performClick();
        // Confirming again still leaves one caption on the canvas, not two.
        assertEquals(1, captions().size());
    }

    @Test
    public void emptyTextGivesDefaultCaptionAndCancelAddsNothing() {
        // Cancels the dialog that start opened.
        EditScreen.textDialog.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(EditScreen.textDialog.isShowing());
        assertEquals(0, captions().size());

        openDialog();
        ((EditText) EditScreen.textDialog.findViewById(R.id.name)).setText("");
        EditScreen.textDialog.findViewById(R.id.ok).performClick();
        // Empty text must give the same pixels as the default caption text drawn with the screen's
        // current colour and the preview's typeface.
        Bitmap expected = screen.textAsBitmap("Acme Studio", screen.textColor, screen.previewText.getTypeface());
        assertTrue(expected.sameAs(EditScreen.textBitmap));
    }
}
