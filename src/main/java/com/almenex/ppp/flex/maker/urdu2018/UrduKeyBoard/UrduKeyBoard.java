/*
 * The constructor does all the work. It lays out one horizontal row per ROWS entry, right to left,
 * adds one TextView key per string, and appends the finished layout to the flipper as a new child.
 * Each key's click listener edits the EditText's Editable directly and keeps no state, so nothing
 * else needs calling once the keyboard is built.
 */
package com.almenex.ppp.flex.maker.urdu2018.UrduKeyBoard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * The in-app Urdu keyboard, built in code into the given ViewFlipper. A letter key types its letter
 * at the field's cursor, the space key a space, and the delete key removes the character before
 * the cursor.
 */
public class UrduKeyBoard {
    /**
     * The click handler compares against this with equals. It is the only key that deletes instead
     * of typing.
     */
    public static final String DELETE = "\u232B";
    /**
     * This is shown as the space key's label, but pressing the key inserts a plain " " instead.
     */
    public static final String SPACE = "\u0641\u0627\u0635\u0644\u06C1";
    // The Urdu alphabet, in rows; the last row holds space and delete.
    static final String[][] ROWS = {
            {"\u0627", "\u0628", "\u067E", "\u062A", "\u0679", "\u062B", "\u062C", "\u0686", "\u062D", "\u062E"},
            {"\u062F", "\u0688", "\u0630", "\u0631", "\u0691", "\u0632", "\u0698", "\u0633", "\u0634", "\u0635"},
            {"\u0636", "\u0637", "\u0638", "\u0639", "\u063A", "\u0641", "\u0642", "\u06A9", "\u06AF", "\u0644"},
            {"\u0645", "\u0646", "\u06BA", "\u0648", "\u06C1", "\u06BE", "\u0621", "\u06CC", "\u06D2"},
            {SPACE, DELETE}};

    public UrduKeyBoard(Activity activity, final EditText editText, ViewFlipper viewFlipper, Typeface typeface) {
        LinearLayout keyboard = new LinearLayout(activity);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
        for (String[] row : ROWS) {
            LinearLayout line = new LinearLayout(activity);
            // With right-to-left direction, each array's first string is drawn at the right end of
            // its row.
            line.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            for (final String key : row) {
                TextView keyView = new TextView(activity);
                keyView.setText(key);
                keyView.setTypeface(typeface);
                keyView.setTextSize(20);
                keyView.setTextColor(Color.BLACK);
                keyView.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
                keyView.setGravity(Gravity.CENTER);
                // Padding is in pixels, 12 above and 12 below. setTextSize(20) is in scaled
                // pixels.
                keyView.setPadding(0, 12, 0, 12);
                keyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getSelectionStart returns -1 when the field has no cursor. Clamping to 0
                        // makes typing start at the beginning of the text.
                        int cursor = Math.max(editText.getSelectionStart(), 0);
                        if (!key.equals(DELETE)) {
                            editText.getText().insert(cursor, key.equals(SPACE) ? " " : key);
                        } else if (cursor > 0) {
                            editText.getText().delete(cursor - 1, cursor);
                        }
                    }
                });
                // A width of 0 with a weight shares the row out by weight. In the last row, space
                // gets four fifths and delete one fifth. Each of ten letter keys takes a tenth of
                // its row, and each of nine takes a ninth.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, key.equals(SPACE) ? 4 : 1);
                params.setMargins(2, 2, 2, 2);
                line.addView(keyView, params);
            }
            keyboard.addView(line);
        }
        viewFlipper.addView(keyboard);
    }
}
