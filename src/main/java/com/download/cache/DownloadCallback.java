package com.download.cache;

import com.badlogic.gdx.graphics.Texture;

/**
 * Receives the results of a FileDownloader request. onText, onCached and onTexture run on the
 * render thread; onFailure runs on the network thread.
 */
public interface DownloadCallback
{
	/** The request failed or the server did not answer 200; url is the full url that was asked for. */
	void onFailure(String url);

	/** The body of a TEXT download. */
	void onText(String text);

	/** The raw bytes of an IMAGE download, under the name it was asked for, before it is decoded. */
	void onCached(String name, byte[] bytes);

	/** The texture built from an IMAGE download. */
	void onTexture(Texture texture);
}
