package com.framework.ads;

/**
 * Stand-in for an ad service's description of one advertised app: only its package name.
 */
public final class AdInfo {
	public String packageName;
}
