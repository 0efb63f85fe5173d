/*
 * Shows each incoming push as a notification and records it in the application's push list. It
 * reads the "alert" text, creates the notification channel on Android 8 and newer, and posts a
 * notification that opens MainActivity with the alert attached. It then adds a PushData built from
 * the bundle to TdApplication.pushMessages.
 */
package push;

import activity.MainActivity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import application.TdApplication;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import org.jboss.aerogear.android.unifiedpush.MessageHandler;

import data.PushData;

import net.gefos.deintaxideutschland.R;

/** Callback invoked when a push is received to display it as a notification */
public class PushNotificationHandler implements MessageHandler {

  /**
   * One shared instance; the handler keeps no per-message state.
   */
  public static final PushNotificationHandler INSTANCE = new PushNotificationHandler();


  @Override
  public void onMessage(Context context, Bundle bundle) {
    String title = context.getString(R.string.app_name);
    // Bundle.getString gives null when the bundle has no "alert" key.
    String message = bundle.getString("alert");

    // Notification channels exist only from API 26. This runs on every message, and creating an
    // existing channel id again does not reset the user's settings.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      String CHANNEL_ID = "TD_PUSH";
      String CHANNEL_NAME = "TD Android Push";

      NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
      notificationChannel.setDescription("Taxi Deutschland Android Push");
      notificationChannel.enableLights(true);
      notificationChannel.setLightColor(Color.RED);
      notificationChannel.enableVibration(true);
      notificationChannel.setVibrationPattern(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });

      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.createNotificationChannel(notificationChannel);
    }

    Intent intent = new Intent(context, MainActivity.class).putExtra("alert", message);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras. An
    // older notification's tap therefore opens with the newest alert.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.app_logo);
    // app_logo must resolve to a BitmapDrawable, or this cast throws.
    Bitmap icon = ((BitmapDrawable) drawable).getBitmap();

    // This id must match CHANNEL_ID above, or on API 26+ the notification has no existing channel.
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "TD_PUSH");
    notificationBuilder.setAutoCancel(true);
    notificationBuilder.setSmallIcon(R.drawable.ic_push_msg);
    notificationBuilder.setLargeIcon(icon);
    notificationBuilder.setContentTitle(title);
    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
    bigTextStyle.bigText(message);
    notificationBuilder.setStyle(bigTextStyle);
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    notificationBuilder.setSound(defaultSoundUri);
    notificationBuilder.setContentText(message);
    notificationBuilder.setContentIntent(pendingIntent);

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The fixed id 1 makes each new push replace the previous notification instead of stacking.
    notificationManager.notify(1, notificationBuilder.build() /* Notification */);

    // The application context must be a TdApplication, or this cast throws.
    TdApplication app = ((TdApplication) context.getApplicationContext());
    PushData pushData = toPushData(bundle);
    app.pushMessages.add(pushData);
  }

  public static PushData toPushData(Bundle bundle) {
    return new PushData(bundle);
  }


}
