/*
 * Holds paths in a static list in the order they were first recorded, with no duplicates. Nothing
 * is written to disk, so the list empties when the process ends.
 */
package com.mitabex.weddingphotoframes;

import java.util.ArrayList;

/**
 * Keeps the paths of the images saved while the app runs.
 */
public class SavedImages {
    public static final ArrayList<String> paths = new ArrayList<>();

    /**
     * Records path, or forgets it when deleted is true.
     */
    public static void update(String path, boolean deleted) {
        if (deleted) {
            paths.remove(path);
        } else if (!paths.contains(path)) {
            paths.add(path);
        }
    }
}
