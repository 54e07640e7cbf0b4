/*
 * A list plus a cached size. count is refreshed only by add(), so code that changes items directly
 * leaves count as it was.
 */
package com.game.core;

import com.app.core.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * The components that lie over the current screen, bottom first. The game updates and draws them
 * after the screen, and the input handler offers them each touch before the screen.
 */
public final class ScreenStack {
	public int count;
	public final List<Component> items = new ArrayList<Component>();

	public void add(Component component) {
		items.add(component);
		count = items.size();
	}
}
