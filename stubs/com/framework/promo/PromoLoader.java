package com.framework.promo;

import com.badlogic.gdx.Gdx;
import com.framework.ads.AdListener;

/**
 * Stand-in for the cross-promotion loader. Nothing is downloaded: it keeps the request (kind and
 * listener) and logs it. The platform it would report to is kept too.
 */
public final class PromoLoader {

	/**
	 * Receives a loaded promo.
	 */
	public interface Listener {
	}

	public final AdListener platform;
	public Promo.Kind kind;
	public Listener listener;

	public PromoLoader(AdListener platform) {
		this.platform = platform;
	}

	public void load(Promo.Kind kind, Listener listener) {
		this.kind = kind;
		this.listener = listener;
		Gdx.app.log("PromoLoader", "load " + kind);
	}
}
