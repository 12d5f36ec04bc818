/*
 * Shows the privacy text from an HTML file bundled in the app's assets in a WebView, with a back
 * image that simply closes the screen.
 */
package cah.photo.glitterart;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PolicyActivity extends AppCompatActivity {

    ImageView settingback;
    WebView webViewprivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        settingback = findViewById(R.id.settingback);
        webViewprivacy = findViewById(R.id.webViewprivacy);
        WebSettings webSettings = webViewprivacy.getSettings();
        // JavaScript is turned on so that scripts inside the asset page can run.
        webSettings.setJavaScriptEnabled(true);

        webViewprivacy.loadUrl("file:///android_asset/privacyoption.html");

        settingback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
