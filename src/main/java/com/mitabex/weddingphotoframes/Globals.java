/*
 * Static state that lasts as long as the process and is shared between the editor and its
 * galleries.
 */
package com.mitabex.weddingphotoframes;

/**
 * Values shared by the editor's screens.
 */
public class Globals {
    /** Position of the last sticker picked in the sticker gallery. */
    public static int selectedSticker;
    /** Index into EditScreen's frames of the frame shown when the editor opens. */
    public static int defaultFrame = 0;
    /**
     * Sticker drawables in gallery order; selectedSticker indexes this array.
     */
    public static Integer[] stickerIds = {R.drawable.sticker01, R.drawable.sticker02, R.drawable.sticker03, R.drawable.sticker04,
            R.drawable.sticker05, R.drawable.sticker06, R.drawable.sticker07, R.drawable.sticker08,
            R.drawable.sticker09, R.drawable.sticker10, R.drawable.sticker11, R.drawable.sticker12,};
}
