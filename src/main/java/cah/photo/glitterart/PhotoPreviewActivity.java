/*
 * Shows one saved image at full size, taken from the ImagePath extra, with buttons to share or
 * delete it and a banner ad. Back presses and the back image go through showrateus, which reads
 * counters in the "apprater" preferences to decide whether a rating prompt comes first. Leaving
 * after a delete or through the prompt starts a new MyPhotosActivity and finishes this screen,
 * since the grid closed itself when it opened this one.
 */
package cah.photo.glitterart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

@SuppressLint("WrongConstant")
public class PhotoPreviewActivity extends AppCompatActivity {
    private AdView cahAdView;
    ImageView main_img_preview;
    ImageView share_click, delete_click;
    String img_Path;
    Bitmap intent_bitmap;
    ImageView back_click;


    TextView later_txt, never_txt, rate_txt;
    Dialog dialog1;
    /**
     * The counts are loaded in showrateus and raised by the dialog buttons. ratenow_count is
     * stored under "show_never" and never_count under "show_rate", and the handlers write them
     * back under those same keys.
     */
    boolean shownever = false;
    int ratenow_count, never_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

        MobileAds.initialize(this, getString(R.string.app_id));

        cahAdView = findViewById(R.id.adView); //Banner Ads
        AdRequest cahAdRequest = new AdRequest.Builder().build();
        cahAdView.loadAd(cahAdRequest);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        back_click = findViewById(R.id.imageViewBack);
        back_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        main_img_preview = findViewById(R.id.iv_image);
        share_click = findViewById(R.id.btnShare1);
        delete_click = findViewById(R.id.btnDelete);
        img_Path = getIntent().getStringExtra("ImagePath");

        // The path comes from the extra set by the grid; a missing or unreadable file makes
        // decodeFile return null, and the preview then shows no picture.
        intent_bitmap = BitmapFactory.decodeFile(img_Path);
        // copy makes a mutable ARGB_8888 bitmap from the decoded one, and only the copy is kept
        // and displayed.
        if (intent_bitmap != null)
            intent_bitmap = intent_bitmap.copy(Bitmap.Config.ARGB_8888, true);
        main_img_preview.setImageBitmap(intent_bitmap);

        share_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String app_nm = getResources().getString(R.string.app_name);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_SUBJECT, app_nm);
                Uri imageUri = Uri.fromFile(new File(img_Path));
                i.setType("image/jpg");
                i.putExtra(Intent.EXTRA_TEXT,
                        "I created Glitter effect image using this amazing app :http://play.google.com/store/apps/details?id="
                                + getPackageName());
                i.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(i, "Share Image"));
            }
        });
        delete_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting asks first; No only closes the dialog and leaves the image on screen.
                new AlertDialog.Builder(PhotoPreviewActivity.this)
                        .setMessage("Do you want to delete this image?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                File deleteFile = new File(img_Path);
                                // The toast tells whether the file was really removed.
                                boolean deleted = deleteFile.delete();
                                Toast.makeText(getApplicationContext(),
                                        deleted ? "Deleted" : "Could not delete this image", Toast.LENGTH_SHORT)
                                        .show();
                                // A new grid is opened so its scan runs again without the removed
                                // file.
                                Intent intent = new Intent(
                                        PhotoPreviewActivity.this,
                                        MyPhotosActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();

            }
        });
    }

    /**
     * Back never finishes this screen directly; showrateus chooses between the prompt and the
     * grid.
     */
    @Override
    public void onBackPressed() {
        showrateus();
    }

    /**
     * Preferences are read again on each call, so values written by an earlier dialog are picked
     * up. With fresh preferences all values are zero and shownever is false; ratenow_count 0 is
     * below 5, so the dialog shows. shownever becomes true after the fifth Rate now tap or the
     * second Never tap, and from then on back goes straight to the grid.
     */
    public void showrateus() {
        SharedPreferences sharedPreferences = getSharedPreferences("apprater", Context.MODE_PRIVATE);
        ratenow_count = sharedPreferences.getInt("show_never", 0);//0 is the default counter value
        never_count = sharedPreferences.getInt("show_rate",0);
        shownever = sharedPreferences.getBoolean("shownever", false);

        if (shownever == false) {
            if (ratenow_count < 5) {
                rateus_dialog();
            } else if (never_count < 2) {
                rateus_dialog();
            }
        } else {
            startActivity(new Intent(PhotoPreviewActivity.this,
                    MyPhotosActivity.class));

            finish();
        }
    }

    /**
     * A fresh untitled dialog is built on each call. Because it cannot be cancelled, back and
     * outside taps do not close it, so one of the three buttons must be pressed. The transparent
     * window background means only the layout's own views are drawn.
     */
    private void rateus_dialog() {
        dialog1 = new Dialog(PhotoPreviewActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog1.setContentView(R.layout.rate_us_layout);

        never_txt = dialog1.findViewById(R.id.di_never);
        later_txt = dialog1.findViewById(R.id.di_remindme);
        rate_txt = dialog1.findViewById(R.id.di_rate_now);

        never_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                never_count = never_count + 1;//adds 1 to the counter

                //saves the counter back to preferences
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "apprater", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("show_rate", never_count);
                // The flag is set only at exactly 2. The count grows by one from its stored value,
                // so the second Never tap reaches it.
                if (never_count == 2) {
                    editor.putBoolean("shownever", true);
                }
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // next showrateus call already sees the new values.
                editor.apply();
                dialog1.dismiss();
                startActivity(new Intent(PhotoPreviewActivity.this,
                        MyPhotosActivity.class));
                finish();
            }
        });

        // Later stores nothing, so the prompt comes back on the next back press.
        later_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

                startActivity(new Intent(PhotoPreviewActivity.this,
                        MyPhotosActivity.class));

                finish();
            }
        });

        rate_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ratenow_count = ratenow_count + 1;//adds 1 to the counter

                //saves the counter back to preferences
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "apprater", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("show_never", ratenow_count);
                // Reached on the fifth Rate now tap, after which the prompt no longer appears.
                if (ratenow_count == 5) {
                    editor.putBoolean("shownever", true);
                }
                editor.apply();
                dialog1.dismiss();
                startActivity(new Intent(PhotoPreviewActivity.this,
                        MyPhotosActivity.class));
                // The store page is started last so that it opens above the grid.
                rate_option();
                finish();
            }
        });
        dialog1.show();
    }

    /**
     * Opens the app's store page by package name through ACTION_VIEW. If no installed app can
     * handle the Uri, startActivity throws ActivityNotFoundException.
     */
    public void rate_option() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
    }

}
