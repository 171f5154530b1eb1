package com.photo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class MenuActivityHelper {
    /**
     * Callers recognise the picker's result in onActivityResult by this code.
     */
    public static final int GALLERY_REQUEST_CODE = 201;
    // Remembered from the last getCameraTempFile call, so that clearCameraTempFile needs no context.
    private static File cameraTempFile;

    /**
     * Starts the system's image picker; its result comes back to the activity with request 201.
     */
    public static void callGalleryApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * The file that the crop screen writes its result to, as a file:// Uri that Universal Image
     * Loader can load.
     */
    public static Uri getCameraTempFile(Context context) {
        // The file is always the same, so each crop overwrites the last one. The call also records
        // the file for clearCameraTempFile.
        cameraTempFile = new File(context.getCacheDir(), "camera_temp.png");
        return Uri.fromFile(cameraTempFile);
    }

    public static void clearCameraTempFile() {
        // This does nothing before the first getCameraTempFile call in the process. The outcome of
        // delete is ignored.
        if (cameraTempFile != null) {
            cameraTempFile.delete();
        }
    }
}
