package com.photo.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.almenex.ppp.flex.maker.urdu2018.R;

public class PhotoConstant {

    /**
     * Tells the user that the image could not be loaded.
     */
    public static void errorAlert(Activity activity) {
        // The dialog has a message only, and OK just closes it. It needs a live activity and the
        // UI thread.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.loadError)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
