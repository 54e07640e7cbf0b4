/*
 * Builds the whole dialog from one atlas in the constructor: a full-screen mask, and a centred
 * SpriteGroup of popup, icon and three buttons wrapped in an Oscillator that animates showing and
 * hiding. It registers itself as the game's exitDialog, so that field holds the most recently
 * built one. While hidden it passes every input on; while visible it swallows all input, and acts
 * on buttons only once the Oscillator has stopped.
 */
package com.app.services.events;

import com.app.core.Component;
import com.app.core.Config;
import com.app.layout.Layout;
import com.app.scroll.Oscillator;
import com.app.scroll.SpriteGroup;
import com.app.scroll.TouchableSprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.framework.screen.GameServices;

/**
 * The rating dialog: a popup over a dimmed screen with three buttons. "Rate" opens the store page
 * through the platform and reports to the listener; "need work" only reports; "later" closes it.
 * Back closes it like "later". With exitOnClose set, closing it through "later" or Back leaves the
 * game. It is also the game's exit dialog.
 */
public class EventHub extends Component {

	public interface Listener {
		void onEvent();
	}

	/**
	 * Only close() reads this, so it affects "later" and Back, but not "need work" or "rate".
	 */
	public boolean exitOnClose;
	public boolean visible;

	private final GameServices services;
	private final Listener listener;

	private final Sprite mask;
	private final Oscillator popup;
	private final TouchableSprite laterButton;
	private final TouchableSprite needWorkButton;
	private final TouchableSprite rateButton;

	public EventHub(GameServices services, Listener listener) {
		this.services = services;
		this.listener = listener;
		Config.game.exitDialog = this;

		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("data/rate.pack"));
		mask = atlas.createSprite("mask");
		mask.setBounds(0, 0, Config.halfWidth * 2, Config.halfHeight * 2);

		SpriteGroup group = new SpriteGroup(0f);
		TouchableSprite pop = new TouchableSprite(atlas.createSprite("popup"), "pu");
		pop.setBasePosition(0, 0);
		group.addItem(pop);

		TouchableSprite icon = new TouchableSprite(atlas.createSprite("icon"), "icon");
		icon.setBasePosition(-160, 80);
		group.addItem(icon);

		laterButton = new TouchableSprite(atlas.createSprite("later"), "later");
		laterButton.setBasePosition(-140, -120);
		// Only the three buttons get overlays; the popup and icon are never hit-tested here.
		laterButton.createOverlay();
		group.addItem(laterButton);

		needWorkButton = new TouchableSprite(atlas.createSprite("need"), "needwork");
		needWorkButton.setBasePosition(-1, -120);
		needWorkButton.createOverlay();
		group.addItem(needWorkButton);

		rateButton = new TouchableSprite(atlas.createSprite("rate"), "rate");
		rateButton.setBasePosition(145, -120);
		rateButton.createOverlay();
		group.addItem(rateButton);

		Layout.align(group, Layout.Anchor.CENTER, Layout.Anchor.CENTER);
		popup = new Oscillator(group);
	}

	/**
	 * Opening scales the popup up; closing scales it down and away.
	 */
	public void setVisible(boolean visible) {
		// Only a real change restarts the animation, so a repeated setVisible(false) from several
		// paths does nothing extra.
		if (this.visible != visible) {
			this.visible = visible;
			popup.start();
		}
	}

	private void close() {
		setVisible(false);
		if (exitOnClose) {
			services.exitApp();
		}
	}

	@Override
	public void update(float delta) {
		popup.update(delta);
	}

	@Override
	public void render(float delta) {
		// popup.refresh() runs even while hidden, which lets the Oscillator keep drawing after
		// visible has turned false.
		if (visible) {
			mask.draw(Config.batch);
		}
		popup.refresh();
	}

	@Override
	public boolean touchDown(int pointer) {
		if (!visible) {
			return false;
		}
		if (!popup.moving) {
			// The first button that reports a hit ends the chain, so one touch presses at most one
			// button, and the rate button is tried last.
			if (!laterButton.touchDown() && !needWorkButton.touchDown()) {
				rateButton.touchDown();
			}
		}
		// This returns true even when no button was hit or the popup is still moving, so the
		// screen below gets no touches while the dialog is visible.
		return true;
	}

	@Override
	public boolean touchDragged(int pointer) {
		if (!visible) {
			return false;
		}
		// Unlike touchDown and touchUp, drags go to all three buttons and are not held back while
		// the popup moves.
		laterButton.touchDragged();
		needWorkButton.touchDragged();
		rateButton.touchDragged();
		return true;
	}

	@Override
	public boolean touchUp(int pointer) {
		if (!visible) {
			return false;
		}
		if (!popup.moving) {
			if (laterButton.touchUp()) {
				close();
			} else if (needWorkButton.touchUp()) {
				listener.onEvent();
				setVisible(false);
			} else if (rateButton.touchUp()) {
				// The result of rateApp() is ignored: the listener is told and the dialog closes
				// either way.
				services.rateApp();
				listener.onEvent();
				setVisible(false);
			}
		}
		return true;
	}

	@Override
	public boolean keyBack(int key) {
		if (!visible) {
			return false;
		}
		// While the popup animates, Back is swallowed without closing, so a second press during
		// the opening does nothing.
		if (!popup.moving) {
			close();
		}
		return true;
	}
}
