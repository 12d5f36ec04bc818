/*
 * Launch screen that records today's date in preferences, schedules a daily broadcast to
 * AlarmReceiver, plays a frame animation, and after three seconds opens MainActivity. It also
 * shows an interstitial if one finished loading in that time. The interstitial listener reloads an
 * ad after each close.
 */
package cah.photo.glitterart;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cah.photo.glitterart.notification.AlarmReceiver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SplashActivity extends AppCompatActivity {

    InterstitialAd cahInterstitialAd;
    ImageView splash_animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        MobileAds.initialize(this, getString(R.string.app_id));

        cahInterstitialAd = new InterstitialAd(this); //interstitial

        cahInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        cahInterstitialAd.loadAd(new AdRequest.Builder().build());

        cahInterstitialAd.setAdListener(new AdListener() {      //admob show ads
            @Override
            public void onAdClosed() {
                cahInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });




        Calendar calNow = Calendar.getInstance();
        // The day is written as dd-MM-yyyy under "noti" in the "noticheck" file on every launch,
        // replacing the previous value.
        @SuppressLint("SimpleDateFormat") String dayNow = new SimpleDateFormat("dd-MM-yyyy").format(calNow.getTime());
        SharedPreferences shref = getSharedPreferences("noticheck", Context.MODE_PRIVATE);
        SharedPreferences.Editor edi = shref.edit();
        edi.putString("noti", dayNow);
        edi.apply();
        // The trigger is 10:00:00 today in local time, and the milliseconds keep calNow's value.
        // Launched at 09:15, the first broadcast comes at 10:00 the same day. Launched at 14:00,
        // that time has already passed, so AlarmManager fires it right away and then every 24
        // hours.
        Calendar calSet = (Calendar) calNow.clone();
        calSet.set(Calendar.HOUR_OF_DAY, 10);  // for 10 hour
        calSet.set(Calendar.MINUTE, 00);
        calSet.set(Calendar.SECOND, 00);

        Intent alarmintent = new Intent(SplashActivity.this, AlarmReceiver.class);
        // Request code 0 with the same intent gives an equal PendingIntent on each launch, so
        // setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingintent = PendingIntent.getBroadcast(SplashActivity.this, 0, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device; a broadcast that falls due while it sleeps is delivered
        // when it next wakes.
        manager.setRepeating(AlarmManager.RTC, calSet.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingintent);


        splash_animation = findViewById(R.id.splash_animation);
        splash_animation.setImageDrawable(getResources().getDrawable(
                R.drawable.splash_animation));
        AnimationDrawable loading_anm = (AnimationDrawable) splash_animation
                .getDrawable();
        loading_anm.start();
        // The handler is created on the main thread, so the delayed run happens there.
        // MainActivity is started and this screen finished before the ad is shown, so the ad
        // appears over MainActivity.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent startIntent = new Intent(SplashActivity.this,MainActivity.class);
                startActivity(startIntent);
                finish();
                if (cahInterstitialAd.isLoaded()) {
                    cahInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        }, 3000);
    }

}
