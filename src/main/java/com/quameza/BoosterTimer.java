package com.quameza;

import com.framework.core.Prefs;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Manages the daily booster timer and its notifications, and keeps the timer text up to date.
 */
public final class BoosterTimer {

    /**
     * Keys for values kept in Prefs. BOOSTER holds the last day given out, and BOOSTER_RECEIVED
     * holds the millis of the last reset, or 0 once it has been handled.
     */
    public static final String BOOSTER = "BOOSTER";
    public static final String ACTION_BOOSTER = "ACTION_BOOSTER";
    public final static String SETTINGS_LAST_PLAYED_DATE= "LastPlayedDate";
    public final static String SETTINGS_PLAYED = "Played";
    public final static String BOOSTER_RECEIVED = "BOOSTER_RECEIVED";
    public static final String BOOSTER_COLLECTED = "BOOSTER_COLLECTED";
    public static final String BOOSTER_NOTIFICATION = "BOOSTER_NOTIFICATION";
    public static final boolean BOOSTER_NOTIFICATION_DEF = true;
    
    /**
     * All durations are in milliseconds. DAY is 86,400,000, which still fits in an int.
     */
    public static final int SECOND = 1000;
    public static final int MINUTE = SECOND * 60;
    public static final int HOUR = MINUTE * 60;
    public static final int DAY = HOUR * 24;
    
    private int lastBooster;
    
    boolean timerRunning;
    long currentTime;
    long notifyTime;

    public String timeText = "00:00:00";
    public int hours = 0;
    public int minutes = 0;
    public int seconds = 0;
    public DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS");
    private boolean needsUpdate = true;
    
    public String minutesText;
    public String hoursText;
    public String secondsText;
    private BoosterCallback callback;
    public boolean firstInstall;
    public static boolean clockLog = true;
    public static boolean debugLog = true;
    public BoosterConfig config;
    
	public BoosterTimer(String notificationText, BoosterCallback callbackNotif) {
		timerRunning = false;
	    BoosterConfig.create(notificationText);
	    config = BoosterConfig.instance;
	    // --initialize booster config
	    this.callback = callbackNotif;
	    
	    // This is read once, so the field stays true for the whole run that did the first install,
	    // even after the pref is set to false. giveBooster checks it.
	    firstInstall = Prefs.get("firstInstall", true);
		if (firstInstall) {
		    //started timer first time
		    BoosterTimer.log("firstInstall");
		    Prefs.put("firstInstall", false);
		    // The last played date is set to now before startTimer, so daysSinceReset is 0 and the
		    // first booster falls exactly one day from now.
		    Prefs.put(BoosterTimer.SETTINGS_LAST_PLAYED_DATE, TimeUtils.millis());
		    
		    // start the timer for the first time. just to put first entry with current time.
		    startTimer();
		}
		
		// store the last booster so that we could compare later
		lastBooster = Prefs.get(BOOSTER, 0);
		
		// resume the timer
		resume();
	}
	
	
	/**
     *  Starts the timer for one day after the last reset
     *  and hands the notifications to the callback.
     */
    public void startTimer() {
        long timeInFuture = config.dayMillis;
        
        // find the amount of milis that has passed since last reset
        long lastPlayedDate= Prefs.get(BoosterTimer.SETTINGS_LAST_PLAYED_DATE, TimeUtils.millis());
        long currentTime = TimeUtils.millis();
        // Integer division keeps only whole days. For example, with last played at 10:00 on day 1
        // and now 15:00 on day 3, this gives 2. The reset becomes 10:00 on day 3 and the next
        // booster 10:00 on day 4, so the time of day stays fixed.
        int daysSinceReset = (int) ((currentTime - lastPlayedDate)/ config.dayMillis);
        long timeSinceReset = daysSinceReset * config.dayMillis;
        long lastResetTime = lastPlayedDate + timeSinceReset;
        
        // store the last booster received time. its basically time of last reset 
        Prefs.put(BoosterTimer.BOOSTER_RECEIVED, lastResetTime);
        
        // next booster time for next day. so add next days time with the last reset time
        timeInFuture += lastResetTime;
        
        // finally update the timer parameters
        timerRunning = true;
        notifyTime = timeInFuture;
        this.currentTime = TimeUtils.millis(); // update current time
        BoosterTimer.log("startTimerFuture diff " + (timeInFuture-this.currentTime) );
        logWithTime("currentTime",this.currentTime);
        logWithTime("notifyTime",timeInFuture);
        BoosterTimer.log("this.callbackNotif " + callback);
        
        if (callback != null) {
            int days = Prefs.get(SETTINGS_PLAYED, 0) + 1;
            refreshCallback();
            BoosterTimer.log("is show notif " + isNotificationEnabled());
            if (isNotificationEnabled()) {
                // The notified day is the played count plus one plus boosterStep.
                int day = days + config.boosterStep;
                String text = getBoosterMessage(day);
                BoosterTimer.log("getBoosterNotifMsg " + text);
                if (text != null) {
                    // Both delays are relative to now. The countdown notification starts one day
                    // after the received one and then repeats every day.
                    callback.showNotification(config.notifyIdReceived, text, day, notifyTime - TimeUtils.millis());
                    callback.scheduleNotification(config.notifyIdCountdown, config.notifyText, config.dayMillis + (notifyTime - TimeUtils.millis()), config.dayMillis);
                }
            }
        }
    }
    
    /**
     * Moves the stored day state forward by the time that has passed. Under one day changes
     * nothing. One to two days adds one to the played count. Two days or more sets it to 0.
     */
    public void resume () {
        long lastPlayedDate= Prefs.get(BoosterTimer.SETTINGS_LAST_PLAYED_DATE, TimeUtils.millis());
        long diff = TimeUtils.millis() - lastPlayedDate;
        logWithTime("lastPlayedDate",lastPlayedDate);
        logWithTime("currentTime",TimeUtils.millis());
        BoosterTimer.log("resume diff "+diff);
        
        needsUpdate = true;
        if (diff >= config.resetMillis) {
            BoosterTimer.log("Reset Day to zero");
            Prefs.put(SETTINGS_PLAYED, 0);
        } else if (diff >= config.dayMillis) {
            BoosterTimer.log("Increament day by one");
            Prefs.put(SETTINGS_PLAYED, Prefs.get(SETTINGS_PLAYED, 0) + 1);
        } else {
            BoosterTimer.log("Same day");
            needsUpdate = false;
            diff = 0;
        }
        
        BoosterTimer.log("lastUpdatedBe " + needsUpdate);
        if (needsUpdate) {
            // The last played date only moves by whole days. For example, 50 hours away gives
            // missingDays 2 and adds 48 hours, so the leftover 2 hours still count toward the next
            // day.
            long lastPlayed = Prefs.get(SETTINGS_LAST_PLAYED_DATE, TimeUtils.millis());
            
            BoosterTimer.log("lastPlayed " + lastPlayed);
            
            // count the whole days that have passed
            int missingDays = (int) (diff / config.dayMillis);
            
            // update the lastplay date in the prefs
            Prefs.put(SETTINGS_LAST_PLAYED_DATE, lastPlayed + (config.dayMillis * missingDays));
            BoosterTimer.log("missingDays " +missingDays);
        }

        long timeStampBooster = Prefs.get(BOOSTER_RECEIVED, TimeUtils.millis());
        BoosterTimer.log("Last BOOSTER_RECEIVED " + timeStampBooster);
        
        // 0 means already handled. A missing key defaults to now, so the difference is about 0 and
        // no elapse fires.
        if ((timeStampBooster != 0)) { //if received time exists
            
            long timeStampDiff =  (TimeUtils.millis() - timeStampBooster);
            // This needs strictly more than one day. Exactly one day keeps the timer running.
            if (timeStampDiff > (config.dayMillis)) { // check if time has elapsed

                // the day has already passed, handle it now
                onElapsed(timeStampDiff);
                return;
           }
        }
        long timeInFuture = Prefs.get(SETTINGS_LAST_PLAYED_DATE, TimeUtils.millis()) + config.dayMillis- TimeUtils.millis();
        
            // finally update the timer parameters
            timerRunning = true;
            BoosterTimer.log("startTimer");
            currentTime = TimeUtils.millis();
            notifyTime = currentTime + timeInFuture;
            BoosterTimer.log("timeInFuture "+timeInFuture);
            logWithTime("currentTime",this.currentTime);
            logWithTime("notifyTime",notifyTime);

            // we dont add notification here. because we are not changing days just resuming.
        
    }
    
    /**
     * elapsedMillis is measured from the anchor. BOOSTER_RECEIVED must be cleared before
     * resume, or resume would see the same old timestamp and call onElapsed again without end.
     * resume also moves the last played date forward before startTimer reads it.
     */
    public void onElapsed(long elapsedMillis) {
        BoosterTimer.log("onReceive " + elapsedMillis);
        // reset the received time for earlier day
        Prefs.put(BOOSTER_RECEIVED, 0L);

        resume();
        
        // reset the booster flag
        resetCollected();
        
        // handle booster building and receiving
        if (elapsedMillis >= (config.resetMillis)) {
            // After an absence of two days or more, booster day 0 is given and the played count
            // starts over.
            giveBooster(0);
            Prefs.put(SETTINGS_PLAYED, 0);
            BoosterTimer.log("where have you been?");
        } else if (elapsedMillis >= (config.dayMillis)) {
            BoosterTimer.log("more than a day");
            giveBooster(Prefs.get(SETTINGS_PLAYED, 0));
        } else {
            BoosterTimer.log("less than a day");
        }
        
        // start the timer for the next day
        startTimer();

        int previousBooster = lastBooster;
        lastBooster = Prefs.get(BOOSTER, 0);
        if (previousBooster != lastBooster) {
            BoosterTimer.log("new booster");
        }
        
        resetCollected();
    }

    /**
     * Give booster
     */
    private void giveBooster(int day) {
        // No booster is stored during the run that did the first install.
        if (!firstInstall) {
            BoosterTimer.log("HHHHHHHHHHHHHHHHHHHHH giveBoosterToUser " + day);
            Prefs.put(BOOSTER, day);
        } else {
            BoosterTimer.log("HHHHHHHHHHHHHHHHHHHHH should have given the booster but no. Its first install");
        }
    }
    
    private static void resetCollected() {
        BoosterTimer.log("resetBoosterCollected");
        Prefs.put(BOOSTER_COLLECTED, false);
    }
    
    /**
     * This returns the stored day shifted by boosterStep, the same offset startTimer uses for the
     * notification day.
     */
    public int getBoosterDay() {
        return Prefs.get(BOOSTER, 0) + config.boosterStep;
    }
    
    public void refreshCallback() {
        if (callback != null) {
            callback.refreshNotification();
        }
    }
    
    /**
     * Days 0 to 4 get their own text. Any other day, negative ones included, falls into "Day 5+".
     */
    public static String getBoosterMessage(int day) {
        String dayText;
        switch (day) {
            case 0:
                            dayText = "Collect " + "Day 0"; break;
            case 1:
                dayText = "Collect " + "Day 1"; break;
            case 2:
                dayText = "Collect " + "Day 2"; break;
            case 3:
                dayText = "Collect " + "Day 3"; break;
            case 4:
                dayText = "Collect " + "Day 4"; break;
            default:
                dayText = "Collect " + "Day 5+";break;
        }
        
        dayText = dayText + " booster";
        return dayText;
    }
    
    /**
     * Logging is off whenever debugLog is false.
     */
    public static void log(String message) {
        if (debugLog) {
            Gdx.app.log("GBAlarm", message);
        }
    }
    
    private void logWithTime(String prefix, long time) {
        // timeFormat uses the default time zone and a 24-hour clock with milliseconds.
        BoosterTimer.log(prefix + " " + timeFormat.format(new Date(time)));
    }
    
    public static boolean isNotificationEnabled() {
            // When the pref is unset, notifications count as enabled, the same value as
            // BOOSTER_NOTIFICATION_DEF.
            return Prefs.get(BoosterTimer.BOOSTER_NOTIFICATION, true);
    }
}
