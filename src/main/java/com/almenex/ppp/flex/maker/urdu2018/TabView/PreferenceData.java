package com.almenex.ppp.flex.maker.urdu2018.TabView;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The category page that the user last picked from, in the background and in the poetry screen.
 */
public class PreferenceData {
    // The friendship images that Constant holds are page 3 of the category pages.
    public static final int FRIENDSHIP_PAGE = 3;
    /**
     * There is one key per picker screen. Both read 0 until set, which is not FRIENDSHIP_PAGE.
     */
    private static final String IMAGE_POS = "IMAGEPOS", PAGER_POSITION = "PAGERposition";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("PreferenceData", Context.MODE_PRIVATE);
    }

    public static int getIMAGEPOS(Context context) {
        return preferences(context).getInt(IMAGE_POS, 0);
    }

    public static void setIMAGEPOS(Context context, int page) {
        // apply() writes to disk later, but the in-memory value changes at once, so a read right
        // after sees the new page.
        preferences(context).edit().putInt(IMAGE_POS, page).apply();
    }

    public static int getPAGERposition(Context context) {
        return preferences(context).getInt(PAGER_POSITION, 0);
    }

    public static void setPAGERposition(Context context, int page) {
        preferences(context).edit().putInt(PAGER_POSITION, page).apply();
    }
}
