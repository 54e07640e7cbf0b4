package com.gw.studioz.death.survival.race.platform;

import com.framework.ads.AdListener;
import com.quameza.BoosterCallback;
import com.framework.screen.BannerServices;
import com.framework.screen.GameServices;
import com.gw.studioz.death.survival.race.GBMain;

 /**
  * One interface combines the ad, game, banner and booster callbacks, and GBMain's callback, so a
  * single object can serve them all.
  */
 public interface PlatformServices
   extends AdListener, GameServices, BannerServices, BoosterCallback, GBMain.MyCallback
 {
 }
