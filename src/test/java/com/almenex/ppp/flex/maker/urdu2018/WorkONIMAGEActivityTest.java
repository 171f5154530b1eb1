/*
 * Drives WorkONIMAGEActivity under Robolectric, with one fresh activity per test built in start()
 * and native graphics so the edited picture can be drawn and its pixels counted. Helpers click a
 * view and then advance the main looper, find dialog swatches and keyboard keys by walking the
 * view tree, and send raw touches to the DraggableImageView, reading the selection back with
 * getActiveBitmapIndex. Picker screens are not launched by the system: startFor builds each one
 * from the intent the editor recorded, and handBack passes its result to onActivityResult by hand.
 * Constant.BACK_ACTION and the ImageLoader singleton are reset around each test because both
 * outlive an activity.
 */
package com.almenex.ppp.flex.maker.urdu2018;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.almenex.ppp.flex.maker.urdu2018.TabView.BackgroundImagesActivity;
import com.almenex.ppp.flex.maker.urdu2018.TabView.PoetryActivity;
import com.almenex.ppp.flex.maker.urdu2018.TabView.PreferenceData;
import com.almenex.ppp.flex.maker.urdu2018.UrduKeyBoard.UrduKeyBoard;
import com.almenex.ppp.flex.maker.urdu2018.constant.Constant;
import com.almenex.ppp.flex.maker.urdu2018.dragListener.DraggableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photo.common.MenuActivityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkONIMAGEActivityTest {
    /**
     * placeText and the keyboard test both produce these four characters. The keyboard test types
     * them with the last one doubled and then deletes one.
     */
    private static final String WORD = "\u0633\u0644\u0627\u0645";
    private WorkONIMAGEActivity activity;
    private DraggableImageView edits;

    @Before
    public void start() {
        Constant.BACK_ACTION = false;
        activity = Robolectric.buildActivity(WorkONIMAGEActivity.class).setup().get();
        // This view holds the background and the overlays, and most checks read it.
        edits = activity.findViewById(R.id.editPhoto);
    }

    @After
    public void stop() {
        ImageLoader.getInstance().destroy();
    }

    /**
     * Idles after the click so that anything the click posted, such as a dialog or a layout pass,
     * has run before the test looks.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Long enough for a frame, so that a layout that a click changed is done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets the field's text directly, skipping the keyboard, between opening the popup and
     * pressing OK.
     */
    private void placeText(String text) {
        click(R.id.txtBtn);
        ((EditText) activity.findViewById(R.id.editTxt)).setText(text);
        click(R.id.okButton);
    }

    /**
     * A depth-first search that returns the first match. A non-empty text matches a TextView with
     * exactly that text. An empty text switches to matching a view whose background is a
     * ColorDrawable of the given colour, which is what View.setBackgroundColor leaves on a swatch.
     * With an empty text, a TextView whose text is empty matches as well.
     */
    private static View find(View view, String text, int color) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                || text.isEmpty() && view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == color) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a leaf view runs the loop zero times
        // and the search falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, color);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void pickColor(int color) {
        // The latest dialog is the colour picker just opened. A colour it lacks makes find return
        // null, and the test fails here.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "", color).performClick();
        idle();
    }

    /** How many pixels of the picture, as the view draws it, have exactly this colour. */
    private int pixels(int color) {
        // Draws the view at its own size into a fresh bitmap. Only exact ARGB matches count, so
        // anti-aliased text edges are missed, and tests compare against thresholds such as 100
        // rather than exact totals.
        Bitmap picture = Bitmap.createBitmap(edits.getWidth(), edits.getHeight(), Bitmap.Config.ARGB_8888);
        edits.draw(new Canvas(picture));
        int count = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                count += picture.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    private static Bitmap decode(String path) throws IOException {
        // Reads the whole file first and decodes it from memory. A file that is not an image gives
        // null.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(Files.readAllBytes(Paths.get(path))));
    }

    private Bitmap background() {
        // Assumes the editor's drawable is a BitmapDrawable; any other kind makes the cast throw.
        return ((BitmapDrawable) edits.getDrawable()).getBitmap();
    }

    private static int colourOf(int drawable) {
        // Tests tell drawables apart by this corner pixel, comparing it with the background on
        // screen.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }

    private void touch(int action, float... xy) {
        // Each (x, y) pair becomes one pointer, with ids 0, 1 and so on. Four floats make a
        // two-pointer event, and an odd leftover float is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and x and y precision are 1. Meta state, buttons,
        // device, edge flags, source and flags are all 0. Dispatching to the view directly
        // bypasses the activity.
        edits.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private int selectAt(float x, float y) {
        // ACTION_DOWN picks the topmost shown overlay under the point, or -1. ACTION_UP changes
        // nothing, so the index read afterwards is that choice.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        return edits.getActiveBitmapIndex();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of a 10 ms sleep plus a looper idle, about five seconds, waiting
        // for work finished on other threads. The final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T startFor(Class<T> type, int requestCode) {
        // Takes the next started-for-result intent, checks its target class and request code, then
        // builds that activity from that very intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    private void handBack(Activity picker, int requestCode) {
        // The picker must have finished itself. Its result code and data are then delivered to the
        // editor by hand.
        assertTrue(picker.isFinishing());
        activity.onActivityResult(requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void opensOnAFriendshipBackgroundAndAsksForStorage() {
        assertEquals(2100, background().getWidth());
        assertEquals(2100, background().getHeight());
        boolean friendship = false;
        // Passes if the centre pixel of the background bitmap has the corner colour of any
        // friendship drawable.
        for (int drawable : Constant.friendshipGallery) {
            friendship |= colourOf(drawable) == background().getPixel(1000, 1000);
        }
        assertTrue(friendship);
        // With Robolectric's default active network, the banner layout is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adlayout).getVisibility());
        // Storage permission is requested on start, and denying it produces the toast below.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(WorkONIMAGEActivity.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied By User, you are not Allowed to use this feature", toast());
    }

    @Test
    public void hidesTheBannerWithNoNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a second activity is built over the one from start(), so the
        // banner is decided again on creation.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(WorkONIMAGEActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adlayout).getVisibility());
    }

    @Test
    public void picksABackgroundAndResetsToTheFirst() {
        int first = background().getPixel(0, 0);
        click(R.id.frameBtn);
        // Backgrounds come back under request code 4.
        BackgroundImagesActivity picker = startFor(BackgroundImagesActivity.class, 4);
        GridView grid = picker.findViewById(R.id.grid);
        // Picks index 7, or 8 when 7 has the same corner colour as the current background, so the
        // change is visible.
        int other = colourOf(Constant.friendshipGallery[7]) == first ? 8 : 7;
        // With a null view the grid still calls onItemClick, which records the page and returns
        // "7" or "8".
        grid.performItemClick(null, other, other);
        handBack(picker, 4);
        assertEquals(colourOf(Constant.friendshipGallery[other]), background().getPixel(0, 0));
        assertEquals(2100, background().getWidth());

        // Reset with nothing placed only shows a toast.
        click(R.id.resetBtn);
        assertEquals(activity.getString(R.string.noitem), toast());
        placeText(WORD);
        click(R.id.fontColorBtn);
        pickColor(Color.BLUE);
        click(R.id.resetBtn);
        // With an overlay placed, reset asks first. The positive button clears the overlays and
        // brings back the first background.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(first, background().getPixel(0, 0));
        assertEquals(0, pixels(Color.BLUE));
        assertEquals(-1, selectAt(edits.getWidth() / 2f, edits.getHeight() / 2f));
    }

    @Test
    public void ignoresAPickRecordedUnderAnotherPage() {
        int first = background().getPixel(0, 0);
        // Page 2 is not the friendship page 3, so the next background result must be ignored.
        PreferenceData.setIMAGEPOS(activity, 2);
        // Asks for a position whose drawable differs from the one shown, so an unchanged corner
        // pixel proves the pick was dropped.
        activity.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("result", first == colourOf(Constant.friendshipGallery[1]) ? "2" : "1"));
        assertEquals(first, background().getPixel(0, 0));
        // The same holds for poetry under request 5: a dropped pick leaves no overlay at the
        // centre.
        PreferenceData.setPAGERposition(activity, 2);
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("result", "0"));
        assertEquals(-1, selectAt(edits.getWidth() / 2f, edits.getHeight() / 2f));
    }

    @Test
    public void placesAndRecoloursPoetry() {
        // Recolouring poetry is refused while none is placed.
        click(R.id.fontColorBtn1);
        assertEquals("Poetry is not selected...", toast());
        click(R.id.petoryBtn);
        PoetryActivity picker = startFor(PoetryActivity.class, 5);
        ((GridView) picker.findViewById(R.id.grid)).performItemClick(null, 1, 1);
        handBack(picker, 5);
        // A colour taken from inside the second poetry drawable covers over 1000 drawn pixels only
        // if that poetry is on the picture.
        assertTrue(pixels(BitmapFactory.decodeResource(activity.getResources(), Constant.friendshippoetry[1]).getPixel(180, 70)) > 1000);
        // The text becomes overlay 1, on top of the poetry at index 0.
        placeText(WORD);
        click(R.id.fontColorBtn1);
        // fontColorBtn1 acts on the poetry even though the text was placed last, and green then
        // covers over 1000 pixels.
        pickColor(Color.GREEN);
        int green = pixels(Color.GREEN);
        assertTrue(green > 1000);
        // A text colour picked with the poetry selected leaves the poetry as it is.
        assertEquals(0, selectAt(edits.getWidth() / 2f + 110, edits.getHeight() / 2f));
        // With the poetry selected, the text colour button is refused with the same toast as when
        // no text exists.
        click(R.id.fontColorBtn);
        pickColor(Color.BLUE);
        assertEquals(green, pixels(Color.GREEN));
        assertEquals("No Text Entered yet...", toast());
    }

    @Test
    public void typesUrduOnTheKeyboardAndPlacesIt() {
        click(R.id.txtBtn);
        // Opening the text popup shows the flipper that holds the keyboard.
        View keyboard = activity.findViewById(R.id.vf);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // Each key inserts at the cursor and the cursor moves past it, so the letters land in
        // typing order. Delete then removes the doubled last letter.
        for (String letter : new String[]{"\u0633", "\u0644", "\u0627", "\u0645", "\u0645"}) {
            find(keyboard, letter, 0).performClick();
        }
        find(keyboard, UrduKeyBoard.DELETE, 0).performClick();
        EditText field = activity.findViewById(R.id.editTxt);
        assertEquals(WORD, field.getText().toString());
        // OK hides the popup and places the text, drawn in red, as overlay 0 at the centre.
        click(R.id.okButton);
        assertEquals(View.GONE, activity.findViewById(R.id.popup).getVisibility());
        assertTrue(pixels(Color.RED) > 100);
        assertEquals(0, selectAt(edits.getWidth() / 2f, edits.getHeight() / 2f));
    }

    @Test
    public void turnsAwayAnEmptyTextAndCancels() {
        // An empty text is refused and nothing red is drawn.
        placeText("");
        assertEquals("No Text Entered yet...", toast());
        assertEquals(0, pixels(Color.RED));
        click(R.id.txtBtn);
        // Cancel closes the popup just as OK does.
        click(R.id.cancelButton);
        assertEquals(View.GONE, activity.findViewById(R.id.popup).getVisibility());
    }

    @Test
    public void restylesTheSelectedTextInPlace() {
        click(R.id.fontBtn);
        // The font list needs placed text first. This message differs from the colour message by
        // its capital Y, and the comparison is exact.
        assertEquals("No Text Entered Yet...", toast());
        placeText(WORD);
        int regular = pixels(Color.RED);
        click(R.id.fontBtn);
        ViewGroup fonts = activity.findViewById(R.id.listParentLayout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
        assertEquals(2, fonts.getChildCount());
        // A second press of the font button hides the list again.
        click(R.id.fontBtn);
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
        click(R.id.fontBtn);
        ((ViewGroup) fonts.getChildAt(0)).getChildAt(1).performClick();
        idle();
        int bold = pixels(Color.RED);
        assertNotEquals(regular, bold);
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());

        // A second text becomes overlay 1, centred over the first. Dragging it 100 px down
        // uncovers overlay 0 at the centre.
        placeText("\u0627\u0631\u062f\u0648");
        float x = edits.getWidth() / 2f, y = edits.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y + 100);
        assertEquals(0, selectAt(x, y));
        click(R.id.fontColorBtn);
        pickColor(Color.BLUE);
        // Recolouring overlay 0 keeps its font and place: its blue count equals the bold red
        // count, while the moved text stays red.
        assertEquals(bold, pixels(Color.BLUE));
        assertTrue(pixels(Color.RED) > 100);
    }

    @Test
    public void movesAndScalesTheTouchedOverlay() {
        placeText(WORD);
        float x = edits.getWidth() / 2f, y = edits.getHeight() / 2f;
        assertEquals(-1, selectAt(5, 5));
        touch(MotionEvent.ACTION_DOWN, x, y);
        // In a one-finger move, the overlay's centre follows the finger by the same 100 px.
        touch(MotionEvent.ACTION_MOVE, x, y + 100);
        touch(MotionEvent.ACTION_UP, x, y + 100);
        assertEquals(-1, selectAt(x, y));
        assertEquals(0, selectAt(x, y + 100));
        // A point 70 px below the new centre lies past the text's half height at its fitted scale.
        assertEquals(-1, selectAt(x, y + 170));
        touch(MotionEvent.ACTION_DOWN, x, y + 100);
        // Pointer index 1 goes into the action bits, so this is a second finger coming down 20 px
        // from the first, which sets the starting span.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y + 100, x, y + 120);
        // The span grows from 20 to 60 px, tripling the scale around the unchanged centre. The
        // point 70 px below now hits the text.
        touch(MotionEvent.ACTION_MOVE, x, y + 100, x, y + 160);
        assertEquals(0, selectAt(x, y + 170));
    }

    @Test
    public void undoesAndRedoesPlacements() {
        // Both stacks start empty, and each has its own toast.
        click(R.id.undoBtn);
        assertEquals("No Step For Undo", toast());
        click(R.id.redoBtn);
        assertEquals("No Step for Redo", toast());
        placeText(WORD);
        click(R.id.fontColorBtn);
        pickColor(Color.BLUE);
        // Undo first takes back the recolour, showing the red bitmap again at the same index, then
        // takes the text off. Redo replays both steps in the same order.
        click(R.id.undoBtn);
        assertEquals(0, pixels(Color.BLUE));
        assertTrue(pixels(Color.RED) > 100);
        click(R.id.undoBtn);
        assertEquals(0, pixels(Color.RED));
        click(R.id.redoBtn);
        assertTrue(pixels(Color.RED) > 100);
        click(R.id.redoBtn);
        assertEquals(0, pixels(Color.RED));
        assertTrue(pixels(Color.BLUE) > 100);
    }

    @Test
    public void savesTheEditedPictureAsPng() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        // Saving with nothing placed shows a toast and must not create the Pictures folder.
        click(R.id.saveBtn);
        assertEquals("No Edition Occured...", toast());
        assertFalse(folder.exists());
        placeText(WORD);
        click(R.id.saveBtn);
        assertEquals(activity.getString(R.string.saveImg), toast());
        // The saved PNG has the view's width.
        Bitmap saved = decode(folder.listFiles()[0].getPath());
        assertEquals(edits.getWidth(), saved.getWidth());
    }

    @Test
    public void backHidesTheRaisedKeyboardFirst() {
        click(R.id.txtBtn);
        EditText field = activity.findViewById(R.id.editTxt);
        long now = SystemClock.uptimeMillis();
        // A touch on the text field raises the keyboard, which lets back hide it before closing
        // the screen.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        View keyboard = activity.findViewById(R.id.vf);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        pressBack();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(activity.isFinishing());
        // With the keyboard already hidden, back finishes the activity.
        pressBack();
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        // Sends both down and up, making one full back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void cropsAPickedPhotoIntoTheBackgroundAndAsAnOverlay() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // This 300 x 200 all-green image, written to the cache, is the photo the gallery returns.
        Bitmap green = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // customgallery replaces the background and userPhotoBtn adds an overlay. Both go through
        // the gallery and then the crop screen under request 202.
        for (int button : new int[]{R.id.customgallery, R.id.userPhotoBtn}) {
            click(button);
            ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
            assertEquals("image/*", gallery.intent.getType());
            activity.onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            CropRotateActivity crop = startFor(CropRotateActivity.class, 202);
            crop.findViewById(R.id.rotateBtn).performClick();
            crop.findViewById(R.id.doneBtn).performClick();
            // Rotate without crop swaps the sides, turning 300 x 200 into 200 x 300.
            Bitmap cropped = decode(MenuActivityHelper.getCameraTempFile(crop).getPath());
            assertEquals(200, cropped.getWidth());
            assertEquals(300, cropped.getHeight());
            handBack(crop, 202);
            if (button == R.id.customgallery) {
                // The background loads asynchronously, so the test polls until the corner turns
                // green, at 2100 px wide.
                await(() -> background().getPixel(0, 0) == Color.GREEN);
                assertEquals(2100, background().getWidth());
            }
        }
        // The photo overlay also arrives asynchronously and lands centred as overlay 0.
        await(() -> selectAt(edits.getWidth() / 2f, edits.getHeight() / 2f) == 0);
    }

    @Test
    public void cropCutsTheLargestCentredSquare() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        // Cropping this 300 x 200 image keeps x from 50 to 250, so this pixel must end up at (0,
        // 0).
        picked.setPixel(50, 0, Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropRotateActivity crop = Robolectric.buildActivity(CropRotateActivity.class, new Intent().setData(Uri.fromFile(photo))).setup().get();
        crop.findViewById(R.id.cropBtn).performClick();
        crop.findViewById(R.id.doneBtn).performClick();
        Bitmap cropped = decode(MenuActivityHelper.getCameraTempFile(crop).getPath());
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
    }

    @Test
    public void alertsWhenTheCroppedPhotoDoesNotLoad() throws Exception {
        // Text bytes in the crop file make decoding fail. The editor then shows the load-error
        // alert once its asynchronous load gives up, hence the await.
        try (FileOutputStream out = new FileOutputStream(MenuActivityHelper.getCameraTempFile(activity).getPath())) {
            out.write("not an image".getBytes());
        }
        activity.onActivityResult(202, Activity.RESULT_OK, null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.loadError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
