/*
 * Drives the glitter editor through Robolectric on a 200 by 150 picture with a 20 by 20 square in
 * its top-left corner. Helpers dispatch one- and two-finger touches, render the drawing overlay
 * into a bitmap and count its painted pixels by distance. With these the tests check glitter
 * stamping, erasing, the adjust bars, dragging and pinching the picture, saving, and the back
 * dialog.
 */
package cah.photo.glitterart;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import cah.photo.glitterart.Draw.Drawing_View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    GlitterEffectActivity a;

    void open() {
        Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF646464);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                b.setPixel(x, y, 0xFFC83232);
            }
        }
        MainActivity.mainframebitmap = b;
        GlitterEffectActivity.filterbitmap = null;
        a = Robolectric.buildActivity(GlitterEffectActivity.class).setup().get();
        // Idling the main looper for 100 ms lets work the activity posts during setup run before
        // the test touches its views.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    View v(int id) {
        return a.findViewById(id);
    }

    static void touch(View view, int action, float x, float y) {
        // A single-pointer event at view coordinates. It is recycled after dispatch because obtain
        // takes it from a pool.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    Bitmap overlay() {
        View d = v(R.id.draw);
        // The overlay is drawn at its laid-out size, so its pixel coordinates match the ones
        // passed to touch.
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        return b;
    }

    // Counts painted pixels whose distance from the row y=cy lies in [lo, hi), or from the point
    // (cx, cy) when cx >= 0.
    static int painted(Bitmap b, int cx, int cy, double lo, double hi) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                double d = cx < 0 ? Math.abs(y - cy) : Math.hypot(x - cx, y - cy);
                if (d >= lo && d < hi && Color.alpha(b.getPixel(x, y)) > 0) n++;
            }
        }
        return n;
    }

    @Test
    public void glitterStampsTheChosenStyleAtTheBrushSize() {
        open();
        v(R.id.glitter_btn).performClick();
        // Opening the glitter tool makes the normal_a1 frame the first stamp image.
        assertTrue(a.array_bitmap.get(0).sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.normal_a1)));
        v(R.id.star_glitter).performClick();
        v(R.id.star_image_3).performClick();
        assertEquals(4, a.array_bitmap.size());
        for (int i = 0; i < 4; i++) {
            // The frames of set 3 are looked up by name, star_c1 to star_c4, and each loaded frame
            // must match its resource in order.
            int id = a.getResources().getIdentifier("star_c" + (i + 1), "drawable", a.getPackageName());
            assertTrue(a.array_bitmap.get(i).sameAs(BitmapFactory.decodeResource(a.getResources(), id)));
        }
        // Progress 6 gives brush 8, so radius 200 / 8 = 25 and nothing lands beyond ~43 px.
        ((SeekBar) v(R.id.pen_seek)).setProgress(6);
        a.drawing_view.selectedMode = Drawing_View.Mode.FALSE;
        // In FALSE mode a touch leaves the overlay blank; in PAINT mode the same touch stamps
        // glitter.
        touch(v(R.id.draw), MotionEvent.ACTION_DOWN, 100, 75);
        assertEquals(0, painted(overlay(), 100, 75, 0, 999));
        a.drawing_view.selectedMode = Drawing_View.Mode.PAINT;
        touch(v(R.id.draw), MotionEvent.ACTION_DOWN, 100, 75);
        Bitmap b = overlay();
        assertTrue(painted(b, 100, 75, 0, 45) > 0);
        // Glitter appears within 45 px of the touch and none at 46 px or more, which bounds the
        // stamp by the brush size.
        assertEquals(0, painted(b, 100, 75, 46, 999));
    }

    @Test
    public void eraseClearsAStrokeAsWideAsTheBar() {
        open();
        v(R.id.glitter_btn).performClick();
        View d = v(R.id.draw);
        // Stamps every 30 px along rows 60 and 90 so that glitter reaches within 4 px of row 75,
        // the line the erase stroke later follows.
        for (int x = 20; x < 200; x += 30) {
            touch(d, MotionEvent.ACTION_DOWN, x, 60);
            touch(d, MotionEvent.ACTION_DOWN, x, 90);
        }
        assertTrue(painted(overlay(), -1, 75, 0, 4) > 0);
        v(R.id.erase_btn).performClick();
        ((SeekBar) v(R.id.erase_seekbar)).setProgress(20);
        touch(d, MotionEvent.ACTION_DOWN, 0, 75);
        // A full-width drag along row 75 with the erase bar at 20.
        touch(d, MotionEvent.ACTION_MOVE, 200, 75);
        touch(d, MotionEvent.ACTION_UP, 200, 75);
        Bitmap b = overlay();
        assertEquals(0, painted(b, -1, 75, 0, 9));
        // Nothing is left within 9 px of the row, but glitter survives 12 to 25 px away, so the
        // cleared band is about 20 px wide and matches the bar.
        assertTrue(painted(b, -1, 75, 12, 25) > 0);
    }

    /**
     * Sets a bar, fires its release listener by hand, requires a new bitmap on the image, and
     * returns that bitmap's RGB at (x, 10). x=5 lies in the corner square and x=100 in the
     * background.
     */
    int[] adjust(int bar, int progress, int x) {
        ImageView img = (ImageView) v(R.id.main_image);
        Bitmap before = ((BitmapDrawable) img.getDrawable()).getBitmap();
        SeekBar s = (SeekBar) v(bar);
        s.setProgress(progress);
        shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
        Bitmap after = ((BitmapDrawable) img.getDrawable()).getBitmap();
        assertNotSame(before, after);
        int c = after.getPixel(x, 10);
        return new int[] {Color.red(c), Color.green(c), Color.blue(c)};
    }

    static void near(int expected, int actual) {
        // Allows 2 per channel for rounding in the colour maths.
        assertEquals(expected, actual, 2);
    }

    @Test
    public void adjustBarsRecolourThePicture() {
        open();
        v(R.id.adjust_btn).performClick();
        // Brightness released near an end before any change keeps the picture on screen.
        SeekBar bright = (SeekBar) v(R.id.brightness_seek);
        bright.setProgress(100);
        shadowOf(bright).getOnSeekBarChangeListener().onStopTrackingTouch(bright);
        assertSame(GlitterEffectActivity.finalbitmap, ((BitmapDrawable) ((ImageView) v(R.id.main_image)).getDrawable()).getBitmap());
        // Brightness 50 still counts as a change and yields a new bitmap.
        adjust(R.id.brightness_seek, 50, 5);
        int[] p = adjust(R.id.saturation_seek, 0, 5);
        // grey = 0.213 * 200 + 0.715 * 50 + 0.072 * 50 = 82
        near(82, p[0]);
        near(82, p[1]);
        near(82, p[2]);
        // The bars act one after another on the current picture, so each expected value builds on
        // the result of the step before it.
        near(100 + 51, adjust(R.id.brightness_seek, 60, 100)[0]);
        near(150 + 51, adjust(R.id.contrast_seek, 15, 100)[0]);
        p = adjust(R.id.sharpness_seek, 75, 100);
        near(228, p[0]);
        near(164, p[1]);
        near(132, p[2]);
    }

    static MotionEvent two(int action, float x1, float y1, float x2, float y2) {
        // Pointer ids 0 and 1 at the given coordinates; the event reports two pointers.
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        pp[1].id = 1;
        pc[0].x = x1;
        pc[0].y = y1;
        pc[1].x = x2;
        pc[1].y = y2;
        return MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndPinchZoomsWithoutTurning() {
        open();
        View img = v(R.id.main_image);
        touch(img, MotionEvent.ACTION_DOWN, 10, 10);
        touch(img, MotionEvent.ACTION_MOVE, 40, 30);
        touch(img, MotionEvent.ACTION_UP, 40, 30);
        // The drag of (30, 20) becomes the view's translation one to one.
        assertEquals(30, img.getTranslationX(), 0.01);
        assertEquals(20, img.getTranslationY(), 0.01);
        touch(img, MotionEvent.ACTION_DOWN, 50, 50);
        // The pointer index sits in the action bits from 8 upward, so this is the second finger
        // going down.
        img.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 50, 50, 70, 50));
        // The fingers go from 20 px apart horizontally to 40 px apart vertically. The span
        // doubles, giving scale 2, and the angle turns by 90 degrees, yet the rotation must stay
        // 0.
        img.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, 50, 50, 50, 90));
        assertEquals(2, img.getScaleX(), 0.01);
        assertEquals(2, img.getScaleY(), 0.01);
        assertEquals(0, img.getRotation(), 0.01);
    }

    @Test
    public void saveWritesTheLayoutAndOpensThePreview() throws Exception {
        open();
        v(R.id.glitter_btn).performClick();
        touch(v(R.id.draw), MotionEvent.ACTION_DOWN, 100, 75);
        View layout = v(R.id.main_layout);
        // Saving must start the preview with the path of the JPEG it wrote.
        v(R.id.save_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
        File f = new File(next.getStringExtra("ImagePath"));
        File dir = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name));
        // The file goes in a folder named after the app in external storage.
        assertEquals(dir, f.getParentFile());
        byte[] jpeg = Files.readAllBytes(f.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(layout.getWidth(), saved.getWidth());
        assertEquals(layout.getHeight(), saved.getHeight());
        // The bottom-right corner still shows the background colour set in open(), within 6 to
        // allow for JPEG loss.
        assertTrue(Math.abs(Color.red(saved.getPixel(199, 149)) - 0x64) < 6);
        int red = 0;
        for (int x = 40; x < 160; x++) {
            for (int y = 20; y < 130; y++) {
                int c = saved.getPixel(x, y);
                // Pixels whose red exceeds their green by more than 60 must appear in the middle
                // area around the stamp at (100, 75).
                if (Color.red(c) - Color.green(c) > 60) red++;
            }
        }
        assertTrue(red > 0);
        assertTrue(a.isFinishing());
    }

    /**
     * Presses back, taps one button of the dialog that appears, and idles the looper so the
     * button's work completes.
     */
    AlertDialog back(int button) {
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return d;
    }

    @Test
    public void backAsksBeforeLeavingWithoutSaving() {
        open();
        // With filterbitmap set, back must ask before leaving.
        GlitterEffectActivity.filterbitmap = MainActivity.mainframebitmap;
        // The positive button is labelled No: it closes the dialog and keeps the editor open.
        assertEquals("No", back(DialogInterface.BUTTON_POSITIVE).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        // The negative button is labelled yes: it clears both static bitmaps and finishes the
        // editor.
        assertEquals("yes", back(DialogInterface.BUTTON_NEGATIVE).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertNull(GlitterEffectActivity.finalbitmap);
        assertNull(GlitterEffectActivity.filterbitmap);
        assertTrue(a.isFinishing());
    }
}
