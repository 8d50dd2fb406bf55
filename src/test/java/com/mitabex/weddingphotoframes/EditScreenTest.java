package com.mitabex.weddingphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {
    @Test
    public void launcherOpensEditorWithFirstFrameAndNoPhotoToast() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(EditScreen.class.getName(), launch.getComponent().getClassName());
        EditScreen screen = Robolectric.buildActivity(EditScreen.class, launch).setup().get();
        ImageView frame = screen.findViewById(R.id.imageView2);
        assertEquals(R.drawable.frame01, shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(ImageStore.errorMessage));
    }
}
