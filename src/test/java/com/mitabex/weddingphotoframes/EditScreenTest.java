/*
 * Checks EditScreen end to end under Robolectric, with native graphics so that saved JPEG pixels
 * hold real colours. Each test builds its own activity. The save test registers MediaRows under
 * the MediaStore authority so that an insert with a DATA path is accepted and can be read back
 * from the resolver's recorded statements. Together the tests cover what the launcher opens, the
 * path from the save button through the file, the media row, SavedImages and FinalScreenActivity,
 * a save whose target folder cannot be made, and the exit confirmation.
 */
package com.mitabex.weddingphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditScreenTest {
    @Test
    public void launcherOpensEditorWithFirstFrameAndNoPhotoToast() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Proves that the manifest makes EditScreen the launcher activity, not merely that it can
        // be started.
        assertEquals(EditScreen.class.getName(), launch.getComponent().getClassName());
        EditScreen screen = Robolectric.buildActivity(EditScreen.class, launch).setup().get();
        ImageView frame = screen.findViewById(R.id.imageView2);
        assertEquals(R.drawable.frame01, shadowOf(frame.getDrawable()).getCreatedFromResId());
        // The toast must carry ImageStore.errorMessage, the text shown when the editor opens
        // without a photo.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(ImageStore.errorMessage));
    }

    @Test
    public void saveWritesCanvasJpegRecordsItAndFinalScreenShowsIt() {
        // Registered so that the save's MediaStore insert, which carries a DATA column, reaches
        // MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        EditScreen screen = Robolectric.buildActivity(EditScreen.class).setup().get();
        screen.findViewById(R.id.save).performClick();

        File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        // Exactly one file shows that a single click saves a single image into the folder named
        // after the app under external storage.
        assertEquals(1, saved.length);
        String path = saved[0].getAbsolutePath();
        Bitmap jpeg = BitmapFactory.decodeFile(path);
        View canvas = screen.findViewById(R.id.hrelative1);
        // Matching widths show that the saved image is the canvas view drawn at its own size.
        assertEquals(canvas.getWidth(), jpeg.getWidth());
        // Samples two pixels in from the left edge, halfway down, where the frame is drawn. A
        // tolerance of 10 on each channel allows for JPEG loss.
        int edge = jpeg.getPixel(2, jpeg.getHeight() / 2);
        assertEquals(220, Color.red(edge), 10); // frame01 is crimson, 220 20 60
        assertEquals(20, Color.green(edge), 10);
        assertEquals(60, Color.blue(edge), 10);

        // The first insert the resolver recorded must carry the saved file's path in DATA.
        ContentValues row = shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(path, row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(SavedImages.paths.contains(path));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinalScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("saved_path"));

        // Builds the final screen from the very intent the editor started, so the path in its
        // extra is the one decoded.
        FinalScreenActivity last = Robolectric.buildActivity(FinalScreenActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) last.savedImage.getDrawable()).getBitmap();
        // sameAs compares size and pixels; both bitmaps are decoded from the same file.
        assertTrue(shown.sameAs(jpeg));
    }

    @Test
    public void saveThatCannotWriteSaysSoAndStays() throws Exception {
        EditScreen screen = Robolectric.buildActivity(EditScreen.class).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name));
        // delete succeeds only on an empty folder; a plain file left at that path then blocks
        // making the folder, so the save fails.
        assertTrue(folder.delete() && folder.createNewFile()); // a file where the folder should be
        screen.findViewById(R.id.save).performClick();
        assertEquals(" Image could not be saved ", ShadowToast.getTextOfLatestToast());
        // A failed save starts no activity, so the editor stays open.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void backAsksAndOkFinishesWhileCancelStays() {
        EditScreen screen = Robolectric.buildActivity(EditScreen.class).setup().get();
        screen.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit..?", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the queued dismiss, so isShowing reflects the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        // Each back press opens a new dialog, so the latest one is fetched again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
