package com.almenex.ppp.flex.maker.urdu2018.constant;

import com.almenex.ppp.flex.maker.urdu2018.R;

/**
 * Static, mutable state shared by every screen in the process. A change made anywhere is seen
 * everywhere until the process ends.
 */
public class Constant {
    // The friendship category: backgrounds and poetry art offered by the picker screens.
    public static int[] friendshipGallery = {R.drawable.friendship_1, R.drawable.friendship_2, R.drawable.friendship_3,
            R.drawable.friendship_4, R.drawable.friendship_5, R.drawable.friendship_6, R.drawable.friendship_7,
            R.drawable.friendship_8, R.drawable.friendship_9, R.drawable.friendship_10, R.drawable.friendship_11,
            R.drawable.friendship_12, R.drawable.friendship_13, R.drawable.friendship_14, R.drawable.friendship_15,
            R.drawable.friendship_16, R.drawable.friendship_17, R.drawable.friendship_18, R.drawable.friendship_19,
            R.drawable.friendship_20};
    /**
     * Three pieces, so PoetryActivity returns positions 0 to 2 into this array.
     */
    public static int[] friendshippoetry = {R.drawable.poetry_1, R.drawable.poetry_2, R.drawable.poetry_3};

    // True while the in-app keyboard was raised by a touch on the text field.
    public static boolean BACK_ACTION = false;
}
