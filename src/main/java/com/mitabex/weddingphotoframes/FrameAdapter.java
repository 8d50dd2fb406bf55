/*
 * Feeds a RecyclerView with one ImageView per drawable id, built in code at a fixed size taken
 * from the screen size passed in. Views are created empty and get their picture only when bound,
 * so one recycled view can show different positions over time.
 */
package com.mitabex.weddingphotoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows one thumbnail per drawable in a horizontal gallery, each a sixth of the screen high.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ThumbHolder> {
    final Context context;
    final int[] drawableIds;
    final int screenWidth, screenHeight;

    public FrameAdapter(Context context, int[] drawableIds, int screenWidth, int screenHeight) {
        this.context = context;
        this.drawableIds = drawableIds;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView thumb = new ImageView(context);
        // Each thumbnail is an eighth of the screen wide and a sixth high; on a 1080 by 1920
        // screen that is 135 by 320 pixels.
        thumb.setLayoutParams(new RecyclerView.LayoutParams(screenWidth / 8, screenHeight / 6));
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumb.setPadding(4, 4, 4, 4);
        return new ThumbHolder(thumb);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(drawableIds[position]);
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        ThumbHolder(ImageView thumb) {
            super(thumb);
        }
    }
}
