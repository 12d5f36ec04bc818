/*
 * Shows a grid of the .jpg images found in a folder named after the app on external storage, with
 * a banner and an interstitial ad. onCreate sets up the ads and the image loader, then starts
 * load_image_list, which lists and sorts the paths on a background thread and, back on the UI
 * thread, either hands them to My_text_art_adapter or shows the empty-state text. The adapter
 * draws each thumbnail through the loader and, on a tap, opens PhotoPreviewActivity and closes
 * this screen. initImageLoader runs before the task starts, so the loader is ready when the
 * adapter first uses it.
 */
package cah.photo.glitterart;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("WrongConstant")
public class MyPhotosActivity extends AppCompatActivity {

    private AdView cahAdView;
    InterstitialAd cahInterstitialAd;

    TextView no_txt;
    /**
     * Written on the background thread in doInBackground and read in onPostExecute; it is null
     * until the task runs.
     */
    ArrayList<String> image_List;
    GridView image_grid_list;
    ImageLoader imgLoader;
    ImageView back_btn_click;
    /**
     * Kept as a field so onDestroy can cancel the scan and reach its dialog.
     */
    load_image_list image_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);

        MobileAds.initialize(this, getString(R.string.app_id));

        cahInterstitialAd = new InterstitialAd(this); //interstitial

        cahInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        cahInterstitialAd.loadAd(new AdRequest.Builder().build());


        // The ad is reloaded after each close, so a fresh one can be ready for the next thumbnail
        // tap.
        cahInterstitialAd.setAdListener(new AdListener() {      //admob show ads
            @Override
            public void onAdClosed() {
                cahInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        cahAdView = findViewById(R.id.adView);//Banner
        AdRequest cahAdRequest = new AdRequest.Builder().build();
        cahAdView.loadAd(cahAdRequest);
        initImageLoader();
        no_txt = findViewById(R.id.no_txt);
        image_grid_list = findViewById(R.id.image_list);
        image_task = new load_image_list();
        image_task.execute();
        back_btn_click = findViewById(R.id.btnBack);
        back_btn_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

    }


    /**
     * RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, so a 540x590 image takes about 637
     * KB instead of 1.27 MB. The weak memory cache lets the garbage collector drop cached bitmaps
     * under memory pressure.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(options).build();
        // getInstance returns one shared loader for the whole process, so this configuration
        // reaches every caller of it.
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A scan still running is cancelled, so it no longer touches this screen, and its dialog is
     * closed before the window goes.
     */
    @Override
    protected void onDestroy() {
        image_task.cancel(true);
        // loading stays null when the activity was already finishing at onPreExecute, so it is
        // checked before use.
        if (image_task.loading != null && image_task.loading.isShowing()) {
            image_task.loading.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returning to a stopped grid relaunches it from its own intent, so the folder is scanned
     * again and added or removed images show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    /**
     * Keeps its own copy of the path list, so later changes to image_List do not reach a grid that
     * is already shown.
     */
    public class My_text_art_adapter extends BaseAdapter {
        private final Context mContext;
        ArrayList<String> data = new ArrayList<String>();
        private LayoutInflater inflater;
        int width;
        private int height;
        ImageLoader imageLoader;

        public My_text_art_adapter(Context c, ArrayList<String> valueList, ImageLoader imageLoader) {
            mContext = c;
            inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            data.addAll(valueList);
            this.imageLoader = imageLoader;
            // Each cell is half the screen wide and 50 px taller than it is wide. On a 1080 px
            // screen this gives width 540 and height 590.
            width = mContext.getResources().getDisplayMetrics().widthPixels;
            width = width / 2;
            height = width + 50;
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses a recycled cell and its ViewHolder when the grid passes one in, and inflates a
         * new cell only when convertView is null. The image, the size and the click target are set
         * on every call because a recycled cell still holds another position's values.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_imageview, null);
                holder = new ViewHolder();
                holder.ivThumb = convertView
                        .findViewById(R.id.ivImageThumb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The loader takes a URI string, so the plain path gets the file scheme in front of
            // it.
            imageLoader.displayImage(Uri.parse("file://" + data.get(position)).toString(), holder.ivThumb);// Load image by uri
            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(width, height);
            holder.ivThumb.setLayoutParams(parms);
            holder.ivThumb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tap opens the preview for this path, then closes the grid, then shows
                    // the interstitial only if one has finished loading.
                    Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                    intent.putExtra("ImagePath", data.get(position));
                    mContext.startActivity(intent);
                    finish();
                    if (cahInterstitialAd.isLoaded()) {
                        cahInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }

                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView ivThumb;
        }
    }

    /**
     * The pre and post steps touch views on the UI thread, while doInBackground only reads the
     * file system and fills image_List.
     */
    class load_image_list extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog loading = null;
        My_text_art_adapter imageadapter;

        @Override
        protected void onPreExecute() {
            // No dialog is made once the activity is closing, which is why later dismiss calls
            // check loading for null.
            if (!MyPhotosActivity.this.isFinishing()) {
                loading = new ProgressDialog(MyPhotosActivity.this);
                loading.setMessage("Loading...");
                loading.setCancelable(false);
                loading.setCanceledOnTouchOutside(true);
                loading.show();
            }

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The scanned folder is the external storage root joined with the app_name string.
            String path = Environment.getExternalStorageDirectory()
                    .getPath() + "/" + MyPhotosActivity.this.getResources().getString(R.string.app_name);
            image_List = new ArrayList<String>();
            File folder = new File(path);
            // A missing folder leaves image_List empty, which onPostExecute turns into the
            // empty-state text. The returned value is always true and is not read.
            if (folder.exists()) {

                String fileNames[] = folder.list();
                // list() gives null when the folder can't be read
                if (fileNames != null) {
                    for (String fileName : fileNames) {
                        String fullPath = folder.getPath() + "/" + fileName;
                        final File file = new File(fullPath);
                        // This is a case-sensitive suffix test on the bare letters, so "a.jpg"
                        // passes while "a.JPG" and "a.jpeg" do not.
                        if (file.getName().endsWith("jpg")) {
                            image_List.add(file.getPath());
                        }
                    }
                }
                // All entries share the folder prefix, so reverse order sorts by file name from
                // last to first. For example, b.jpg comes before a.jpg.
                Collections.sort(image_List, Collections.reverseOrder());
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {

            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // An adapter is built only when at least one image was found.
            if (image_List.size() > 0) {
                no_txt.setVisibility(View.GONE);
                imageadapter = new My_text_art_adapter(MyPhotosActivity.this, image_List, imgLoader);
                image_grid_list.setAdapter(imageadapter);
            } else {
                no_txt.setVisibility(View.VISIBLE);
            }
        }

    }

}
