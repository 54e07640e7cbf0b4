/*
 * Runs when a booster alarm fires. It reads the message and day from the broadcast, posts a
 * notification with that text, and makes a tap on it open AndroidLauncher with the same day and
 * the ACTION_BOOSTER action.
 */
package com.gw.studioz.death.survival.race.booster;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.quameza.BoosterConfig;
import com.gw.studioz.death.survival.race.AndroidLauncher;
import com.gw.studioz.death.survival.race.R;

public class BoosterDayReciever extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Bundle extras = intent.getExtras();
    String msg = extras.getString("msg");
    // A missing day extra reads as 0.
    int day = extras.getInt("day");

    BoosterConfig.create("Come and drive. Missing You !!! ");
    // Every booster notification uses the config's single notifyId, so a new one replaces the one
    // still showing instead of stacking.
    int notId = BoosterConfig.instance.notifyId;

    NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context).setAutoCancel(true);
    notBuilder.setDefaults(Notification.DEFAULT_SOUND);
    notBuilder.setSmallIcon(R.drawable.ic_launcher);
    notBuilder.setContentTitle(context.getString(R.string.app_name));
    notBuilder.setContentText(msg);

    // The incoming intent is no longer needed, so the variable is reused for the launch intent.
    intent = new Intent(context, AndroidLauncher.class);
    intent.putExtra("day", day);
    intent.setAction("ACTION_BOOSTER");
    // FLAG_CANCEL_CURRENT: the previous pending intent is dropped, so the new day
    // value is delivered.
    notBuilder.setContentIntent(PendingIntent.getActivity(context, notId, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notId, notBuilder.getNotification());
  }
}
