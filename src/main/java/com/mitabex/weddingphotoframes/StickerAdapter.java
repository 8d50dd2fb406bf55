/*
 * Inherits all of FrameAdapter's behaviour, including thumbnail size and binding, under a type of
 * its own.
 */
package com.mitabex.weddingphotoframes;

import android.content.Context;

/**
 * The sticker gallery: thumbnails shown as FrameAdapter shows frames.
 */
public class StickerAdapter extends FrameAdapter {
    public StickerAdapter(Context context, int[] drawableIds, int screenWidth, int screenHeight) {
        super(context, drawableIds, screenWidth, screenHeight);
    }
}
