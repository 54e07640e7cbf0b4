package com.quameza;

/**
 * Receives the booster notification requests of the timer.
 */
public interface BoosterCallback {
    public void refreshNotification();
    /**
     * timeInFuture is a delay in millis from now, not a clock time. timePeriodic is the repeat
     * interval in millis.
     */
    public void showNotification(int notifyId, String notifyText, int day, long timeInFuture);
    public void scheduleNotification(int notifyId, String notifyText, long timeInFuture, long timePeriodic);
}
