/*
 * Adds no behaviour of its own; being a separate type lets code tell stickers apart from other
 * clips by class.
 */
package com.mitabex.weddingphotoframes;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A sticker on the editor's canvas, handled as any other clip.
 */
public class ClipArt2 extends ClipArt {
    public ClipArt2(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
