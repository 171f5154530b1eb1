/*
 * Fills a GridView from the drawable ids that images() returns. On a tap it calls recordPage, sets
 * RESULT_OK with the tapped position and finishes. Subclasses change only these two hooks:
 * PoetryActivity supplies the poetry drawables and stores its page under the pager key instead.
 */
package com.almenex.ppp.flex.maker.urdu2018.TabView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.almenex.ppp.flex.maker.urdu2018.R;
import com.almenex.ppp.flex.maker.urdu2018.constant.Constant;

/**
 * Shows the friendship backgrounds as a grid. A tap records the page it was picked from and
 * returns the tapped position as the String extra "result".
 */
public class BackgroundImagesActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * The adapter calls this on every query for both the count and the images, so an override must
     * return one consistent array.
     */
    protected int[] images() {
        return Constant.friendshipGallery;
    }

    protected void recordPage() {
        PreferenceData.setIMAGEPOS(this, PreferenceData.FRIENDSHIP_PAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_grid);
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images().length;
            }

            @Override
            public Object getItem(int position) {
                return images()[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused as is, and setImageResource replaces its old picture.
                ImageView imageView = convertView == null ? new ImageView(BackgroundImagesActivity.this) : (ImageView) convertView;
                imageView.setAdjustViewBounds(true);
                imageView.setImageResource(images()[position]);
                return imageView;
            }
        });
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The page is stored before the result is set, so the preference already holds it when the
        // result reaches the caller.
        recordPage();
        // The position travels as a decimal String: a tap on the eighth image gives "7".
        setResult(RESULT_OK, new Intent().putExtra("result", String.valueOf(position)));
        finish();
    }
}
