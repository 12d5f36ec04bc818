/*
 * Covers My Photos and the photo preview: listing saved JPEGs, opening one, sharing, deleting, and
 * the rating dialog shown on leaving the preview, whose answers are kept in the apprater
 * preferences. Helpers build each activity, tap buttons in its dialogs, write small JPEG files,
 * and check which activity starts next.
 */
package cah.photo.glitterart;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Test
    public void myPhotosListsSavedJpegsLastNameFirstAndOpensOne() throws Exception {
        // AsyncTask background work runs inline on the calling thread, so the photo list is filled
        // during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MyPhotosActivity empty = myPhotos();
        // With no saved photos, the empty-list text shows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_txt).getVisibility());

        File dir = new File(Environment.getExternalStorageDirectory(), empty.getString(R.string.app_name));
        // x.png holds JPEG data too, so its absence from the list shows that files are picked by
        // name.
        for (String name : new String[] {"b.jpg", "a.jpg", "c.jpg", "x.png"}) {
            jpeg(new File(dir, name), 8, 6);
        }
        MyPhotosActivity activity = myPhotos();
        assertEquals(View.GONE, activity.findViewById(R.id.no_txt).getVisibility());
        GridView grid = activity.findViewById(R.id.image_list);
        assertEquals(2, grid.getNumColumns());
        ListAdapter adapter = grid.getAdapter();
        assertEquals(3, adapter.getCount());
        // The list is in reverse name order.
        String[] names = {"c.jpg", "b.jpg", "a.jpg"};
        for (int i = 0; i < 3; i++) {
            assertEquals(new File(dir, names[i]).getPath(), adapter.getItem(i));
        }

        // Tapping the second thumbnail opens b.jpg in the preview and closes My Photos.
        adapter.getView(1, null, grid).findViewById(R.id.ivImageThumb).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(dir, "b.jpg").getPath(), started.getStringExtra("ImagePath"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewShowsSharesAndDeletesThePhoto() throws Exception {
        // The preview takes whatever path ImagePath gives, so a file in the cache folder works.
        File file = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg"), 30, 20);
        PhotoPreviewActivity activity = preview(file);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());

        activity.findViewById(R.id.btnShare1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps an ACTION_SEND intent that carries the file URI and a text
        // naming the package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

        // Declining keeps the file and starts nothing. Confirming deletes it, goes to My Photos
        // and finishes the preview.
        assertTrue(delete(activity, AlertDialog.BUTTON_NEGATIVE).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(delete(activity, AlertDialog.BUTTON_POSITIVE).exists());
        assertStarted(activity, MyPhotosActivity.class);
        // Reopening a deleted file still builds the preview, with no bitmap in its drawable.
        assertNull(((BitmapDrawable) ((ImageView) preview(file).findViewById(R.id.iv_image)).getDrawable()).getBitmap());
    }

    @Test
    public void backAsksForARatingUntilNeverTwiceOrRatedFiveTimes() throws Exception {
        File file = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "r.jpg"), 4, 4);
        // The rating answers are kept in these preferences and carry over between the dialogs
        // below.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);

        // Remind me leaves the preferences untouched and still moves on to My Photos.
        PhotoPreviewActivity activity = tapInRateDialog(file, R.id.di_remindme);
        assertStarted(activity, MyPhotosActivity.class);
        assertTrue(prefs.getAll().isEmpty());

        activity = tapInRateDialog(file, R.id.di_rate_now);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(activity.getPackageName()));
        assertStarted(activity, MyPhotosActivity.class);
        // Rate now opens a VIEW intent whose data names the package, and counts one rating in
        // show_never.
        assertEquals(1, prefs.getInt("show_never", 0));

        tapInRateDialog(file, R.id.di_never);
        // One Never is not enough; the second one sets shownever.
        assertFalse(prefs.getBoolean("shownever", false));
        tapInRateDialog(file, R.id.di_never);
        assertTrue(prefs.getBoolean("shownever", false));
        Dialog last = ShadowDialog.getLatestDialog();
        activity = preview(file);
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.imageViewBack).performClick();
        // Once shownever is set, back shows no new dialog and goes straight to My Photos.
        assertSame(last, ShadowDialog.getLatestDialog());
        assertStarted(activity, MyPhotosActivity.class);

        // A count of 4 plus one more Rate now also sets shownever.
        prefs.edit().clear().putInt("show_never", 4).commit();
        tapInRateDialog(file, R.id.di_rate_now);
        assertTrue(prefs.getBoolean("shownever", false));
    }

    private static MyPhotosActivity myPhotos() {
        MyPhotosActivity activity = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        // Idles the main looper so posted work, such as AsyncTask results, finishes before the
        // checks.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static PhotoPreviewActivity preview(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class)
                .putExtra("ImagePath", file.getPath());
        return Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
    }

    private static PhotoPreviewActivity tapInRateDialog(File file, int button) {
        // Each call builds a new preview and opens the rating dialog with the back icon. The
        // dialog must close after the tap.
        PhotoPreviewActivity activity = preview(file);
        activity.findViewById(R.id.imageViewBack).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return activity;
    }

    private static File delete(Activity activity, int button) {
        activity.findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        // The file is taken from the activity's own ImagePath extra, so callers can check whether
        // it still exists.
        return new File(activity.getIntent().getStringExtra("ImagePath"));
    }

    private static void assertStarted(Activity activity, Class<?> next) {
        // Reads the next started activity, which also removes it from the shadow's queue.
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static File jpeg(File file, int width, int height) throws Exception {
        // The parent folder may not exist yet, as with the app folder in external storage.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
