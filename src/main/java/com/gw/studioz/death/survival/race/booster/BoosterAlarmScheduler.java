/*
 * Turns booster reminders into AlarmManager alarms. scheduleAfter sets a one-shot alarm and
 * scheduleRepeating a repeating one, both from the PendingIntent that buildIntent makes, which
 * broadcasts to BoosterDayReciever with the message and day as extras. cancel rebuilds that intent
 * to remove an alarm, and refreshNotification drops the two ids the config holds. The
 * BoosterCallback methods only forward to these.
 */
package com.gw.studioz.death.survival.race.booster;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.utils.TimeUtils;
import com.quameza.BoosterCallback;
import com.quameza.BoosterConfig;
import com.gw.studioz.death.survival.race.RaceProgress;

/**
 * Schedules booster notifications through AlarmManager; each notification id maps to one pending
 * broadcast. As the game's BoosterCallback it sets the alarms while the game runs.
 */
public final class BoosterAlarmScheduler implements BoosterCallback
{
  /**
   * Shared BoosterConfig singleton; callers such as the boot receiver read its ids and dayMillis
   * through this field.
   */
  public BoosterConfig notifier;
  public Context context;
  /**
   * Opened on the same preferences file as RaceProgress, so saved play data is visible here.
   */
  public SharedPreferences prefs;

  public BoosterAlarmScheduler(Context context)
  {
      // create must run before instance is read on the next line.
      BoosterConfig.create("Come and drive. Missing You !!! ");
      notifier = BoosterConfig.instance;
    this.context = context;
      prefs = context.getSharedPreferences(RaceProgress.PREFS_NAME, Context.MODE_PRIVATE);
  }

  /**
   * notifyAfterMillis is relative to now. RTC_WAKEUP takes wall-clock time, so the delay is
   * added to TimeUtils.millis().
   */
  public final void scheduleAfter(int notificationID, String msg, int day, long notifyAfterMillis)
  {
      new StringBuilder("createNotif4BoosterAfter msg ").append(msg).append("notificationID ").append(notificationID)
              .append(" day ").append(day).append(" notifyAfterMillis ").append(notifyAfterMillis);

      PendingIntent pendingIntent = buildIntent(notificationID, msg, day, notifyAfterMillis);
      ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, TimeUtils.millis() + notifyAfterMillis, pendingIntent);
  }

  /**
   * notForEach is the repeat interval in milliseconds and goes straight to setRepeating; the first
   * firing comes notifyAfterMillis from now.
   */
  public final void scheduleRepeating(int notificationID, String msg, long notifyAfterMillis, long notForEach)
  {
      new StringBuilder("createNotif4BoosterMissing msg ").append(msg).append("notificationID ").append(notificationID)
              .append(" notifyAfterMillis ").append(notifyAfterMillis);

      // day -10 marks the repeating reminder, unlike the real day numbers that scheduleAfter
      // passes.
      PendingIntent pendingIntent = buildIntent(notificationID, msg, -10, notifyAfterMillis);
      ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, TimeUtils.millis() + notifyAfterMillis, notForEach, pendingIntent);
  }

  /**
   * The request code is the notification id and the flag is FLAG_UPDATE_CURRENT, so rescheduling
   * an id replaces its alarm and refreshes msg and day.
   */
  private  PendingIntent buildIntent(int notificationID, String msg, int day, long notifyAfterMillis) {
      new StringBuilder("getIntent4BoosterMissing msg ").append(msg).append("notificationID ").append(notificationID)
              .append(" day ").append(day).append(" notifyAfterMillis ").append(notifyAfterMillis);
      Intent notificationIntent = new Intent(context, BoosterDayReciever.class);
      notificationIntent.putExtra("msg", msg);
      notificationIntent.putExtra("day", day);
      // The action is fixed to ACTION_BOOSTER, so alarm intents differ only by request code.
      notificationIntent.setAction("ACTION_BOOSTER");
      return PendingIntent.getBroadcast(context, notificationID,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
  }
        /**
         * PendingIntent matching ignores extras, so the placeholder message and day still find the
         * alarm set under the same id and action.
         */
        public final void cancel(int notificationID) {

            PendingIntent pendingIntent = buildIntent(notificationID, "", 0, 0L);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

        }

    @Override
    public void showNotification(int notifyId, String notifyText, int day, long timeInFuture) {
        scheduleAfter(notifyId, notifyText, day, timeInFuture);
    }

    @Override
    public void scheduleNotification(int notifyId, String notifyText, long timeInFuture, long timePeriodic) {
        scheduleRepeating(notifyId, notifyText, timeInFuture, timePeriodic);
    }

    @Override
    public void refreshNotification() {
        // Cancels both the one-shot id and the repeating countdown id, so no booster alarm of
        // either kind stays pending.
        cancel(notifier.notifyIdReceived);
        cancel(notifier.notifyIdCountdown);
    }
}
