/*
 * An EventHub listener that calls RaceProgress.markRated each time it receives an event, recording
 * that the game was rated.
 */
package com.gw.studioz.death.survival.race;

import com.app.services.events.EventHub;

public final class RateListener implements EventHub.Listener {

    final GameSprites gameSprites;

    public RateListener(final GameSprites gameSprites) {
        this.gameSprites = gameSprites;
    }

    @Override
    public void onEvent() {
        RaceProgress.markRated();
    }

}
