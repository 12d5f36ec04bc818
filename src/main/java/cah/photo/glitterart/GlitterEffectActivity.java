/*
 * Lets the user decorate a photo taken from MainActivity.mainframebitmap with glitter patterns,
 * erase strokes, blur it, apply preset filters or brightness, contrast, saturation and sharpness
 * changes, and then save the result as a JPEG. One toolbar, option_layout, opens one tool panel at
 * a time: each panel hides the toolbar, and its cancel button shows it again. The base image lives
 * in the static finalbitmap. Processed results go to the static filterbitmap, and blur and the
 * brightness display fall back to finalbitmap while that is null. Glitter frames are decoded from
 * drawables into array_bitmap and handed to the Drawing_View overlay, whose selectedMode and touch
 * flag the panels switch. Saving captures whatever main_layout draws, writes it to an app folder
 * on external storage and opens PhotoPreviewActivity with the file path.
 */
package cah.photo.glitterart;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cah.photo.glitterart.Draw.Drawing_View;
import cah.photo.glitterart.Imageeffect.FiltersListFragment;
import cah.photo.glitterart.Imageeffect.FiltersListFragmentListener;
import cah.photo.glitterart.Imageeffect.ViewPagerAdapter;
import cah.photo.glitterart.TouchImage.MultiTouchListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Serves as the click listener shared by every pattern container and as the seek listener for the
 * pen size bar, and it receives filter choices from the filter list fragment through
 * onFilterSelected.
 */
public class GlitterEffectActivity extends AppCompatActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener
        ,FiltersListFragmentListener {
    /**
     * Overlay that gets the glitter frames through setBitmap; the panels switch its selectedMode
     * between PAINT, ERASE and FALSE and turn its touch handling on or off.
     */
    Drawing_View drawing_view;
    /**
     * option_layout is the main toolbar; glitter, erase, blur and adjust each have one of these
     * panels, shown in place of option_layout while that tool is open.
     */
    LinearLayout glitter_layout, blur_layout, option_layout, erase_layout,adjust_layout;
    /**
     * Tool buttons; the cancel ones close their panel and bring option_layout back, while save_btn
     * writes the picture and moves on to the preview.
     */
    ImageView  cancel_glitter, glitter_btn, cancel_erase, erase_btn, cancel_blur, blur_btn, filter_btn, adjust_btn,
            saturation_btn, brightness_btn,imageeffect_cancel, contrast_btn, sharpness_btn,cancel_adjust,save_btn ;


    /**
     * Pen size bar, handled by this activity's own onProgressChanged; its range comes from max,
     * min and steps.
     */
    SeekBar draw_seekbar;

    /**
     * This is exposed statically so other classes can read or change the eraser size control. It
     * is cleared when this screen is destroyed.
     */
    public static SeekBar resize_eraseseekbar;
    /**
     * Each adjustment bar rebuilds its image only in onStopTrackingTouch, when the finger lifts,
     * so no bitmap work happens while dragging.
     */
    SeekBar blur_seekbar, saturation_seek, brightness_seek, contrast_seek, sharpness_seek;
    /**
     * Largest pen brush size; with min 4 and steps 1 the pen bar's max becomes (10 - 4) / 1 = 6.
     */
    int max = 10;
    /**
     * Pattern rows of the five glitter categories; every glitter handler leaves exactly one of
     * them visible.
     */
    RelativeLayout normal_glitter_lay, star_glitter_lay, flower_glitter_lay, heart_glitter_lay, other_glitter_lay;
    /**
     * Category tabs; the selected tab gets a white background with filter_header text, and the
     * other four get the reverse.
     */
    Button normal_glitter, star_glitter, flower_glitter, heart_glitter, other_glitter;
    /**
     * Container that is resized to the image's size and captured as the saved picture.
     */
    RelativeLayout main_layout;

    /**
     * Base image for every tool. It comes from MainActivity.mainframebitmap, cancel_blur can
     * replace it with the blurred result, and the back dialog sets it to null.
     */
    static public Bitmap finalbitmap;

    /**
     * main_image shows the current result and can be dragged and scaled by touch; btnBack leads to
     * the same confirmation as the system back key.
     */
    ImageView main_image, btnBack;
    
    /**
     * Frames handed to drawing_view for the selected glitter pattern, four per pattern in every
     * handler.
     */
    ArrayList<Bitmap> array_bitmap = new ArrayList<>();
    
    /**
     * Selectable pattern containers per category; each array size equals the number of Lay ids
     * bound in onCreate: 7 normal, 7 star, 9 flower, 10 heart and 13 other.
     */
    View normal_pattern[] = new View[7], star_pattern[] = new View[7], flower_pattern[] = new View[9],
            heart_pattern[] = new View[10], other_pattern[] = new View[13];
    /**
     * Smallest pen brush size; the size is min + max - steps * progress, see onProgressChanged.
     */
    int min = 4;
    /**
     * Change in brush size per pen bar step.
     */
    int steps = 1;
    /**
     * Latest processed image from a filter or an adjustment, null until one is made. Blur and the
     * brightness display prefer it over finalbitmap, and the back dialog sets it to null.
     */
    static public Bitmap filterbitmap;

    /**
     * Hosts the filter list; setupViewPager gives it a new adapter each time the filter panel
     * opens.
     */
    ViewPager viewPager;
    /**
     * Filter panel, held statically and set to null in onDestroy.
     */
    public static RelativeLayout gradient_layout;

    /**
     * Fragment listing the filters; this activity is set as its listener, so a choice arrives in
     * onFilterSelected.
     */
    FiltersListFragment filters_list_fragment;

    Uri ImageUri;
    
    /**
     * Interstitial ad shown after a successful save.
     */
    InterstitialAd cahInterstitialAd;
    
    /**
     * Adjustment state shared by the brightness, contrast and saturation bars so each rebuild
     * applies all three; the defaults 1, 0 and 1 leave pixels unchanged.
     */
    float contrast_float=1.0f,brightness_float=0.0f,saturation_float=1.0f;
    
    /**
     * Loads the native code behind the photo filter library's Filter processing once, when the
     * class is first initialised, so it is in place before any filter runs.
     */
    static
    {
        System.loadLibrary("NativeImageProcessor");
    }
    
    /**
     * Output folder for saved images, resolved once in onCreate by CreateAppName_Folder.
     */
    File  appname_folder;
    
    /**
     * Binds every view and listener. Listeners may use fields assigned further down in this method
     * because they only run on a click, after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glitter_effect);
        
        // Initialises the ads SDK with the app id resource before the first ad request.
        MobileAds.initialize(this, getString(R.string.app_id));
        
        
        // The first ad request goes out here so an ad can be ready by the time the user saves.
        cahInterstitialAd = new InterstitialAd(this);
        cahInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        cahInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Each time an ad is closed a new one is requested, so a later save can show an ad again.
        cahInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                cahInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
      
        glitter_layout = findViewById(R.id.glitter_layout);
        option_layout = findViewById(R.id.option_layout);
        main_image = findViewById(R.id.main_image);
        // The image can be dragged and scaled by touch but not rotated.
        main_image.setOnTouchListener(new MultiTouchListener().enableRotation(false));
        btnBack=findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        // MainActivity.mainframebitmap must be set before this screen starts; it becomes the base
        // for all tools.
        finalbitmap = MainActivity.mainframebitmap;
        main_image.setImageBitmap(finalbitmap);
        drawing_view = findViewById(R.id.draw);
        main_layout = findViewById(R.id.main_layout);
        Handler handler = new Handler();
        // Views have no size yet during onCreate, so the resize waits briefly; by then main_image
        // reports its measured width and height, and main_layout gets that size, centred, which
        // also sets the area that saving captures.
        handler.postDelayed(new Runnable() {
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(main_image.getWidth(), main_image.getHeight());
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                main_layout.setLayoutParams(params);
            }
        }, 20);
        // The overlay starts in mode FALSE, the same mode the glitter and erase cancel buttons
        // restore.
        drawing_view.selectedMode = Drawing_View.Mode.FALSE;
        // The containers are looked up by id so the matching *_pattern method can highlight the
        // chosen one by comparing ids.
        normal_pattern[0] = findViewById(R.id.normal_Lay1);
        normal_pattern[1] = findViewById(R.id.normal_Lay2);
        normal_pattern[2] = findViewById(R.id.normal_Lay3);
        normal_pattern[3] = findViewById(R.id.normal_Lay4);
        normal_pattern[4] = findViewById(R.id.normal_Lay5);
        normal_pattern[5] = findViewById(R.id.normal_Lay6);
        normal_pattern[6] = findViewById(R.id.normal_Lay7);

        // Each container reports its clicks to this activity's onClick.
        normal_pattern[0].setOnClickListener(this);
        normal_pattern[1].setOnClickListener(this);
        normal_pattern[2].setOnClickListener(this);
        normal_pattern[3].setOnClickListener(this);
        normal_pattern[4].setOnClickListener(this);
        normal_pattern[5].setOnClickListener(this);
        normal_pattern[6].setOnClickListener(this);

        star_pattern[0] = findViewById(R.id.star_Lay1);
        star_pattern[1] = findViewById(R.id.star_Lay2);
        star_pattern[2] = findViewById(R.id.star_Lay3);
        star_pattern[3] = findViewById(R.id.star_Lay4);
        star_pattern[4] = findViewById(R.id.star_Lay5);
        star_pattern[5] = findViewById(R.id.star_Lay6);
        star_pattern[6] = findViewById(R.id.star_Lay7);


        star_pattern[0].setOnClickListener(this);
        star_pattern[1].setOnClickListener(this);
        star_pattern[2].setOnClickListener(this);
        star_pattern[3].setOnClickListener(this);
        star_pattern[4].setOnClickListener(this);
        star_pattern[5].setOnClickListener(this);
        star_pattern[6].setOnClickListener(this);

        flower_pattern[0] = findViewById(R.id.flower_Lay1);
        flower_pattern[1] = findViewById(R.id.flower_Lay2);
        flower_pattern[2] = findViewById(R.id.flower_Lay3);
        flower_pattern[3] = findViewById(R.id.flower_Lay4);
        flower_pattern[4] = findViewById(R.id.flower_Lay5);
        flower_pattern[5] = findViewById(R.id.flower_Lay6);
        flower_pattern[6] = findViewById(R.id.flower_Lay7);
        flower_pattern[7] = findViewById(R.id.flower_Lay8);
        flower_pattern[8] = findViewById(R.id.flower_Lay9);

        flower_pattern[0].setOnClickListener(this);
        flower_pattern[1].setOnClickListener(this);
        flower_pattern[2].setOnClickListener(this);
        flower_pattern[3].setOnClickListener(this);
        flower_pattern[4].setOnClickListener(this);
        flower_pattern[5].setOnClickListener(this);
        flower_pattern[6].setOnClickListener(this);
        flower_pattern[7].setOnClickListener(this);
        flower_pattern[8].setOnClickListener(this);

        heart_pattern[0] = findViewById(R.id.heart_Lay1);
        heart_pattern[1] = findViewById(R.id.heart_Lay2);
        heart_pattern[2] = findViewById(R.id.heart_Lay3);
        heart_pattern[3] = findViewById(R.id.heart_Lay4);
        heart_pattern[4] = findViewById(R.id.heart_Lay5);
        heart_pattern[5] = findViewById(R.id.heart_Lay6);
        heart_pattern[6] = findViewById(R.id.heart_Lay7);
        heart_pattern[7] = findViewById(R.id.heart_Lay8);
        heart_pattern[8] = findViewById(R.id.heart_Lay9);
        heart_pattern[9] = findViewById(R.id.heart_Lay10);
        
        heart_pattern[0].setOnClickListener(this);
        heart_pattern[1].setOnClickListener(this);
        heart_pattern[2].setOnClickListener(this);
        heart_pattern[3].setOnClickListener(this);
        heart_pattern[4].setOnClickListener(this);
        heart_pattern[5].setOnClickListener(this);
        heart_pattern[6].setOnClickListener(this);
        heart_pattern[7].setOnClickListener(this);
        heart_pattern[8].setOnClickListener(this);
        heart_pattern[9].setOnClickListener(this);

        other_pattern[0] = findViewById(R.id.other_Lay1);
        other_pattern[1] = findViewById(R.id.other_Lay2);
        other_pattern[2] = findViewById(R.id.other_Lay3);
        other_pattern[3] = findViewById(R.id.other_Lay4);
        other_pattern[4] = findViewById(R.id.other_Lay5);
        other_pattern[5] = findViewById(R.id.other_Lay6);
        other_pattern[6] = findViewById(R.id.other_Lay7);
        other_pattern[7] = findViewById(R.id.other_Lay8);
        other_pattern[8] = findViewById(R.id.other_Lay9);
        other_pattern[9] = findViewById(R.id.other_Lay10);
        other_pattern[10] = findViewById(R.id.other_Lay11);
        other_pattern[11] = findViewById(R.id.other_Lay12);
        other_pattern[12] = findViewById(R.id.other_Lay13);
        
        other_pattern[0].setOnClickListener(this);
        other_pattern[1].setOnClickListener(this);
        other_pattern[2].setOnClickListener(this);
        other_pattern[3].setOnClickListener(this);
        other_pattern[4].setOnClickListener(this);
        other_pattern[5].setOnClickListener(this);
        other_pattern[6].setOnClickListener(this);
        other_pattern[7].setOnClickListener(this);
        other_pattern[8].setOnClickListener(this);
        other_pattern[9].setOnClickListener(this);
        other_pattern[10].setOnClickListener(this);
        other_pattern[11].setOnClickListener(this);
        other_pattern[12].setOnClickListener(this);

        draw_seekbar = findViewById(R.id.pen_seek);
        draw_seekbar.setOnSeekBarChangeListener(this);
        // With max 6, brush sizes run from 14 at progress 0 down to 8 at progress 6.
        draw_seekbar.setMax((max - min) / steps);

        normal_glitter_lay = findViewById(R.id.normal_glitter_lay);
        star_glitter_lay = findViewById(R.id.star_glitter_lay);
        flower_glitter_lay = findViewById(R.id.flower_glitter_lay);
        heart_glitter_lay = findViewById(R.id.heart_glitter_lay);
        other_glitter_lay = findViewById(R.id.other_glitter_lay);

        glitter_btn = findViewById(R.id.glitter_btn);
        // Opens the glitter panel with the first normal pattern loaded and highlighted, its row
        // shown, the normal tab selected and touch enabled on the overlay.
        glitter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                glitter_layout.setVisibility(View.VISIBLE);
                // Touch on the overlay is enabled only by the glitter and erase buttons; their
                // cancel buttons disable it again.
                drawing_view.setTouchDisabled(false);
                option_layout.setVisibility(View.GONE);
                // The four frames are appended to whatever array_bitmap already holds;
                // cancel_glitter and the category tabs replace the list with a new one.
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.normal_a1));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.normal_a2));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.normal_a3));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.normal_a4));
                drawing_view.setBitmap(array_bitmap);
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                // Highlights the first normal container to match the normal_a frames just loaded.
                normal_pattern(R.id.normal_Lay1);
                normal_glitter_lay.setVisibility(View.VISIBLE);
                star_glitter_lay.setVisibility(View.GONE);
                flower_glitter_lay.setVisibility(View.GONE);
                heart_glitter_lay.setVisibility(View.GONE);
                other_glitter_lay.setVisibility(View.GONE);
                // normal_glitter and the other tabs are assigned later in onCreate; this code only
                // runs on a click, after they exist.
                normal_glitter.setBackgroundColor(getResources().getColor(R.color.white));
                star_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                flower_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                heart_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                other_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                normal_glitter.setTextColor(getResources().getColor(R.color.filter_header));
                star_glitter.setTextColor(getResources().getColor(R.color.white));
                flower_glitter.setTextColor(getResources().getColor(R.color.white));
                heart_glitter.setTextColor(getResources().getColor(R.color.white));
                other_glitter.setTextColor(getResources().getColor(R.color.white));


            }
        });
        normal_glitter = findViewById(R.id.normal_glitter);
        // Each category tab loads its category's first frame set, highlights its first container,
        // shows only its own pattern row and recolours the five tabs.
        normal_glitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new list is built here, while setBitmapDraw reuses the current list by
                // clearing it.
                array_bitmap=new ArrayList<>();
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.normal_a1));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.normal_a2));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.normal_a3));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.normal_a4));
                drawing_view.setBitmap(array_bitmap);
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                normal_pattern(R.id.normal_Lay1);
                normal_glitter_lay.setVisibility(View.VISIBLE);
                star_glitter_lay.setVisibility(View.GONE);
                flower_glitter_lay.setVisibility(View.GONE);
                heart_glitter_lay.setVisibility(View.GONE);
                other_glitter_lay.setVisibility(View.GONE);
                normal_glitter.setBackgroundColor(getResources().getColor(R.color.white));
                star_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                flower_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                heart_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                other_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                normal_glitter.setTextColor(getResources().getColor(R.color.filter_header));
                star_glitter.setTextColor(getResources().getColor(R.color.white));
                flower_glitter.setTextColor(getResources().getColor(R.color.white));
                heart_glitter.setTextColor(getResources().getColor(R.color.white));
                other_glitter.setTextColor(getResources().getColor(R.color.white));

            }
        });
        // Same steps as the normal tab, with the star_a frames, the star containers and the star
        // row.
        star_glitter = findViewById(R.id.star_glitter);
        star_glitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                array_bitmap=new ArrayList<>();
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.star_a1));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.star_a2));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.star_a3));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.star_a4));
                drawing_view.setBitmap(array_bitmap);
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                star_pattern(R.id.star_Lay1);
                normal_glitter_lay.setVisibility(View.GONE);
                star_glitter_lay.setVisibility(View.VISIBLE);
                flower_glitter_lay.setVisibility(View.GONE);
                heart_glitter_lay.setVisibility(View.GONE);
                other_glitter_lay.setVisibility(View.GONE);

                normal_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                star_glitter.setBackgroundColor(getResources().getColor(R.color.white));
                flower_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                heart_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                other_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                normal_glitter.setTextColor(getResources().getColor(R.color.white));
                star_glitter.setTextColor(getResources().getColor(R.color.filter_header));
                flower_glitter.setTextColor(getResources().getColor(R.color.white));
                heart_glitter.setTextColor(getResources().getColor(R.color.white));
                other_glitter.setTextColor(getResources().getColor(R.color.white));

            }
        });
        // Same steps as the normal tab, with the flower_a frames, the flower containers and the
        // flower row.
        flower_glitter = findViewById(R.id.flower_glitter);
        flower_glitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                array_bitmap=new ArrayList<>();
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.flower_a1));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.flower_a2));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.flower_a3));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.flower_a4));
                drawing_view.setBitmap(array_bitmap);
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                flower_pattern(R.id.flower_Lay1);
                normal_glitter_lay.setVisibility(View.GONE);
                star_glitter_lay.setVisibility(View.GONE);
                flower_glitter_lay.setVisibility(View.VISIBLE);
                heart_glitter_lay.setVisibility(View.GONE);
                other_glitter_lay.setVisibility(View.GONE);

                normal_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                star_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                flower_glitter.setBackgroundColor(getResources().getColor(R.color.white));
                heart_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                other_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                normal_glitter.setTextColor(getResources().getColor(R.color.white));
                star_glitter.setTextColor(getResources().getColor(R.color.white));
                flower_glitter.setTextColor(getResources().getColor(R.color.filter_header));
                heart_glitter.setTextColor(getResources().getColor(R.color.white));
                other_glitter.setTextColor(getResources().getColor(R.color.white));

            }
        });
        // Same steps as the normal tab, with the heart_a frames, the heart containers and the
        // heart row.
        heart_glitter = findViewById(R.id.heart_glitter);
        heart_glitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                array_bitmap=new ArrayList<>();
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.heart_a1));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.heart_a2));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.heart_a3));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.heart_a4));
                drawing_view.setBitmap(array_bitmap);
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                heart_pattern(R.id.heart_Lay1);
                normal_glitter_lay.setVisibility(View.GONE);
                star_glitter_lay.setVisibility(View.GONE);
                flower_glitter_lay.setVisibility(View.GONE);
                heart_glitter_lay.setVisibility(View.VISIBLE);
                other_glitter_lay.setVisibility(View.GONE);

                normal_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                star_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                flower_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                heart_glitter.setBackgroundColor(getResources().getColor(R.color.white));
                other_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                normal_glitter.setTextColor(getResources().getColor(R.color.white));
                star_glitter.setTextColor(getResources().getColor(R.color.white));
                flower_glitter.setTextColor(getResources().getColor(R.color.white));
                heart_glitter.setTextColor(getResources().getColor(R.color.filter_header));
                other_glitter.setTextColor(getResources().getColor(R.color.white));

            }
        });
        // Same steps as the normal tab, with the other_a frames, the other containers and the
        // other row.
        other_glitter = findViewById(R.id.other_glitter);
        other_glitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                array_bitmap=new ArrayList<>();
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.other_a1));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.other_a2));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.other_a3));
                array_bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.other_a4));
                drawing_view.setBitmap(array_bitmap);
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay1);
                normal_glitter_lay.setVisibility(View.GONE);
                star_glitter_lay.setVisibility(View.GONE);
                flower_glitter_lay.setVisibility(View.GONE);
                heart_glitter_lay.setVisibility(View.GONE);
                other_glitter_lay.setVisibility(View.VISIBLE);

                normal_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                star_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                flower_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                heart_glitter.setBackgroundColor(getResources().getColor(R.color.filter_header));
                other_glitter.setBackgroundColor(getResources().getColor(R.color.white));
                normal_glitter.setTextColor(getResources().getColor(R.color.white));
                star_glitter.setTextColor(getResources().getColor(R.color.white));
                flower_glitter.setTextColor(getResources().getColor(R.color.white));
                heart_glitter.setTextColor(getResources().getColor(R.color.white));
                other_glitter.setTextColor(getResources().getColor(R.color.filter_header));

            }
        });
        // Closes the glitter panel: the overlay gets an empty frame list, touch is disabled and
        // the mode returns to FALSE.
        cancel_glitter = findViewById(R.id.cancel_glitter);
        cancel_glitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                array_bitmap=new ArrayList<>();
                drawing_view.setTouchDisabled(true);
                drawing_view.setBitmap(array_bitmap);
                drawing_view.selectedMode = Drawing_View.Mode.FALSE;
                glitter_layout.setVisibility(View.GONE);
                option_layout.setVisibility(View.VISIBLE);

            }
        });

        // Opens the eraser panel; the eraser size comes from resize_eraseseekbar.
        erase_btn = findViewById(R.id.erase_btn);
        erase_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                erase_layout.setVisibility(View.VISIBLE);
                option_layout.setVisibility(View.GONE);
                drawing_view.setTouchDisabled(false);
                // Erase mode is set while touch is enabled. cancel_erase disables touch again and
                // resets the mode to FALSE.
                drawing_view.selectedMode = Drawing_View.Mode.ERASE;

            }
        });
        // erase_layout is assigned after the erase_btn listener that uses it, which works because
        // that listener only runs on a later click.
        erase_layout = findViewById(R.id.erase_layout);
        cancel_erase = findViewById(R.id.cancel_erase);
        cancel_erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                erase_layout.setVisibility(View.GONE);
                drawing_view.setTouchDisabled(true);
                option_layout.setVisibility(View.VISIBLE);
                drawing_view.selectedMode=Drawing_View.Mode.FALSE;

            }
        });

        // Bar and overlay both start at 50, so the eraser size matches the bar before the first
        // drag.
        resize_eraseseekbar = findViewById(R.id.erase_seekbar);
        resize_eraseseekbar.setProgress(50);
        drawing_view.setErasePenBrushSize(50);
       
        resize_eraseseekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener(){
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // The progress value is passed straight through as the eraser size, so
                        // progress 0 gives size 0.
                        drawing_view.setErasePenBrushSize(progress);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
        blur_layout = findViewById(R.id.blur_layout);
        blur_btn = findViewById(R.id.blur_btn);
        // Opens the blur panel; the blur itself is applied when the bar is released.
        blur_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blur_layout.setVisibility(View.VISIBLE);
                option_layout.setVisibility(View.GONE);

            }
        });
        blur_seekbar = findViewById(R.id.blur_seekbar);
        // 25 equals the largest radius createBlurBitmap allows, so the whole bar range is used;
        // progress 0 still blurs slightly because the radius is raised to 0.1.
        blur_seekbar.setMax(25);
       
        blur_seekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener(){
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // Each release blurs afresh from the unblurred source rather than the
                        // previous blur, so moving back to a lower value lowers the blur.
                        // filterbitmap is the source when it exists, otherwise finalbitmap.
                        float radius = seekBar.getProgress();
                        if (filterbitmap != null)
                            main_image.setImageBitmap(createBlurBitmap(filterbitmap,radius));
                        else
                            main_image.setImageBitmap(createBlurBitmap(finalbitmap,radius));


                    }
                });
        cancel_blur = findViewById(R.id.cancel_blur);
        // Keeps the blur: whatever main_image shows is stored back as filterbitmap when one
        // exists, otherwise as the new finalbitmap, so later reads of that field see the blurred
        // image.
        cancel_blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterbitmap != null) {

                    // setImageBitmap wraps the bitmap in a BitmapDrawable, and main_image only
                    // receives images through setImageBitmap here, so the cast holds.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) main_image.getDrawable();
                    filterbitmap = bitmapDrawable.getBitmap();
                    main_image.setImageBitmap(filterbitmap);


                } else {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) main_image.getDrawable();
                    finalbitmap = bitmapDrawable.getBitmap();
                    main_image.setImageBitmap(finalbitmap);


                }
                blur_layout.setVisibility(View.GONE);
                option_layout.setVisibility(View.VISIBLE);


            }
        });

        gradient_layout = findViewById(R.id.gradient_layout);
        filter_btn = findViewById(R.id.filter_btn);
        viewPager = findViewById(R.id.viewPager);
        // Opens the filter panel and builds a new filter list each time it opens.
        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradient_layout.setVisibility(View.VISIBLE);
                option_layout.setVisibility(View.GONE);
                setupViewPager();
            }
        });
        imageeffect_cancel = findViewById(R.id.imageeffect_cancel);
        // Closes the filter panel; the filtered image stays on screen and in filterbitmap.
        imageeffect_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradient_layout.setVisibility(View.GONE);
                option_layout.setVisibility(View.VISIBLE);

            }
        });
        adjust_layout=findViewById(R.id.adjust_layout);
         adjust_btn=findViewById(R.id.adjust_btn);
         // Opens the adjust panel with brightness selected: its icon pressed and only its bar
         // visible. The buttons and bars used here are assigned further down in onCreate.
         adjust_btn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 option_layout.setVisibility(View.GONE);
                 adjust_layout.setVisibility(View.VISIBLE);
                 brightness_btn.setImageResource(R.mipmap.brightness_press);
                 contrast_btn.setImageResource(R.mipmap.contrast_normal);
                 saturation_btn.setImageResource(R.mipmap.saturation_normal);
                 sharpness_btn.setImageResource(R.mipmap.sharpen_normal);
                 brightness_seek.setVisibility(View.VISIBLE);
                 contrast_seek.setVisibility(View.GONE);
                 saturation_seek.setVisibility(View.GONE);
                 sharpness_seek.setVisibility(View.GONE);
             }
         });
         brightness_btn=findViewById(R.id.brightness_btn);
         // Each adjust button shows only its own bar and switches its icon to the pressed state
         // and the other three to normal.
         brightness_btn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 brightness_seek.setVisibility(View.VISIBLE);
                 contrast_seek.setVisibility(View.GONE);
                 saturation_seek.setVisibility(View.GONE);
                 sharpness_seek.setVisibility(View.GONE);
                 brightness_btn.setImageResource(R.mipmap.brightness_press);
                 contrast_btn.setImageResource(R.mipmap.contrast_normal);
                 saturation_btn.setImageResource(R.mipmap.saturation_normal);
                 sharpness_btn.setImageResource(R.mipmap.sharpen_normal);
             }
         });
         
         brightness_seek=findViewById(R.id.brightness_seek);
         // Progress 50 maps to a brightness offset of 50 * 5.1 - 255 = 0, the neutral start.
         brightness_seek.setProgress(50);
        
        brightness_seek.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener(){
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // The offset is added to each colour channel, e.g. progress 60 gives 60 *
                        // 5.1 - 255 = 51.
                        brightness_float= seekBar.getProgress()*5.1f-255;
                        // A new image is only built when the offset lies within -170..220, which
                        // is roughly progress 17..93. For example, 16 gives -173.4 and 94 gives
                        // 224.4. Outside that window the previous filterbitmap is shown again
                        // unchanged, or finalbitmap while there is none yet.
                        if (brightness_float>=-170 && brightness_float<=220)
                          filterbitmap=image_adjust_handler(contrast_float,brightness_float,saturation_float);
                        main_image.setImageBitmap(filterbitmap != null ? filterbitmap : finalbitmap);


                    }
                });
         contrast_btn=findViewById(R.id.contrast_btn);
         contrast_btn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 contrast_seek.setVisibility(View.VISIBLE);
                 brightness_seek.setVisibility(View.GONE);
                 saturation_seek.setVisibility(View.GONE);
                 sharpness_seek.setVisibility(View.GONE);
                 brightness_btn.setImageResource(R.mipmap.brightness_normal);
                 contrast_btn.setImageResource(R.mipmap.contrast_press);
                 saturation_btn.setImageResource(R.mipmap.saturation_normal);
                 sharpness_btn.setImageResource(R.mipmap.sharpen_normal);
             }
         });
         contrast_seek=findViewById(R.id.contrast_seek);
         // Max 20 and start 10 give contrast factors from 0.0 to 2.0 in steps of 0.1, starting at
         // the neutral 1.0.
         contrast_seek.setMax(20);
         contrast_seek.setProgress(10);
        contrast_seek.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener(){
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // Progress 15 gives 1.5, so a red value of 100 becomes 150 before the
                        // brightness offset; results past 255 are clamped by the colour filter.
                        contrast_float= 0.1f*seekBar.getProgress();
                        // The image is rebuilt from finalbitmap with all three current values, so
                        // earlier brightness or saturation choices are kept, while a filter or
                        // blur held in filterbitmap is replaced.
                        filterbitmap=image_adjust_handler(contrast_float,brightness_float,saturation_float);
                   
                        // Unlike brightness, contrast always shows the newly built result.
                        main_image.setImageBitmap(filterbitmap);


                    }
                });
        saturation_btn=findViewById(R.id.saturation_btn);
        saturation_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saturation_seek.setVisibility(View.VISIBLE);
                contrast_seek.setVisibility(View.GONE);
                brightness_seek.setVisibility(View.GONE);
                sharpness_seek.setVisibility(View.GONE);
                brightness_btn.setImageResource(R.mipmap.brightness_normal);
                contrast_btn.setImageResource(R.mipmap.contrast_normal);
                saturation_btn.setImageResource(R.mipmap.saturation_press);
                sharpness_btn.setImageResource(R.mipmap.sharpen_normal);
            }
        });
        saturation_seek=findViewById(R.id.saturation_seek);
        // Progress 50 maps to saturation 50 / 50 = 1.0, the neutral start.
        saturation_seek.setProgress(50);
        saturation_seek.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener(){
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // Progress 0 gives 0, a grey image, and 75 gives 1.5, stronger colours;
                        // like contrast, the rebuild keeps the other two current values.
                        saturation_float= seekBar.getProgress() / 50f;
                        filterbitmap=image_adjust_handler(contrast_float,brightness_float,saturation_float);
                      
                        main_image.setImageBitmap(filterbitmap);

                    }
                });
        sharpness_btn=findViewById(R.id.sharpness_btn);
        sharpness_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharpness_seek.setVisibility(View.VISIBLE);
                contrast_seek.setVisibility(View.GONE);
                brightness_seek.setVisibility(View.GONE);
                saturation_seek.setVisibility(View.GONE);
                brightness_btn.setImageResource(R.mipmap.brightness_normal);
                contrast_btn.setImageResource(R.mipmap.contrast_normal);
                saturation_btn.setImageResource(R.mipmap.saturation_normal);
                sharpness_btn.setImageResource(R.mipmap.sharpen_press);
            }
        });
        sharpness_seek=findViewById(R.id.sharpness_seek);
        // Sharpness has no starting progress set here and works from finalbitmap alone, without
        // the other adjustment values.
        sharpness_seek.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener(){
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                       
                        // Progress 75 gives x = 0.5; for an opaque pixel convert_sharpenBitmap
                        // then adds 127.5 to red, 63.75 to green and 31.875 to blue.
                        float sharpnessValue= seekBar.getProgress() / 150f ;
                        
                        // Starting from finalbitmap alone means the result replaces any filter,
                        // blur or adjustment held in filterbitmap, and a later brightness,
                        // contrast or saturation change replaces it in turn.
                        filterbitmap = convert_sharpenBitmap(finalbitmap,sharpnessValue);
                        main_image.setImageBitmap(filterbitmap);
                    }
                });
         cancel_adjust=findViewById(R.id.cancel_adjust);
         // Closes the adjust panel; the adjusted image stays on screen and in filterbitmap.
         cancel_adjust.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 option_layout.setVisibility(View.VISIBLE);
                 adjust_layout.setVisibility(View.GONE);
             }
         });
        
         // The output folder is resolved once here, before any save can happen.
         appname_folder=CreateAppName_Folder();
         save_btn=findViewById(R.id.save_btn);
         save_btn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Success leads to the preview screen; on failure the screen stays as it is and
                 // no message is shown.
                 if(Save_Image()) {
                     Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_SHORT)
                             .show();
                     Intent intent=new Intent(GlitterEffectActivity.this,PhotoPreviewActivity.class);
                     // saved_image_path is only set inside Save_Image, so this must run after a
                     // successful save.
                     intent.putExtra("ImagePath",saved_image_path);
                     startActivity(intent);
                     finish();
                     
                     // If no ad has loaded yet, the save still completes and only a debug line is
                     // logged.
                     if (cahInterstitialAd.isLoaded()) {
                         cahInterstitialAd.show();
                     } else {
                         Log.d("TAG", "The interstitial wasn't loaded yet.");
                     }
                 }
             }
         });
        
    }

    /**
     * Returns a folder named after the app_name string under external storage, creating it when
     * missing. If creating it fails, the external storage root itself is returned instead.
     */
    File CreateAppName_Folder()
    {
        
        File mediaStorageDir;
        
        // Both branches take the external storage root, so the API level makes no difference to
        // the result.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            mediaStorageDir= Environment.getExternalStorageDirectory();
        }else {
            mediaStorageDir = Environment.getExternalStorageDirectory();
        }
        // A null root is looked up once more and returned without the app folder appended.
        if(mediaStorageDir==null)
        {
            mediaStorageDir=Environment.getExternalStorageDirectory();
        }
        else
        {
            String appname = getResources().getString(R.string.app_name);
            mediaStorageDir = new File(mediaStorageDir, appname);
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    mediaStorageDir = Environment.getExternalStorageDirectory();
                    return mediaStorageDir;
                }
            }
        }
        return mediaStorageDir;
    }
    
    
    /**
     * Path of the most recently saved file, passed to PhotoPreviewActivity under the key
     * ImagePath.
     */
    String saved_image_path;
    
    /**
     * Captures main_layout, writes it as a timestamped JPEG in appname_folder and asks the media
     * scanner to index it. Returns true only when no exception occurs and compress reports
     * success.
     */
    boolean Save_Image(){

        File imgf = null;
        if (appname_folder != null && appname_folder.exists()) {
            // The millisecond timestamp keeps file names distinct between saves: the prefix, the
            // current time in milliseconds, then .jpg.
            imgf = new File(appname_folder, "Glitter And Pixel_" + System.currentTimeMillis() + ".jpg");
        }

        try {
            Bitmap b = GetLayoutBitmap();
            // If appname_folder was null or missing, imgf is still null here; the resulting
            // exception is caught below and false is returned.
            ImageUri = Uri.parse("file://" + imgf.getPath());
            saved_image_path=imgf.getPath();
            // The stream is closed whether or not writing succeeds.
            try (FileOutputStream fos = new FileOutputStream(imgf)) {
                // The image is written as JPEG at quality 70 out of 100, so any transparency in
                // the capture is lost. A failed write, e.g. on a full storage, returns false.
                if (!b.compress(Bitmap.CompressFormat.JPEG, 70, fos))
                    return false;
                fos.flush();
            }

            // Indexing the new file makes it appear in the device's media store; the null callback
            // means the scan result is not awaited.
            MediaScannerConnection.scanFile(this,  new String[]{imgf.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Renders main_layout, with everything drawn inside it, into the view's drawing cache and
     * returns a copy. postInvalidate only schedules a later redraw, so the capture reflects the
     * layout as it is now.
     */
    public Bitmap GetLayoutBitmap() {
        main_layout.postInvalidate();
        main_layout.setDrawingCacheEnabled(true);
        main_layout.buildDrawingCache();
        // The copy is needed because destroyDrawingCache on the next line releases the cache
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(main_layout.getDrawingCache());
        main_layout.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Blurs srcBitmap with RenderScript's intrinsic blur into a new ARGB_8888 bitmap of the same
     * size and returns it. The annotation marks API 17, the level where that intrinsic became
     * available.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap createBlurBitmap(Bitmap srcBitmap, float radius) {
        // The intrinsic accepts radii above 0 and up to 25, so 0 or less becomes 0.1 and anything
        // over 25 becomes 25.
        if (radius <= 0) {
            radius = 0.1f;
        } else if (radius > 25) {
            radius = 25f;
        }

        Bitmap bitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // A new RenderScript context is created per call and destroyed at the end, so nothing is
        // kept between blurs.
        RenderScript rs = RenderScript.create(this);
        Allocation input = Allocation.createFromBitmap(rs, srcBitmap);
        Allocation output = Allocation.createFromBitmap(rs, bitmap);
        // U8_4 is four unsigned bytes per pixel, the layout of an ARGB_8888 bitmap.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        // Moves the blurred pixels from the output allocation into bitmap before the context is
        // destroyed.
        output.copyTo(bitmap);
        rs.destroy();
        return bitmap;
    }

    /**
     * Builds a new adapter holding a single filter list page titled Filters, with this activity as
     * the fragment's listener, and sets it on viewPager.
     */
    public void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        filters_list_fragment = new FiltersListFragment();
        filters_list_fragment.setListener(this);

        adapter.addFragment(filters_list_fragment, "Filters");

        viewPager.setAdapter(adapter);

    }

    /**
     * Applies the chosen filter to a fresh copy of finalbitmap, so filters never stack: choosing
     * one after another shows only the last. The copy is kept in filterbitmap and is mutable and
     * ARGB_8888 whatever finalbitmap's own config is.
     */
    @Override
    public void onFilterSelected(Filter filter) {
        filterbitmap = finalbitmap.copy(Bitmap.Config.ARGB_8888, true);
        main_image.setImageBitmap(filter.processFilter(filterbitmap));
    }
    
    /**
     * Returns a new bitmap made by drawing bitmap through a colour matrix that adds x times alpha
     * to red, half of that to green and a quarter of it to blue.
     */
    Bitmap convert_sharpenBitmap(Bitmap bitmap,float x)
    {

        // Rows are red, green, blue and alpha; each output channel is the row's weights times R,
        // G, B and A plus the last column. For an opaque pixel with x = 0.2, red gains 51, green
        // 25.5 and blue 12.75, clamped at 255.
        ColorMatrix cmSharpen = new ColorMatrix(new float[] {
                1, 0, 0, x, 0,
                0, 1, 0, x/2, 0,
                0, 0, 1, x/4, 0,
                0, 0, 0, 1, 0
        });

        Bitmap sharpenedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()); // important to use source bitmap config
        Canvas canvas = new Canvas(sharpenedBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cmSharpen));
        // Drawing through the paint applies the matrix to every source pixel as it is copied into
        // the new bitmap.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return  sharpenedBitmap;
        
    }
 
    /**
     * Builds a new image from finalbitmap in two passes, first contrast and brightness, then
     * saturation. Callers pass the activity's shared adjustment values, so each call reflects all
     * three.
     */
    Bitmap image_adjust_handler(float contrastValue,float brightnessValue,float saturationValue){

        // Each colour channel is multiplied by contrastValue and then offset by brightnessValue,
        // and alpha is left alone. With contrast 1.2 and brightness 51, a red of 100 becomes 100 *
        // 1.2 + 51 = 171.
        ColorMatrix cmContrast_Brightness = new ColorMatrix(new float[] {
                contrastValue, 0, 0, 0, brightnessValue,
                0, contrastValue, 0, 0, brightnessValue,
                0, 0, contrastValue, 0, brightnessValue,
                0, 0, 0, 1, 0
        });
        Bitmap contrastBitmap = Bitmap.createBitmap(finalbitmap.getWidth(), finalbitmap.getHeight(), finalbitmap.getConfig()); // important to use source bitmap config
        Canvas contrastCanvas = new Canvas(contrastBitmap);
        Paint contrastPaint = new Paint();
        contrastPaint.setColorFilter(new ColorMatrixColorFilter(cmContrast_Brightness));
        contrastCanvas.drawBitmap(finalbitmap, 0, 0, contrastPaint);

        // setSaturation builds a matrix that blends each pixel with its grey value: 0 gives grey,
        // 1 leaves colours as they are and values above 1 strengthen them.
        ColorMatrix saturationMatrix=new ColorMatrix();
       
        saturationMatrix.setSaturation(saturationValue);
        contrastPaint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
        // The second pass redraws contrastBitmap over itself through the saturation filter set on
        // the same paint.
        contrastCanvas.drawBitmap(contrastBitmap,0,0,contrastPaint);
        return contrastBitmap;
    }
    
    /**
     * Handles clicks from views that report to this activity: for a listed pattern id it sets
     * PAINT mode, highlights the matching container of that category and loads four frames whose
     * names start with the given prefix. Ids not listed are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Pattern n of a category uses the n-th letter as its prefix, e.g. normal_image_3
            // loads normal_c1 to normal_c4 and highlights normal_Lay3.
            case R.id.normal_image_1:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                normal_pattern(R.id.normal_Lay1);
                setBitmapDraw("normal_a", 4);
                break;
            case R.id.normal_image_2:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                normal_pattern(R.id.normal_Lay2);
                setBitmapDraw("normal_b", 4);
                break;
            case R.id.normal_image_3:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                normal_pattern(R.id.normal_Lay3);
                setBitmapDraw("normal_c", 4);
                break;
            case R.id.normal_image_4:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                normal_pattern(R.id.normal_Lay4);
                setBitmapDraw("normal_d", 4);
                break;
            case R.id.normal_image_5:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                normal_pattern(R.id.normal_Lay5);
                setBitmapDraw("normal_e", 4);
                break;
            case R.id.normal_image_6:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                normal_pattern(R.id.normal_Lay6);
                setBitmapDraw("normal_f", 4);
                break;
            case R.id.normal_image_7:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                normal_pattern(R.id.normal_Lay7);
                setBitmapDraw("normal_g", 4);
                break;


            // Star patterns follow the same scheme: star_image_n loads the star frames with the
            // n-th letter and highlights star_Lay n.
            case R.id.star_image_1:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                star_pattern(R.id.star_Lay1);
                setBitmapDraw("star_a", 4);
                break;
            case R.id.star_image_2:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                star_pattern(R.id.star_Lay2);
                setBitmapDraw("star_b", 4);
                break;
            case R.id.star_image_3:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                star_pattern(R.id.star_Lay3);
                setBitmapDraw("star_c", 4);
                break;
            case R.id.star_image_4:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                star_pattern(R.id.star_Lay4);
                setBitmapDraw("star_d", 4);
                break;
            case R.id.star_image_5:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                star_pattern(R.id.star_Lay5);
                setBitmapDraw("star_e", 4);
                break;
            case R.id.star_image_6:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                star_pattern(R.id.star_Lay6);
                setBitmapDraw("star_f", 4);
                break;
            case R.id.star_image_7:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                star_pattern(R.id.star_Lay7);
                setBitmapDraw("star_g", 4);
                break;



            // Flower patterns follow the same scheme, letters a to i for the nine containers.
            case R.id.flower_image_1:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                flower_pattern(R.id.flower_Lay1);
                setBitmapDraw("flower_a", 4);
                break;
            case R.id.flower_image_2:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                flower_pattern(R.id.flower_Lay2);
                setBitmapDraw("flower_b", 4);
                break;
            case R.id.flower_image_3:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                flower_pattern(R.id.flower_Lay3);
                setBitmapDraw("flower_c", 4);
                break;
            case R.id.flower_image_4:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                flower_pattern(R.id.flower_Lay4);
                setBitmapDraw("flower_d", 4);
                break;
            case R.id.flower_image_5:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                flower_pattern(R.id.flower_Lay5);
                setBitmapDraw("flower_e", 4);
                break;
            case R.id.flower_image_6:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                flower_pattern(R.id.flower_Lay6);
                setBitmapDraw("flower_f", 4);
                break;
            case R.id.flower_image_7:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                flower_pattern(R.id.flower_Lay7);
                setBitmapDraw("flower_g", 4);
                break;
            case R.id.flower_image_8:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                flower_pattern(R.id.flower_Lay8);
                setBitmapDraw("flower_h", 4);
                break;
            case R.id.flower_image_9:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                flower_pattern(R.id.flower_Lay9);
                setBitmapDraw("flower_i", 4);
                break;



            // Heart patterns follow the same scheme, letters a to j for the ten containers.
            case R.id.heart_image_1:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                heart_pattern(R.id.heart_Lay1);
                setBitmapDraw("heart_a", 4);
                break;
            case R.id.heart_image_2:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                heart_pattern(R.id.heart_Lay2);
                setBitmapDraw("heart_b", 4);
                break;
            case R.id.heart_image_3:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                heart_pattern(R.id.heart_Lay3);
                setBitmapDraw("heart_c", 4);
                break;
            case R.id.heart_image_4:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                heart_pattern(R.id.heart_Lay4);
                setBitmapDraw("heart_d", 4);
                break;
            case R.id.heart_image_5:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                heart_pattern(R.id.heart_Lay5);
                setBitmapDraw("heart_e", 4);
                break;
            case R.id.heart_image_6:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                heart_pattern(R.id.heart_Lay6);
                setBitmapDraw("heart_f", 4);
                break;
            case R.id.heart_image_7:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                heart_pattern(R.id.heart_Lay7);
                setBitmapDraw("heart_g", 4);
                break;
            case R.id.heart_image_8:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                heart_pattern(R.id.heart_Lay8);
                setBitmapDraw("heart_h", 4);
                break;
            case R.id.heart_image_9:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                heart_pattern(R.id.heart_Lay9);
                setBitmapDraw("heart_i", 4);
                break;
            case R.id.heart_image_10:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                heart_pattern(R.id.heart_Lay10);
                setBitmapDraw("heart_j", 4);
                break;



            // Other patterns follow the same scheme, letters a to m for the thirteen containers.
            case R.id.other_image_1:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay1);

                setBitmapDraw("other_a", 4);
                break;
            case R.id.other_image_2:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay2);

                setBitmapDraw("other_b", 4);
                break;
            case R.id.other_image_3:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay3);

                setBitmapDraw("other_c", 4);
                break;
            case R.id.other_image_4:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay4);

                setBitmapDraw("other_d", 4);
                break;
            case R.id.other_image_5:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay5);

                setBitmapDraw("other_e", 4);
                break;
            case R.id.other_image_6:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay6);

                setBitmapDraw("other_f", 4);
                break;
            case R.id.other_image_7:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay7);

                setBitmapDraw("other_g", 4);
                break;
            case R.id.other_image_8:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay8);

                setBitmapDraw("other_h", 4);
                break;
            case R.id.other_image_9:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay9);

                setBitmapDraw("other_i", 4);
                break;
            case R.id.other_image_10:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay10);

                setBitmapDraw("other_j", 4);
                break;
            case R.id.other_image_11:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay11);

                setBitmapDraw("other_k", 4);
                break;
            case R.id.other_image_12:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay12);

                setBitmapDraw("other_l", 4);
                break;
            case R.id.other_image_13:
                drawing_view.selectedMode = Drawing_View.Mode.PAINT;
                other_pattern(R.id.other_Lay13);

                setBitmapDraw("other_m", 4);
                break;
        }

    }

    /**
     * Gives the normal container whose id equals i a white background and every other one a
     * transparent one; an id not in the array leaves all of them transparent.
     */
    public void normal_pattern(int i) {
        for (int j = 0; j < normal_pattern.length; j++) {
            if (normal_pattern[j].getId() == i) {
                normal_pattern[j].setBackgroundColor(getResources().getColor(android.R.color.white));
            } else {
                normal_pattern[j].setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    /**
     * Same highlighting as normal_pattern, over the star containers.
     */
    public void star_pattern(int i) {
        for (int j = 0; j < star_pattern.length; j++) {
            if (star_pattern[j].getId() == i) {
                star_pattern[j].setBackgroundColor(getResources().getColor(android.R.color.white));
            } else {
                star_pattern[j].setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    /**
     * Same highlighting as normal_pattern, over the flower containers.
     */
    public void flower_pattern(int i) {
        for (int j = 0; j < flower_pattern.length; j++) {
            if (flower_pattern[j].getId() == i) {
                flower_pattern[j].setBackgroundColor(getResources().getColor(android.R.color.white));
            } else {
                flower_pattern[j].setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    /**
     * Same highlighting as normal_pattern, over the heart containers.
     */
    public void heart_pattern(int i) {
        for (int j = 0; j < heart_pattern.length; j++) {
            if (heart_pattern[j].getId() == i) {
                heart_pattern[j].setBackgroundColor(getResources().getColor(android.R.color.white));
            } else {
                heart_pattern[j].setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    /**
     * Same highlighting as normal_pattern, over the other containers.
     */
    public void other_pattern(int i) {
        for (int j = 0; j < other_pattern.length; j++) {
            if (other_pattern[j].getId() == i) {
                other_pattern[j].setBackgroundColor(getResources().getColor(android.R.color.white));
            } else {
                other_pattern[j].setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }


    /**
     * Only the pen bar's id is handled; the eraser, blur and adjustment bars have their own
     * listeners.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.pen_seek:
                // The brush size falls as progress rises: 4 + 10 - progress, so progress 0 gives
                // 14 and the bar's max of 6 gives 8.
                if (progress != max)
                    drawing_view.setPenBrushSize(min + max - steps * progress);
                break;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * This loads count frames named prefix + 1..count from drawable resources. For example,
     * ("star_c", 4) loads star_c1..star_c4. The shared list is cleared first, so the drawing view
     * only receives the new set.
     */
    void setBitmapDraw(String prefix, int count){
        array_bitmap.clear();
        for (int i = 0; i < count; i++) {
            // getIdentifier resolves the drawable by name at run time, e.g. prefix heart_b with i
            // = 0 looks up heart_b1.
            array_bitmap.add(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(prefix + (i + 1), "drawable", getPackageName())));
        }
        // The overlay gets the same list object again, now holding the new frames.
        drawing_view.setBitmap(array_bitmap);
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static view fields would otherwise keep this finished screen and its views alive.
        resize_eraseseekbar = null;
        gradient_layout = null;
    }

    /**
     * Asks before leaving. The positive button, labelled No, only closes the dialog; the negative
     * one, labelled yes, drops both static bitmaps and finishes the screen.
     */
    @Override
    public void onBackPressed() {

        new AlertDialog.Builder(this)
                .setMessage("Do you want to go back without saving this image?")
                .setPositiveButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setNegativeButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // finalbitmap is set again in the next onCreate, but filterbitmap is not,
                        // so without clearing it a later visit's blur and brightness display would
                        // pick up this visit's result.
                        finalbitmap = null;
                        filterbitmap = null;
                        GlitterEffectActivity.this.finish();

                    }
                }).show();

    }
}
