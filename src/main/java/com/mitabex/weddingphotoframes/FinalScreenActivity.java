/*
 * Builds its view in code rather than from a layout: a single ImageView filling the window, loaded
 * by decoding the file at the given path. Without the extra, the view stays empty.
 */
package com.mitabex.weddingphotoframes;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image that EditScreen saved, from the path in the "saved_path" extra.
 */
public class FinalScreenActivity extends Activity {
    ImageView savedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedImage = new ImageView(this);
        String path = getIntent().getStringExtra("saved_path");
        if (path != null) {
            savedImage.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        setContentView(savedImage);
    }
}
