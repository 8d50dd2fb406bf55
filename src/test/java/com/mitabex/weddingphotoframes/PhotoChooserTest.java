/*
 * Tests the photo chooser dialog, what EditScreen shows once the gallery or the camera returns,
 * and the photo's touch gestures. Each test clears FileProvider's static root cache and builds a
 * fresh activity. choose opens the dialog, taps an option and returns the intent that the option
 * started for a result. Results are delivered straight back with receiveResult. The gallery path
 * reads the file whose path MediaRows reports, and the camera path reads EditScreen.tempPhotoFile.
 */
package com.mitabex.weddingphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoChooserTest {
    EditScreen screen;
    ImageView photo;

    @Before
    public void start() {
        // FileProvider keeps its roots for the process, while each test has its own storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        screen = Robolectric.buildActivity(EditScreen.class).setup().get();
        photo = screen.findViewById(R.id.imageView1);
    }

    /** Opens the chooser from the photo button, taps one of its options, returns what it sent. */
    ShadowActivity.IntentForResult choose(int option) {
        screen.findViewById(R.id.gallery).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose", shadowOf(chooser).getTitle().toString());
        chooser.findViewById(option).performClick();
        // Tapping an option must also close the chooser.
        assertFalse(chooser.isShowing());
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    static void writeJpeg(File file, int color) throws Exception {
        // A single-colour 90 by 60 image saved at quality 100, so its centre pixel keeps close to
        // its true colour after JPEG compression.
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    Bitmap shown() {
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    @Test
    public void galleryPickShowsPhotoFromDataPathAndNullPathKeepsIt() throws Exception {
        ShadowActivity.IntentForResult sent = choose(R.id.OpenGallery);
        assertEquals(Intent.ACTION_PICK, sent.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sent.intent.getData());

        File jpeg = new File(screen.getCacheDir(), "picked.jpg");
        writeJpeg(jpeg, Color.BLUE);
        // With MediaRows registered, the editor's lookup of the picked uri returns a DATA column
        // that points at the test file.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        MediaRows.dataPath = jpeg.getAbsolutePath();
        // The result carries only the content uri, so the editor must resolve it to a file path
        // through the provider.
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap first = shown();
        int pixel = first.getPixel(first.getWidth() / 2, first.getHeight() / 2);
        // The file's blue within JPEG tolerance: blue near 255 and red near 0.
        assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 16);

        MediaRows.dataPath = null;
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // With a null path, the editor keeps showing the same bitmap object it showed before.
        assertSame(first, shown());
    }

    /**
     * Legacy graphics mode applies to this test only and overrides the class's native mode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void cameraSendsProviderUriAndShowsTheCapturedFile() throws Exception {
        ShadowActivity.IntentForResult sent = choose(R.id.OpenCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sent.intent.getAction());
        Uri output = sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The EXTRA_OUTPUT uri must use the app's FileProvider authority.
        assertEquals("com.mitabex.weddingphotoframes.fileprovider", output.getAuthority());

        // Fills the output file before delivering the result, which carries no data intent because
        // the capture goes to EXTRA_OUTPUT.
        writeJpeg(EditScreen.tempPhotoFile, Color.RED);
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, null);
        // Robolectric's MediaStore gives a bitmap named after the uri it read, not its pixels.
        assertEquals("Bitmap for " + Uri.fromFile(EditScreen.tempPhotoFile), shadowOf(shown()).getDescription());
    }

    @Test
    public void cancelClosesChooser() {
        screen.findViewById(R.id.gallery).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the dismiss posted by the button before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chooser.isShowing());
        // Cancel starts nothing for a result.
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void oneFingerDragsAndTwoFingersZoomThePhoto() {
        // Goes through the camera result path first; unlike the camera test, no capture file is
        // written here.
        shadowOf(screen).receiveResult(choose(R.id.OpenCamera).intent, Activity.RESULT_OK, null);
        float[] values = new float[9];

        // From zero translation, a down at 10,10 and a move to 40,30 translate by 30 and 20; the
        // up leaves the matrix where the move put it.
        Touches.send(photo, MotionEvent.ACTION_DOWN, 10, 10);
        Touches.send(photo, MotionEvent.ACTION_MOVE, 40, 30);
        Touches.send(photo, MotionEvent.ACTION_UP, 40, 30);
        photo.getImageMatrix().getValues(values);
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(20, values[Matrix.MTRANS_Y], 0.01);

        Touches.send(photo, MotionEvent.ACTION_DOWN, 20, 20);
        // The second finger lands 40 pixels to the right of the first. The move spreads them to 80
        // apart around the same midpoint, 40,20, so the scale doubles on both axes.
        Touches.send(photo, Touches.second(MotionEvent.ACTION_POINTER_DOWN), 20, 20, 60, 20);
        Touches.send(photo, MotionEvent.ACTION_MOVE, 0, 20, 80, 20);
        photo.getImageMatrix().getValues(values);
        assertEquals(2, values[Matrix.MSCALE_X], 0.01);
        assertEquals(2, values[Matrix.MSCALE_Y], 0.01);
    }
}
