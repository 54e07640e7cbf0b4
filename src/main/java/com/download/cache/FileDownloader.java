/*
 * Fetches url plus name with an asynchronous GET through Gdx.net and reports to a
 * DownloadCallback, which may be null. A non-200 status or a failed request calls onFailure
 * straight from the listener. A 200 body is read inside the listener and then handed to the render
 * thread with postRunnable: as a string for TEXT, or for IMAGE as raw bytes to onCached followed
 * by a decoded Texture to onTexture. LARGE only reads the bytes and logs their length, and
 * cancellation only logs.
 */
package com.download.cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpStatus;

/**
 * A class for downloading files from the Internet.<br/><br/>
 * This class use asynchronous HttpRequests to download files from the Internet.
 */
public final class FileDownloader
{
	public enum ResourceType
    {
		TEXT, IMAGE, LARGE
	}
		
	public boolean loggingEnabled = false;

	
	public FileDownloader(byte unused)
    {
		this.loggingEnabled = false;
	}
	
	public FileDownloader()
    {
		this((byte) 0);
	}
	
	public final void download(final String url, final String name, final DownloadCallback callback) 
	{
		downloadAs(url, name, ResourceType.IMAGE, callback);
	}
	
	public final void downloadAs(final String url, final String name, final ResourceType type, final DownloadCallback callback) 
	{
		// The two are joined with no separator, so url must already end with whatever goes before
		// name.
		final String urlFinal = url + name;
		log("trying to download " + urlFinal);
		
		HttpRequest httpRequest = new HttpRequest(HttpMethods.GET);
		httpRequest.setUrl(urlFinal);
		httpRequest.setContent(null);
		Gdx.net.sendHttpRequest(httpRequest, new HttpResponseListener() {
			
			public final void handleHttpResponse(HttpResponse httpResponse) {
				// Only 200 counts as success; any other code, including other 2xx codes, goes to
				// onFailure.
				int statusCode = httpResponse.getStatus().getStatusCode();
				log("HTTP Request status: " + statusCode + " for " + name);
				if (statusCode != HttpStatus.SC_OK) {
					log("An error ocurred since statusCode is not OK " + name);
					if (callback != null) callback.onFailure(urlFinal);
				} else {
					switch (type) {
					case TEXT:
						// Read inside this callback, so only the finished string is passed across
						// to the render thread.
						final String resultAsString = httpResponse.getResultAsString();
						
						Gdx.app.postRunnable(new Runnable() {
							
							public final void run() {
								log("postRunnable \n" + resultAsString);
								if (callback != null) callback.onText(resultAsString);
							}
						});
						break;
					case IMAGE: 
						final byte[] result = httpResponse.getResult();
						
						Gdx.app.postRunnable(new Runnable() {
							
							public final void run() 
							{
								try
								{
									// A throwing onCached is only logged and does not stop the
									// texture from being built.
									if (callback != null) callback.onCached(name, result);
								}
								catch (Exception e)
								{
									log("Failed to cache the file: " + name);
								}
								
								try
								{
									// If decoding fails, onFailure is called here, on the render
									// thread.
									Pixmap pixmap = new Pixmap(result, 0, result.length);
									
									final Texture texture = new Texture(pixmap);
									// The Pixmap is freed once the Texture holds its pixels; the
									// Texture itself is not disposed here but passed to onTexture.
									pixmap.dispose();
									log("texture " + texture + " width " + texture.getWidth() + " height " + texture.getHeight() + " name " + name);
									
									if (callback != null) 
									{
										callback.onTexture(texture);
									}
								}
								catch (Exception e)
								{
									log("Failed to create the texture: " + name);
									if (callback != null) callback.onFailure(urlFinal);
								}
							}
						});
						break;
					case LARGE:
						Gdx.app.postRunnable(new Runnable() {
							
							public final void run() 
							{
								log("Retrieving large file..." + name);
							}
						});
						final byte [] largeResult = httpResponse.getResult();
						
						Gdx.app.postRunnable(new Runnable() {
							
							public final void run() 
							{
								log("Retrieved large file: " + largeResult.length);
							}
						});
						break;
					default:
						break;
					}
				}
			}
			
			public final void failed(Throwable ex) 
			{
				// Called directly, not through postRunnable, so it runs on whatever thread reports
				// the failure.
				if (callback != null) callback.onFailure(urlFinal);
				log("Failed to perform the HTTP Request: " + ex.getMessage() + " name " + name);
				ex.printStackTrace();
			}
			
			public final void cancelled() 
			{
				Gdx.app.postRunnable(new Runnable() {
					
					public final void run() 
					{
						log("HTTP request cancelled name " + name);
					}
				});
			}
		});
	}
	
	final void log(String message) {
		if (loggingEnabled) Gdx.app.log("GW", message);
	}
}
