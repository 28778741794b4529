/*
 * Turns each incoming push message into a system notification that opens MainActivity. The
 * message's string extras are filtered into a map. A title containing a hashtag yields an article
 * link, and any other title yields a home link. Text, sound, channel and tap intent are then set
 * on one builder before it is posted. When the map is absent or any step throws, a bare
 * notification with only the icons and channel is posted instead.
 */
package com.lorvalor.jalangotv.myfirebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import c.c.c.j.b_2;

import app.util.AppConstants;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.lorvalor.jalangotv.MainActivity;
import com.lorvalor.jalangotv.R;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public PendingIntent pendingIntent = null;
    /**
     * Static, so the counter is shared by every instance of this service for the life of the
     * process.
     */
    public static int notificationId = 0;
    /**
     * These keep the previous message's values between calls; body is cleared for each message,
     * but hashtag is only overwritten when a title contains '#'.
     */
    public String body = null, hashtag = null, title = null;

    @Override
    public void a(b_2 remoteMessage) {
        Map<String, String> data = null;

        // build the data map from the message bundle if it has not been built yet
        if (remoteMessage.b_4 == null) {
            Bundle bundle = remoteMessage.a;
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            // Only String values are kept, and keys starting with google. or gcm. are dropped, as
            // are from, message_type and collapse_key. For example, a bundle holding title, from
            // and google.sent_time yields a map with only title.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String strValue = (String) value;
                    if ((!key.startsWith("google.")) &&
                            (!key.startsWith("gcm.")) &&
                            (!key.equals("from")) &&
                            (!key.equals("message_type")) &&
                            (!key.equals("collapse_key"))) {
                        arrayMap.put(key, strValue);
                    }
                }
            }
            // Storing the map back on the message means a later call with the same message reuses
            // it instead of rebuilding it.
            remoteMessage.b_4 = arrayMap;
        }
        data = remoteMessage.b_4;
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.large_icon);
        // The channel id starts as null; on Android O and later it is set to 10001 below, and
        // older versions have no channels.
        notificationBuilder = new NotificationCompat.Builder(this, null);
        notificationBuilder.setSmallIcon(R.mipmap.not_icon);

        notificationBuilder.setLargeIcon(bitmap);

        if (data != null) {
            try {
                // A missing title makes toString throw, which jumps to the outer catch and posts
                // the icon-only notification.
                title = data.get("title").toString();

                body = null;
                if (data.get("body") != null) {
                    body = data.get("body").toString();
                }

                // Any '#' selects the article path, and the hashtag comes from the first
                // space-separated word: for "#abc Big news", trendTag[0] is "#abc", hashtag
                // becomes "abc" and the shown title becomes "Big news".
                if (title.contains("#")) {
                    String trendTag[] = title.split(" ");
                    try {
                        hashtag = trendTag[0].replace("#", "").trim();
                        title = title.replace("#" + hashtag, "").trim();
                    } catch (Exception e) {//do nothing
                    }

                    Intent viewIntent = new Intent(this, MainActivity.class);
                    // The article link carries articlePrefix under firebasePrefix, plus the
                    // hashtag and trimmed title under the same id and name keys ViewArticle reads
                    // its extras from.
                    viewIntent.putExtra(AppConstants.firebasePrefix, AppConstants.articlePrefix);
                    viewIntent.putExtra(AppConstants.intentIdKey, hashtag);
                    viewIntent.putExtra(AppConstants.intentNameKey, title);
                    // CLEAR_TOP brings an existing MainActivity in the task forward and closes the
                    // activities above it, rather than placing a new copy on top.
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Each notification uses its own id as the request code, so a pending one keeps
                    // its own article, and FLAG_ONE_SHOT lets the PendingIntent fire only once.
                    pendingIntent = PendingIntent.getActivity(this, notificationId, viewIntent, PendingIntent.FLAG_ONE_SHOT);
                } else {
                    Intent viewIntent = new Intent(this, MainActivity.class);
                    // Titles without '#' open the home screen with no id or name extras.
                    viewIntent.putExtra(AppConstants.firebasePrefix, AppConstants.homePrefix);
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, notificationId, viewIntent, PendingIntent.FLAG_ONE_SHOT);
                }

                // Both branches set the same title, auto-cancel and default sound; only the text
                // differs, with a fixed line used when the message has no body.
                if (body != null) {
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(body);
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                } else {
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText("This and more on JalangoTV.com");
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                }

                notificationBuilder.setContentIntent(pendingIntent);


                // Creating a channel whose id already exists leaves its importance, lights and
                // vibration unchanged, so these settings take effect only when channel 10001 is
                // first created.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("10001", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.enableVibration(true);
                    // Values alternate off and on times in milliseconds, starting with a 100 ms
                    // wait.
                    channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400,});
                    notificationBuilder.setChannelId("10001");
                    notificationManager.createNotificationChannel(channel);
                }

                notificationManager.notify(notificationId, notificationBuilder.build());
                // Incremented only after notify returns, so the next message gets a new
                // notification id and PendingIntent request code; a throw before this point leaves
                // the id for reuse.
                notificationId++;
            }  catch (Exception e1) {
                // Fallback after any failure above: a fresh builder with only the icons and
                // channel, with no title, text or tap intent, is posted under the current id.
                try {
                    notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.large_icon);
                    notificationBuilder = new NotificationCompat.Builder(this, null);
                    notificationBuilder.setSmallIcon(R.mipmap.not_icon);

                    notificationBuilder.setLargeIcon(bitmap1);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel("10001", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                        channel.enableLights(true);
                        channel.setLightColor(Color.RED);
                        channel.enableVibration(true);
                        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400,});
                        notificationBuilder.setChannelId("10001");
                        notificationManager.createNotificationChannel(channel);
                    }

                    notificationManager.notify(notificationId, notificationBuilder.build());
                    notificationId++;
                } catch (Exception e2) {
                    // If the fallback also throws, only the exception message is logged and
                    // nothing is shown.
                    Log.d("FCM_ERROR", e2.getMessage());
                }
            }
        } else {
            // Without a data map, the same icon-only notification is posted.
            try {
                notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.large_icon);
                notificationBuilder = new NotificationCompat.Builder(this, null);
                notificationBuilder.setSmallIcon(R.mipmap.not_icon);

                notificationBuilder.setLargeIcon(bitmap1);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("10001", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400,});
                    notificationBuilder.setChannelId("10001");
                    notificationManager.createNotificationChannel(channel);
                }

                notificationManager.notify(notificationId, notificationBuilder.build());
                notificationId++;
            } catch (Exception e1) {
                Log.d("FCM_ERROR", e1.getMessage());
            }
        }
    }
}
