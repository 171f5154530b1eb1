package com.almenex.ppp.flex.maker.urdu2018.dragListener;

import android.graphics.Bitmap;

/**
 * One overlay: its bitmap, the centre it stands at in view coordinates, its scale and whether it
 * is shown.
 */
public class DraggableBitmap {
    Bitmap bitmap;
    float centerX, centerY, scale = 1f;
    boolean shown = true;

    public DraggableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * A hidden overlay never matches, so touches reach what lies under it. At scale 0.5 a 200 px
     * wide bitmap matches centerX ±50.
     */
    boolean contains(float x, float y) {
        return shown && Math.abs(x - centerX) <= bitmap.getWidth() * scale / 2
                && Math.abs(y - centerY) <= bitmap.getHeight() * scale / 2;
    }
}
