/*
 * Places and toggles the side and cross-promotion banners through the AdManager singleton with
 * static helpers. The one instance method shows an interstitial off Android and defers to the
 * platform services on Android.
 */
package com.gw.studioz.death.survival.race.platform;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.framework.ads.AdManager;
import com.app.core.BaseScreen;
import com.app.layout.Layout;
import com.gw.studioz.death.survival.race.RaceGame;
import com.gw.studioz.death.survival.race.RaceProgress;

public final class AdBanners {

    public final PlatformServices platform;
    public RaceProgress gameRef;
    public  int unusedCounter;

    public AdBanners() {
        // RaceGame.platform is read once here, so it must be set before this object is built.
        this.platform = RaceGame.platform;
    }

    public final void showInterstitial() {
        // The interstitial is shown directly only on non-Android builds; on Android the platform's
        // doNothing runs instead.
        if (!Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            AdManager.getInstance().interstitial.show(true);
        } else {
            this.platform.doNothing();
        }
    }

    public static void setBannerVisible(boolean toShow) {
        AdManager.getInstance().banner.setVisible(toShow);
    }

    public static void showBanner(boolean toShow, String from) {
        // A non-empty tag anchors the side banner centre-top and an empty one right-top, both at
        // the screen's centre point; a null tag throws.
        if (!from.equals("")) {
            AdManager.getInstance().sideBanner.setPosition(Layout.Anchor.CENTER, Layout.Anchor.TOP, BaseScreen.screenSize.width / 2.0F, BaseScreen.screenSize.height / 2.0F);
        } else {
            AdManager.getInstance().sideBanner.setPosition(Layout.Anchor.RIGHT, Layout.Anchor.TOP, BaseScreen.screenSize.width / 2.0F, BaseScreen.screenSize.height / 2.0F);
        }

        AdManager.getInstance().sideBanner.setVisible(toShow);
    }
}
