/*
 * Static fields, so the photo lasts only as long as the process, and any code may replace it.
 */
package com.mitabex.weddingphotoframes;

import android.graphics.Bitmap;

/**
 * Hands a photo to the editor. While sharedBitmap is null the editor opens without a photo and
 * shows errorMessage.
 */
public class ImageStore {
    public static Bitmap sharedBitmap;
    public static String errorMessage = "No photo loaded yet: tap Photo to choose one.";
}
