/*
 * Robolectric tests of the app's launch path and its daily reminder. The first builds
 * SplashActivity and checks what launch leaves behind: today's date under "noti" in the
 * "noticheck" preferences, a running animation, a daily alarm aimed at AlarmReceiver, and
 * MainActivity started once the main looper has advanced three seconds. The second broadcasts
 * straight to AlarmReceiver: a stored day suppresses one notification, and the next one is posted.
 */
package cah.photo.glitterart;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import cah.photo.glitterart.notification.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** The app's start: the splash stores the day, sets the daily reminder, then opens home. */
    @Test
    public void splashStoresTheDaySetsTheReminderAndOpensHome() {
        // setup() runs create, start and resume and makes the activity visible, so everything the
        // splash does at launch has already run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(today, splash.getSharedPreferences("noticheck", Context.MODE_PRIVATE).getString("noti", null));
        ImageView animation = splash.findViewById(R.id.splash_animation);
        assertTrue(((AnimationDrawable) animation.getDrawable()).isRunning());

        // If no alarm was set, this is null and the next line throws instead of failing an
        // assertion.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(splash.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. The L makes it a long to match
        // getIntervalMs.
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Only the clock time in the default time zone is compared, so the trigger may fall on
        // today or tomorrow, but the seconds must be zero.
        assertEquals("10:00:00", new SimpleDateFormat("HH:mm:ss").format(at.getTime()));
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isImmutable());

        // Nothing has started yet, so the hand-off to home is posted to the main looper with a
        // delay rather than done during launch.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Runs the tasks due within three seconds of looper time. A longer delay would leave the
        // next call null.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Starts home from the captured intent to prove that it really opens. isShown needs the
        // button and all its parents to be visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertTrue(main.findViewById(R.id.start_btn).isShown());
    }

    /** The alarm reaches the manifest's receiver; a stored day skips one reminder and is cleared. */
    @Test
    public void reminderIsSkippedOnceAfterALaunchThenPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("noticheck", Context.MODE_PRIVATE);
        // Any stored value counts as a launch day here. It need not match today.
        prefs.edit().putString("noti", "12-12-2026").commit();
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        // Delivery is queued on the main looper, so it must be idled before checking.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
        // After the skip, the key is removed and not just emptied.
        assertNull(prefs.getString("noti", null));

        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(getMainLooper()).idle();
        // With no day stored, exactly one notification is posted.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Tapping the notification opens MainActivity through an immutable PendingIntent.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }
}
