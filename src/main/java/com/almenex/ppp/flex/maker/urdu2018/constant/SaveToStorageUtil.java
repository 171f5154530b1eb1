package com.almenex.ppp.flex.maker.urdu2018.constant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.almenex.ppp.flex.maker.urdu2018.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveToStorageUtil {

    /**
     * Writes the picture as a PNG file into Pictures/&lt;app name&gt;, under a new name each time.
     * Throws when the folder or the file cannot be written.
     */
    public static void saveReal(Bitmap bitmap, Activity activity) throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        // An existing folder skips mkdirs, so only a real failure to create it throws.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // createTempFile always makes a new file with a generated middle part, so saves never
        // overwrite each other. Nothing deletes it afterwards.
        File file = File.createTempFile("poster_", ".png", folder);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress reports failure by returning false, not by throwing. The stream closes
            // either way.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Cannot write " + file);
            }
        }
    }
}
