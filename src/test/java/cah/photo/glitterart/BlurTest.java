/*
 * Checks the editor's blur bar on a picture that is black in columns 0 to 19 and white in 20 to
 * 39, so the blur shows up as a softened edge between x=19 and x=20.
 */
package cah.photo.glitterart;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurTest {

    @Test
    public void releasingTheBlurBarSoftensTheEdgeAndCancelKeepsIt() {
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                picture.setPixel(x, y, Color.WHITE);
            }
        }
        // The editor reads its picture from these statics, so they are set before the activity is
        // built. filterbitmap is cleared so a value left by an earlier test in the same JVM does
        // not carry over.
        MainActivity.mainframebitmap = picture;
        GlitterEffectActivity.filterbitmap = null;
        GlitterEffectActivity activity = Robolectric.buildActivity(GlitterEffectActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        activity.findViewById(R.id.blur_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blur_layout).getVisibility());
        SeekBar bar = activity.findViewById(R.id.blur_seekbar);
        bar.setProgress(5);
        // setProgress alone does not call onStopTrackingTouch, so the listener is fired by hand to
        // apply the blur.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);

        ImageView image = activity.findViewById(R.id.main_image);
        Bitmap blurred = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(40, blurred.getWidth());
        assertEquals(20, blurred.getHeight());
        int left = Color.red(blurred.getPixel(19, 10));
        int right = Color.red(blurred.getPixel(20, 10));
        // The two sides of the edge move toward each other but neither reaches the other's colour.
        // Meanwhile x=0, far from the edge, stays pure black.
        assertTrue(left > 0 && left < right && right < 255);
        assertEquals(Color.BLACK, blurred.getPixel(0, 10));

        activity.findViewById(R.id.cancel_blur).performClick();
        // Cancel keeps the blurred result as finalbitmap and brings back the option bar.
        assertSame(blurred, GlitterEffectActivity.finalbitmap);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.option_layout).getVisibility());
    }
}
