package com.framework.ads;

import com.app.layout.Layout;
import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the ad service (banner, side banner, centre banner and interstitial). No ad is
 * fetched or shown: each placement keeps what it was asked (visible, position) and logs it.
 */
public final class AdManager {

	private static AdManager instance;

	public final Banner banner = new Banner("banner");
	public final Banner sideBanner = new Banner("sideBanner");
	public final Banner centerBanner = new Banner("centerBanner");
	public final Interstitial interstitial = new Interstitial();

	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public static final class Banner {
		public final String name;
		public boolean visible;
		public Layout.Anchor alignX;
		public Layout.Anchor alignY;
		public float x;
		public float y;

		Banner(String name) {
			this.name = name;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
			Gdx.app.log("AdManager", name + " visible " + visible);
		}

		public void setPosition(Layout.Anchor alignX, Layout.Anchor alignY, float x, float y) {
			this.alignX = alignX;
			this.alignY = alignY;
			this.x = x;
			this.y = y;
			Gdx.app.log("AdManager", name + " at " + alignX + " " + alignY + " " + x + "," + y);
		}
	}

	public static final class Interstitial {
		/**
		 * How often it was asked to show, and the flag of the last request.
		 */
		public int requests;
		public boolean lastFlag;

		public void show(boolean flag) {
			requests++;
			lastFlag = flag;
			Gdx.app.log("AdManager", "interstitial show " + flag);
		}
	}
}
