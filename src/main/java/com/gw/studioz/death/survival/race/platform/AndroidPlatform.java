/*
 * Routes the game's platform calls to libGDX and the AdManager singleton. Store links go through
 * Gdx.net, banners are positioned and toggled on AdManager, and video and interstitial requests
 * all show the same interstitial. The GBMain callback methods at the end forward to the
 * PlatformServices methods above, so a change to one of those affects both paths.
 */
package com.gw.studioz.death.survival.race.platform;

import com.badlogic.gdx.Gdx;
import com.framework.ads.AdInfo;
import com.framework.ads.AdListener;
import com.framework.ads.AdManager;
import com.app.core.BaseScreen;
import com.app.layout.Layout;
import com.gw.studioz.death.survival.race.RaceProgress;
import com.quameza.BoosterCallback;

 /**
  * Android implementation. The ad callbacks only log. The notification hooks hand on to the alarms
  * that the Android start sets (none on the desktop), and the booster hooks do nothing.
  */
 public final class AndroidPlatform
   implements PlatformServices
 {
   /**
    * Null until set from outside; while it is null, the three notification hooks do nothing.
    */
   public BoosterCallback alarms;

   @Override
   public final void showMainAd()
   {
     // Enables the rate flag in RaceProgress; no ad is shown here.
     RaceProgress.setRateEnabled(true);
   }

   @Override
   public final void logMessage(String msg)
   {
     Gdx.app.log("SR", msg);
   }

   @Override
   public final boolean rateApp()
   {
     // Opens the store page for this app's own package id.
     return openWebLink("com.gw.studioz.death.survival.race");
   }

   @Override
   public final void exitApp()
   {
     Gdx.app.exit();
   }

   /**
    * Prefixes the package id with the store URL, logs it, and always reports true whatever openURI
    * does.
    */
   private boolean openWebLink(String uri)
   {
    uri = "http://play.google.com/store/apps/details?id=" + uri ;
     logMessage("openWebLink uri " + uri);
     Gdx.net.openURI(uri);
     return true;
   }

   @Override
   public final void showRightBanner()
   {
     // Passes false, so this hides the side banner, anchored right-top because the tag is empty.
     AdBanners.showBanner(false,"");
   }

   @Override
   public final void showBannerAt(boolean show, String bannerName)
   {
     AdBanners.showBanner(show, bannerName);
   }

   @Override
   public final void showCenterBanner()
   {
     // Likewise hides the centre banner, anchored at the bottom.
     showCenterBannerAt(false, "");
   }

   @Override
   public final void showCenterBannerAt(boolean shows, String bannerName)
   {
     // An empty name anchors the centre banner centre-bottom and any other name centre-top; the
     // position is set before the visibility changes.
     if (bannerName.equals(""))
         AdManager.getInstance().centerBanner.setPosition(Layout.Anchor.CENTER, Layout.Anchor.BOTTOM, BaseScreen.screenSize.width / 2.0F, BaseScreen.screenSize.height / 2.0F);
     else {
         AdManager.getInstance().centerBanner.setPosition(Layout.Anchor.CENTER, Layout.Anchor.TOP,
                 BaseScreen.screenSize.width / 2.0F, BaseScreen.screenSize.height / 2.0F);
     }
     AdManager.getInstance().centerBanner.setVisible(shows);
   }

   @Override
   public final void showVideoAd(int prefType)
   {
     // prefType is ignored, so every video request shows the interstitial.
     AdManager.getInstance().interstitial.show(true);
   }

   @Override
   public final void showDefaultVideo()
   {
     showVideoAd(0);
   }

     @Override
     public final void doNothing()
     {
     }

    @Override
    public final boolean isAdAvailable(String booster) {
        // Reports no ad as available for any booster.
        return false;
    }

   @Override
   public final boolean openAd(AdListener.AdType type, AdInfo ad)
   {
     // Opens the advertised app's store page by its package name.
     return openWebLink(ad.packageName);
   }

   @Override
   public final void adServed(AdListener.AdType type, String partner)
   {
     logMessage(type + "adServed " + partner);
   }

   @Override
   public final void adClicked(AdListener.AdType type, AdInfo ad)
   {
     logMessage(type + "adClicked " + ad.packageName);
   }

   @Override
   public final void failedToLoad(AdListener.AdType type, String error)
   {
     logMessage(type + "failedToLoad " + error);
   }

     @Override
     public final void showNotification(int notID, String msg, int day, long timeAfter) {
         if (alarms != null) alarms.showNotification(notID, msg, day, timeAfter);
     }

     @Override
     public final void scheduleNotification(int id, String msg, long delay, long timeAfter) {
         if (alarms != null) alarms.scheduleNotification(id, msg, delay, timeAfter);
     }

     @Override
     public final void refreshNotification() {
         if (alarms != null) alarms.refreshNotification();
     }

     @Override
     public final void onElapsed(long elapsedTime) {

     }

     @Override
     public final void resetBooster() {

     }

   // GBMain's callback, served by the methods above.

   @Override
   public final void initPref()
   {
     init();
   }

   @Override
   public final void adCallback(boolean showBanner, boolean showFullScreen)
   {
     // The empty tag places the side banner right-top.
     adCallback(showBanner, showFullScreen, "");
   }

   @Override
   public final void adCallback(boolean showBanner, boolean showFullScreen, String tag)
   {
     // Banner visibility always follows showBanner; the interstitial shows only when
     // showFullScreen is true.
     showBannerAt(showBanner, tag);
     if (showFullScreen)
       showDefaultVideo();
   }

   @Override
   public final void showIcon(boolean show)
   {
     // Toggles the centre banner at its bottom position.
     showCenterBannerAt(show, "");
   }

   @Override
   public final void openMoreGames()
   {
     // The cross-promotion banner, as the menu's promo button shows it.
     AdBanners.setBannerVisible(true);
   }

   @Override
   public final void exitGame()
   {
     exitApp();
   }

   @Override
   public final void showToast(String message)
   {
     // Only logs the text; no toast is shown.
     logMessage(message);
   }

   @Override
   public final void openRateApp()
   {
     rateApp();
   }

   @Override
   public final void showCBInterestitial()
   {
     // Shows the same interstitial as showDefaultVideo.
     showDefaultVideo();
   }

   @Override
   public final void showMCWall()
   {
     // Also shows the interstitial, through showVideoAd with type 0.
     showVideoAd(0);
   }
}
