/*
 * Rebuilds booster alarms after the device boots, because AlarmManager alarms do not survive a
 * restart; nothing happens when the BOOSTER_NOTIFICATION preference is false. It counts whole days
 * since the saved last-played time, finds the next day boundary after that, and schedules either a
 * booster message plus a daily reminder or only the daily reminder.
 */
package com.gw.studioz.death.survival.race.booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.utils.TimeUtils;
import com.quameza.BoosterConfig;
import com.quameza.BoosterTimer;
import com.gw.studioz.death.survival.race.RaceProgress;

public class BootDeviceReciever  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String prefName = RaceProgress.PREFS_NAME;
        new StringBuilder("onReceive BootDeviceReciever ").append(prefName);
        SharedPreferences prefs = context.getSharedPreferences(prefName , Context.MODE_PRIVATE);
        boolean enableNotifcation = prefs.getBoolean("BOOSTER_NOTIFICATION" ,true);
        new StringBuilder(" GBAlarmCreater.BOOSTER_NOTIFICATION ").append(enableNotifcation);
        if (enableNotifcation) {
            // Building the scheduler calls BoosterConfig.create, so instance is set before the
            // next line reads it.
            BoosterAlarmScheduler alarm = new BoosterAlarmScheduler(context);
            String msg;
            long dayMillis =  BoosterConfig.instance.dayMillis;
            // With no saved time, now is used, which gives delta 0.
            long baseTime  = alarm.prefs.getLong("LastPlayedDate", TimeUtils.millis());
            // Whole days since the last play, rounded toward zero. Example: a last play 2.5 days
            // ago gives delta 2, so nextDayMillis is base plus 3 days, half a day from now.
            int delta = (int) ((TimeUtils.millis() - baseTime) / alarm.notifier.dayMillis);
            long nextDayMillis = delta*alarm.notifier.dayMillis + baseTime + dayMillis;

            // Zero or less means the last play was under a day ago, or the saved time lies in the
            // future.
            if (delta<=0) {
                int day = alarm.prefs.getInt("Played", 0) + 1;
                if (alarm.prefs.getBoolean("BOOSTER_NOTIFICATION", true)) {
                    // The booster day number is the played count plus one, shifted by the config's
                    // boosterStep.
                    day = alarm.notifier.boosterStep + day;
                    msg = BoosterTimer.getBoosterMessage(day);
                    // A null message means no booster text exists for that day, and then neither
                    // alarm is set.
                    if (msg != null) {
                        alarm.scheduleAfter(alarm.notifier.notifyIdReceived, msg, day, nextDayMillis - TimeUtils.millis());
                        // The repeating reminder starts one day after the booster alarm and then
                        // fires once per day.
                        alarm.scheduleRepeating(alarm.notifier.notifyIdCountdown, "Come and drive. Missing You !!! ", alarm.notifier.dayMillis + (nextDayMillis - TimeUtils.millis()), alarm.notifier.dayMillis);
                    }
                }
            } else if (alarm.prefs.getBoolean("BOOSTER_NOTIFICATION", true)) {
                alarm.scheduleRepeating(alarm.notifier.notifyIdCountdown, "Come and drive. Missing You !!! ", nextDayMillis - TimeUtils.millis(), alarm.notifier.dayMillis);
            }

        }
    }
}
