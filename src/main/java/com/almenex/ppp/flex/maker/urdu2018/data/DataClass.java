package com.almenex.ppp.flex.maker.urdu2018.data;

import android.graphics.Bitmap;

/**
 * One undo or redo step: the 1-based overlay index and the bitmap placed there.
 */
public class DataClass {
    /**
     * A list position plus one, going by the class comment.
     */
    public int hashIndex;
    public Bitmap hashBitmap;

    /**
     * Both references are stored as given.
     */
    public DataClass(int hashIndex, Bitmap hashBitmap) {
        this.hashIndex = hashIndex;
        this.hashBitmap = hashBitmap;
    }
}
