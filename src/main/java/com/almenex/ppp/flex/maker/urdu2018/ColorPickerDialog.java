/*
 * Builds, in onCreate, a grid of square swatches, four to a row, each a plain View whose
 * background is one palette colour. A tap calls the constructor's listener with that swatch's
 * colour and then dismisses the dialog. The initial colour changes only the margin around its own
 * swatch.
 */
package com.almenex.ppp.flex.maker.urdu2018;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * A dialog of colour swatches from a small fixed palette. A tap on a swatch hands its colour to
 * the listener and closes the dialog. The swatch of the initial colour is framed.
 */
public class ColorPickerDialog extends Dialog {
    /**
     * Twelve entries, so the grid comes out as three rows of four. A colour listed twice would get
     * two swatches.
     */
    static final int[] PALETTE = {Color.RED, Color.rgb(0xFF, 0x8C, 0x00), Color.YELLOW, Color.GREEN,
            Color.rgb(0x00, 0x80, 0x00), Color.CYAN, Color.BLUE, Color.rgb(0x80, 0x00, 0x80), Color.MAGENTA,
            Color.rgb(0x8B, 0x45, 0x13), Color.BLACK, Color.WHITE};

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final int initialColor;
    private final OnColorSelectedListener listener;

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is 44 dp in pixels: at density 2.0 each swatch is 88 px square.
        int size = (int) (44 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setBackgroundColor(Color.GRAY);
        // A new row is created at i = 0, 4 and 8, so it is never null when a swatch is added to
        // it.
        LinearLayout row = null;
        for (int i = 0; i < PALETTE.length; i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            final int color = PALETTE[i];
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The grey grid background shows through the margins. At 88 px the initial colour gets
            // 7 px on each side and the others get 3 px, which frames it. Only an exact int match
            // counts.
            int margin = color == initialColor ? size / 12 : size / 24;
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }
        setContentView(grid);
    }
}
