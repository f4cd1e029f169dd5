/*
 * Receives Firebase Cloud Messaging messages and turns their notification part into a local system
 * notification. onMessageReceived logs the sender and any data payload, then passes the
 * notification body to showNotification. showNotification creates the notification channel on
 * Android 8.0 and later and posts a notification that opens a web page when tapped. Errors in
 * either method are printed and swallowed.
 */
package com.jalsano;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.jalsano.app.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {

            Log.d("FCM Service", "From: " + remoteMessage.getFrom());

            if (remoteMessage.getData().size() > 0) {
                Log.d("FCM Service", "Message data payload: " + remoteMessage.getData());
            }

            // Data-only messages produce no notification; only a message with a notification part
            // reaches showNotification.
            if (remoteMessage.getNotification() != null) {
                Log.d("FCM Service", "Message Notification Body: " + remoteMessage.getNotification().getBody());
                showNotification(remoteMessage.getNotification().getBody());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void showNotification(String message)
    {
        try {


            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.google.com/"));

            // FLAG_ONE_SHOT lets the pending intent be sent only once, and request code 0 is used
            // for every notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                try {

                    // Channels exist only from API 26; calling createNotificationChannel again
                    // with the same ID updates the name and description, so the description
                    // follows the latest message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        String ChannelID = "Wallpapers Collection";
                        String ChannelName = "Wallpapers Collection";
                        String ChannelDesc = message;

                        // On API 26 and later the channel's low importance governs, not the
                        // PRIORITY_MAX set on the builder, which only older versions use.
                        int importance = NotificationManager.IMPORTANCE_LOW;
                        NotificationChannel mChannel = new NotificationChannel(ChannelID, ChannelName, importance);
                        mChannel.setDescription(ChannelDesc);
                        mChannel.enableLights(true);
                        mChannel.setLightColor(Color.RED);
                        mChannel.enableVibration(true);
                        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                        mNotificationManager.createNotificationChannel(mChannel);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            // The builder's channel ID must match the channel created above, or on API 26 and
            // later the notification is not shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"Wallpapers Collection");
            builder.setContentTitle("Wallpapers Collection");
            builder.setContentText(message);
            builder.setSmallIcon(R.drawable.logo);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo));
            builder.setAutoCancel(true);
            builder.setSound(sound);
            builder.setColor(Color.parseColor("#00D20B"));
            builder.setContentIntent(pendingIntent);
            builder.setChannelId("Wallpapers Collection");
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            // With a fixed ID of 8, each new notification replaces the previous one if it is still
            // shown.
            mNotificationManager.notify(8, builder.build());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
