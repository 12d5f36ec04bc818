/*
 * Checks that the filter strip lists the unfiltered picture followed by the filter pack, and that
 * tapping a thumbnail applies its filter to the picture and moves the selection mark to that
 * thumbnail.
 */
package cah.photo.glitterart;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    @Test
    public void tappingAThumbnailShowsThePictureThroughItsFilter() {
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // The left half is one colour and the right half another, so a filter's effect can be read
        // on each half.
        picture.eraseColor(Color.rgb(200, 50, 20));
        for (int x = 30; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                picture.setPixel(x, y, Color.rgb(20, 60, 200));
            }
        }
        MainActivity.mainframebitmap = picture;
        GlitterEffectActivity.filterbitmap = null;
        GlitterEffectActivity activity = Robolectric.buildActivity(GlitterEffectActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        activity.findViewById(R.id.filter_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gradient_layout).getVisibility());
        // The strip's list lives inside the view pager's filter page.
        RecyclerView list = activity.findViewById(R.id.viewPager).findViewById(R.id.recycler_view);
        // Seven entries: the unfiltered one first, then the pack.
        assertEquals(7, list.getAdapter().getItemCount());

        // The second thumbnail is "Bright": red, green and blue each gain 40.
        thumb(list, 1, R.id.thumbnail).performClick();
        shadowOf(getMainLooper()).idle();
        // A filter tap stores its result in filterbitmap.
        assertNotNull(GlitterEffectActivity.filterbitmap);
        Bitmap shown = shownPicture(activity);
        assertEquals(Color.rgb(240, 90, 60), shown.getPixel(10, 10));
        assertEquals(Color.rgb(60, 100, 240), shown.getPixel(50, 10));
        // Only the tapped thumbnail's selection mark has a background.
        assertNotNull(thumb(list, 1, R.id.selection_mark).getBackground());
        assertNull(thumb(list, 0, R.id.selection_mark).getBackground());

        thumb(list, 0, R.id.thumbnail).performClick();
        shadowOf(getMainLooper()).idle();
        // The first, unfiltered entry brings back the original colours.
        assertEquals(Color.rgb(200, 50, 20), shownPicture(activity).getPixel(10, 10));
        assertNotNull(thumb(list, 0, R.id.selection_mark).getBackground());
    }

    private static View thumb(RecyclerView list, int position, int id) {
        // Needs the item to be bound, since findViewHolderForAdapterPosition returns null for an
        // item that is not.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static Bitmap shownPicture(GlitterEffectActivity activity) {
        ImageView image = activity.findViewById(R.id.main_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }
}
