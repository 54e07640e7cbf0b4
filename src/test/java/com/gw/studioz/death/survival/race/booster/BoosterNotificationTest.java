/*
 * Robolectric tests of the booster alarms and their notification. Most tests write LastPlayedDate
 * and Played to the game's shared prefs, broadcast BOOT_COMPLETED to the manifest's receivers and
 * run the main looper. They then read the alarms back from ShadowAlarmManager. The "day" extra on
 * each alarm's saved intent separates the one-shot booster alarm from the daily reminder, whose
 * day is -10. Firing the booster alarm posts a notification under RaceProgress.NOTIF_ID whose
 * content intent starts AndroidLauncher with the day. The last test builds BoosterModule in
 * process, with Gdx.app proxied onto the same Android preferences, and checks that toggling
 * notifications off cancels the alarms.
 */
package com.gw.studioz.death.survival.race.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.app.core.Config;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.framework.core.Prefs;
import com.gw.studioz.death.survival.race.AndroidLauncher;
import com.gw.studioz.death.survival.race.RaceGame;
import com.gw.studioz.death.survival.race.platform.AndroidPlatform;
import com.quameza.BoosterModule;
import com.gw.studioz.death.survival.race.R;
import com.gw.studioz.death.survival.race.RaceProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Proxy;
import java.util.List;

/** The booster alarms set after a restart and the notification they post, through the manifest's receivers. */
@RunWith(RobolectricTestRunner.class)
public class BoosterNotificationTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000; HOUR is therefore 3,600,000.
     */
    private static final long DAY = 86400000L;
    private static final long HOUR = DAY / 24;
    /** the code reads the clock several times; its results may differ by this much */
    private static final long SLACK = 1000;

    /**
     * Set fresh in setUp. prefs opens the file named RaceProgress.PREFS_NAME, the one the
     * receivers read.
     */
    private android.app.Application app;
    private SharedPreferences prefs;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(RaceProgress.PREFS_NAME, 0);
        // The shadow lists every alarm set through the application's AlarmManager.
        alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    }

    /** saves what the game saves, then restarts the device */
    private List<ScheduledAlarm> boot(long lastPlayed, int played) {
        // commit writes synchronously, so the values are stored before the broadcast's receiver
        // reads them.
        prefs.edit().putLong("LastPlayedDate", lastPlayed).putInt("Played", played).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper; without idling it, no receiver would have
        // run and the alarm list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return alarms.getScheduledAlarms();
    }

    private static Intent intentOf(ScheduledAlarm alarm) {
        // The saved intent is the Intent the PendingIntent was built from, which carries the msg
        // and day extras.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void bootSetsTheBoosterAlarmAndTheDailyReminder() {
        // Five hours ago is under a day, so the booster for the next streak day is still due.
        long lastPlayed = System.currentTimeMillis() - 5 * HOUR;
        List<ScheduledAlarm> set = boot(lastPlayed, 2);

        assertEquals(2, set.size());
        // The alarms' order is not relied on; the booster is found by its day extra of 4.
        ScheduledAlarm booster = intentOf(set.get(0)).getIntExtra("day", 0) == 4 ? set.get(0) : set.get(1);
        ScheduledAlarm reminder = booster == set.get(0) ? set.get(1) : set.get(0);
        // played 2, plus one, plus the booster step: day 4, one day after the last play
        assertEquals("Collect Day 4 booster", intentOf(booster).getStringExtra("msg"));
        // With the last play 5 hours ago, the booster fires 19 hours from now (lastPlayed + 24h);
        // SLACK absorbs the separate clock reads.
        assertEquals(lastPlayed + DAY, booster.getTriggerAtMs(), SLACK);
        // An interval of 0 means the booster is a one-shot alarm.
        assertEquals(0, booster.getIntervalMs());
        // the reminder starts a day later and repeats daily
        assertEquals(RaceProgress.MISSING_MSG, intentOf(reminder).getStringExtra("msg"));
        assertEquals(-10, intentOf(reminder).getIntExtra("day", 0));
        assertEquals(lastPlayed + 2 * DAY, reminder.getTriggerAtMs(), SLACK);
        assertEquals(DAY, reminder.getIntervalMs());
    }

    @Test
    public void afterADayAwayOnlyTheReminderIsSet() {
        // Thirty hours is past the one-day booster time, so only the reminder is set, still at
        // lastPlayed + 2 days, 18 hours from now.
        long lastPlayed = System.currentTimeMillis() - 30 * HOUR;
        List<ScheduledAlarm> set = boot(lastPlayed, 2);

        assertEquals(1, set.size());
        assertEquals(RaceProgress.MISSING_MSG, intentOf(set.get(0)).getStringExtra("msg"));
        assertEquals(lastPlayed + 2 * DAY, set.get(0).getTriggerAtMs(), SLACK);
        assertEquals(DAY, set.get(0).getIntervalMs());
    }

    @Test
    public void notificationsOffSetNothing() {
        // Notifications are switched off before the boot, so the receiver schedules neither alarm.
        prefs.edit().putBoolean("BOOSTER_NOTIFICATION", false).commit();
        assertTrue(boot(System.currentTimeMillis() - 5 * HOUR, 2).isEmpty());
    }

    @Test
    public void theBoosterAlarmPostsANotificationThatOpensTheGameWithTheDay() throws Exception {
        List<ScheduledAlarm> set = boot(System.currentTimeMillis() - 5 * HOUR, 2);
        ScheduledAlarm booster = intentOf(set.get(0)).getIntExtra("day", 0) == 4 ? set.get(0) : set.get(1);

        alarms.fireAlarm(booster);
        // fireAlarm sends the alarm's PendingIntent; idling lets the receiver post the
        // notification before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(nm).getNotification(RaceProgress.NOTIF_ID);
        assertEquals("Collect Day 4 booster", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Sending the content intent and idling records the started activity, which
        // getNextStartedActivity then returns.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("day", 0));
    }

    /** while the game runs: its booster timer sets the alarms through the platform, and clears them when switched off */
    @Test
    public void theRunningGameSetsAndClearsTheAlarms() {
        // Gdx.app answers only getPreferences, with an AndroidPreferences over the same
        // SharedPreferences file the test reads; every other call gives null.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getPreferences")
                        ? new AndroidPreferences(app.getSharedPreferences((String) args[0], 0)) : null);
        AndroidPlatform platform = new AndroidPlatform();
        // The scheduler gets the test's application, so its alarms land in the shadowed
        // AlarmManager.
        platform.alarms = new BoosterAlarmScheduler(app);
        // The game and the Prefs instance are created before the module is built.
        Config.game = new RaceGame(platform);
        new Prefs(RaceProgress.PREFS_NAME);

        long start = System.currentTimeMillis();
        // Empty prefs count as a first start: the booster is for day 2, a day from now, and a
        // reminder is set as well.
        BoosterModule module = new BoosterModule(RaceProgress.MISSING_MSG, platform); // the first start
        List<ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(2, set.size());
        // Here the booster is told apart by its zero interval, since it is the only alarm that
        // does not repeat.
        ScheduledAlarm booster = set.get(0).getIntervalMs() == 0 ? set.get(0) : set.get(1);
        assertEquals(start + DAY, booster.getTriggerAtMs(), SLACK);
        assertEquals(2, intentOf(booster).getIntExtra("day", 0));

        module.toggleNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The default of true makes this fail unless the flag was saved as false.
        assertFalse(prefs.getBoolean("BOOSTER_NOTIFICATION", true));
    }
}
