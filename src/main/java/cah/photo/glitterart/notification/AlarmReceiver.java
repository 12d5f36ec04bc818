/*
 * Posts a reminder notification that opens MainActivity when a broadcast arrives, unless the
 * "noti" entry in the private "noticheck" preferences holds a string. In that case nothing is
 * shown, and the entry is written back as null, which SharedPreferences treats as a removal, so
 * the next broadcast notifies again.
 */
package cah.photo.glitterart.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cah.photo.glitterart.MainActivity;
import cah.photo.glitterart.R;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Notification id, starting at 100. The increment after notify lives only in this receiver
     * object, so a new receiver posts with 100 again and replaces the earlier notification that
     * has that id.
     */
    int MID = 100;

    @Override
    public void onReceive(Context context, Intent intent) {

        long when = System.currentTimeMillis();

        SharedPreferences sp=context.getSharedPreferences("noticheck",Context.MODE_PRIVATE);
        String checkval=sp.getString("noti",null);

        // A missing entry reads as null, the default given above, and means notifications are not
        // suppressed.
        if (checkval==null)
        {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26 on, and the builder below targets channel "default",
            // so it must be registered there. Creating an existing channel id again does not reset
            // its importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("default",
                        "Channel name",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Channel description");
                notificationManager.createNotificationChannel(channel);
            }

            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher);

            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras; FLAG_IMMUTABLE, which API 31 requires to be stated, keeps it unchanged by
            // others. CLEAR_TOP brings back an existing MainActivity rather than stacking a new
            // one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "default");

            // On API 26 and later, the channel governs sound and importance, so the priority,
            // sound and vibration set here shape alerts on older versions. The vibration array
            // alternates wait and vibrate lengths in milliseconds.
            notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("Apply glitter effect into your photo, Click to start"))
                    .setSound(soundUri)
                    .setSmallIcon(R.drawable.noti_icon)
                    .setLargeIcon(icon)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            notificationManager.notify(MID, notificationBuilder.build());
            MID++;
        }
        else
        {
            SharedPreferences.Editor editor=sp.edit();
            editor.putString("noti",null);
            // commit writes to storage before it returns, so the cleared entry is saved before
            // onReceive ends.
            editor.commit();
        }

    }

}
