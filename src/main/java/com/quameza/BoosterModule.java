/*
 * Drives a BoosterTimer from the component update loop. About once a second it turns the time left
 * until the timer's notify moment into an hh:mm:ss string. Once that moment passes, it stops the
 * timer and hands the elapsed time to onElapsed, which restarts the timer. Pausing freezes this
 * work, and resuming lets the timer recompute its deadline from stored preferences.
 */
package com.quameza;

import com.app.core.Component;
import com.framework.core.Prefs;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * 
 * 
 * Booster module wraps up the booster features.
 * it updates the timer.
 * 
 */
public final class BoosterModule extends Component {
    public BoosterTimer timer;
    public static BoosterModule current;
    private boolean paused;
    
    public static BoosterModule getCurrent() {
        return current;
    }
    
    public BoosterModule(String notificationText, BoosterCallback callback) {
        timer = new BoosterTimer(notificationText, callback);
    }

    @Override
    public void update(float delta) {
        if (paused) {
            return;
        }
        if (timer.timerRunning) {
            // timer.currentTime also marks the last refresh, so reassigning it below limits the
            // text rebuild to about once per second.
            if ((TimeUtils.millis() - timer.currentTime) > 1000) { // update time every sec
                timer.currentTime = TimeUtils.millis();
                // These are whole seconds left, truncated; for example, 3725 s gives hours 1, then
                // 125 s gives minutes 2 and seconds 5, shown as 01:02:05.
                long timeObtained = (timer.notifyTime-TimeUtils.millis())/1000;
                timer.hours = 0;
                timer.minutes = 0;
                timer.seconds = 0;
                
                if (timeObtained >= BoosterTimer.HOUR/BoosterTimer.SECOND) {
                    timer.hours = (int) timeObtained / (BoosterTimer.HOUR/BoosterTimer.SECOND);
                    timeObtained = timeObtained % (BoosterTimer.HOUR/BoosterTimer.SECOND);
                }
                if (timeObtained >= BoosterTimer.MINUTE/BoosterTimer.SECOND) {
                    timer.minutes = (int) timeObtained / (BoosterTimer.MINUTE/BoosterTimer.SECOND);
                    timeObtained = timeObtained % (BoosterTimer.MINUTE/BoosterTimer.SECOND);
                }
                timer.seconds = (int) timeObtained;
                timer.hoursText = "00";
                if (timer.hours < 10) {
                    timer.hoursText = "0" + timer.hours;
                } else {
                    timer.hoursText = timer.hours + "";
                }
                timer.minutesText = "0"+(timer.minutes);
                if (timer.minutes < 10) {
                    timer.minutesText = "0" + timer.minutes;
                } else {
                    timer.minutesText = timer.minutes + "";
                }
                timer.secondsText = "0"+timer.seconds;
                if (timer.seconds < 10) {
                    timer.secondsText = "0" + timer.seconds;
                } else {
                    timer.secondsText = timer.seconds + "";
                }
                
                if (BoosterTimer.clockLog) {
                    Gdx.app.log("GBAlarm", "hh:mm:ss = " + timer.hoursText + ":" + timer.minutesText + ":" + timer.secondsText);
                }
                timer.timeText = timer.hoursText + ":" + timer.minutesText + ":" + timer.secondsText;
            }
            
            // This check runs on every unpaused frame, not only on the one-second refresh.
            if (TimeUtils.millis() > (timer.notifyTime)) {
                timer.timerRunning = false;
                BoosterTimer.log("outpassed");
                // If the preference is missing, the default is now, which gives onElapsed an
                // elapsed time of zero.
                long lastPlayedDate= Prefs.get(BoosterTimer.SETTINGS_LAST_PLAYED_DATE, TimeUtils.millis());

                timer.onElapsed(TimeUtils.millis() - lastPlayedDate);
            }
        }
    }

    @Override
    public void render(float delta) {
    }
    
    public void toggleNotifications() {
        boolean isEnabled = !BoosterTimer.isNotificationEnabled();
        Prefs.put(BoosterTimer.BOOSTER_NOTIFICATION, isEnabled);
        // Enabling calls startTimer, which refreshes the callback and then shows and schedules
        // notifications; disabling only refreshes.
        if (isEnabled) {
            timer.startTimer();
        } else {
            timer.refreshCallback();
        }
    }
    
    @Override
    public boolean touchDown(int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int button) {
        return false;
    }

    @Override
    public boolean touchUp(int button) {
        return false;
    }
    
    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        // While paused, update did nothing, so the timer recomputes its day counters and deadline
        // from the stored dates.
        timer.resume();
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean onBack() {
        return false;
    }

}
