/*
 * Builds the swatch grid in code as a vertical LinearLayout of horizontal rows. Each swatch is a
 * plain View whose GradientDrawable background fills it with its colour and draws its outline.
 * Each click listener captures its own colour and calls only the one-argument onColorSelected.
 */
package com.mitabex.weddingphotoframes.color;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * A dialog of colour swatches: rows of hues from light to dark, then greys. The swatch of the
 * starting colour is outlined. Tapping a swatch tells the listener and closes the dialog. Each
 * swatch carries its colour as its tag.
 */
public class ColorPickerDialog extends Dialog {
    private static final int COLUMNS = 8;

    public interface ColorSelectListener {
        void onColorSelected(int color, Boolean b);

        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, final ColorSelectListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 36 density-independent pixels converted to pixels: at density 2 each swatch is 72 pixels
        // square.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(8, 8, 8, 8);
        float[] values = {0.4f, 0.7f, 1f};
        // Runs one row past values.length; that extra last row is the grey ramp.
        for (int row = 0; row <= values.length; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < COLUMNS; column++) {
                // Hues step by 360 / 8 = 45 degrees, so column 2 is 90 degrees. The grey value is
                // column / 7, running from black in column 0 to white in column 7.
                final int color = row < values.length
                        ? Color.HSVToColor(new float[]{column * 360f / COLUMNS, 1f, values[row]})
                        : Color.HSVToColor(new float[]{0f, 0f, column / (COLUMNS - 1f)});
                View swatch = new View(context);
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(color);
                // Matching uses exact int equality, so an initial colour that is not in the grid
                // outlines no swatch.
                fill.setStroke(color == initialColor ? 6 : 1, color == initialColor ? Color.WHITE : Color.GRAY);
                swatch.setBackground(fill);
                swatch.setTag(color);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onColorSelected(color);
                        dismiss();
                    }
                });
                line.addView(swatch, new LinearLayout.LayoutParams(size, size));
            }
            grid.addView(line);
        }
        setContentView(grid);
    }
}
