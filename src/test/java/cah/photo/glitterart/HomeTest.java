/*
 * Checks the home screen. Picking an image opens the editor with the decoded picture, and a
 * cancelled pick opens nothing. The other two buttons reach My Photos and the privacy page, whose
 * back icon closes it.
 */
package cah.photo.glitterart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void pickedImageOpensTheEditorWithThatPicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 40, 90));
        picture.setPixel(3, 4, Color.rgb(10, 220, 30));
        // PNG keeps every pixel, so the decoded picture can be compared exactly with sameAs.
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        main.findViewById(R.id.start_btn).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled result must not start the editor.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The result carries a file URI, which openInputStream in onActivityResult can read.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(GlitterEffectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // sameAs compares size, config and pixels, so the odd pixel at (3, 4) must survive
        // decoding.
        assertTrue(picture.sameAs(MainActivity.mainframebitmap));
    }

    @Test
    public void homeOpensMyPhotosAndThePrivacyPageWhoseBackIconClosesIt() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.my_photos_btn).performClick();
        assertEquals(MyPhotosActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.privacy_btn).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The policy activity is built from the intent the home screen sent.
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, privacy).setup().get();
        WebView page = policy.findViewById(R.id.webViewprivacy);
        // The page is loaded from the app's assets, and that asset must exist.
        assertEquals("file:///android_asset/privacyoption.html", shadowOf(page).getLastLoadedUrl());
        assertNotNull(policy.getAssets().open("privacyoption.html"));

        policy.findViewById(R.id.settingback).performClick();
        // The back icon finishes the policy page.
        assertTrue(policy.isFinishing());
    }
}
