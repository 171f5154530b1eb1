/*
 * Loads the image named by the launching intent's data Uri into the bitmap field. Each Rotate or
 * Crop click replaces that field with a transformed copy and redisplays it, so the steps stack in
 * the order they are clicked. Done writes whatever the field holds at that moment and closes the
 * screen.
 */
package com.almenex.ppp.flex.maker.urdu2018;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.photo.common.MenuActivityHelper;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the picked image (the intent's data). Rotate turns it 90 degrees, Crop cuts it to the
 * largest centred square, and Done writes it to the camera temp file and returns RESULT_OK.
 */
public class CropRotateActivity extends Activity implements View.OnClickListener {
    private ImageView image;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_rotate);
        image = findViewById(R.id.cropImage);
        // A null data Uri or any failure while reading lands in the catch, so every load problem
        // takes the same toast-and-finish path below.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        // decodeStream also returns null for bytes that are not an image. The return leaves the
        // buttons without listeners, so onClick never runs with a null bitmap.
        if (bitmap == null) {
            Toast.makeText(this, R.string.loadError, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        image.setImageBitmap(bitmap);
        findViewById(R.id.rotateBtn).setOnClickListener(this);
        findViewById(R.id.cropBtn).setOnClickListener(this);
        findViewById(R.id.doneBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // These are read from the current bitmap before branching, so a rotate after a crop works
        // on the cropped size.
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (view.getId() == R.id.rotateBtn) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // The quarter turn swaps width and height: a 300 x 200 image becomes 200 x 300.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else if (view.getId() == R.id.cropBtn) {
            int side = Math.min(width, height);
            // For example, 300 x 200 gives side 200 and a cut starting at (50, 0), so source pixel
            // (50, 0) becomes (0, 0). A square image keeps its size.
            bitmap = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
        } else {
            // Any view other than Rotate or Crop counts as Done. getCameraTempFile also remembers
            // this file for clearCameraTempFile.
            try (FileOutputStream out = new FileOutputStream(MenuActivityHelper.getCameraTempFile(this).getPath())) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // This is reached only when opening and writing raised nothing. On an exception
                // the result stays unset (RESULT_CANCELED) and a toast is shown.
                setResult(RESULT_OK);
            } catch (Exception e) {
                Toast.makeText(this, R.string.errorImg, Toast.LENGTH_LONG).show();
            }
            finish();
            return;
        }
        image.setImageBitmap(bitmap);
    }
}
