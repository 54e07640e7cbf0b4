/*
 * Holds the booster timer's fixed settings in one static instance, which each create call
 * replaces.
 */
package com.quameza;

public final class BoosterConfig {
    
    public static BoosterConfig instance;

    
    public final long dayMillis;
    public final long resetMillis;
    public int boosterStep = 1;
    public final int notifyId;
    public final int notifyIdReceived;
    public final int notifyIdCountdown;
    public final String notifyText;
    
    private BoosterConfig(int boosterSteps, long dayMillis, int notifyId, String notifyText) {
        this.boosterStep = boosterSteps;
        this.notifyText = notifyText;
        this.dayMillis = dayMillis;
        // Two days: a gap at least this long makes BoosterTimer reset the played-day count to
        // zero.
        this.resetMillis = dayMillis * 2;
        
        this.notifyId = 191719;
        // The three ids are consecutive, so the base, received and countdown notifications each
        // have their own id.
        this.notifyIdReceived = this.notifyId + 1;
        this.notifyIdCountdown = this.notifyId + 2;
    }
    
    public static void create(String notifyText) {
        instance = new BoosterConfig(1, BoosterTimer.DAY, 191719, notifyText);
    }

}
