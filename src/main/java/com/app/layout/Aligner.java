/*
 * Its private constructor prevents making an instance, so only Layout's static methods are reached
 * through this name.
 */
package com.app.layout;

/**
 * Another name for Layout.
 */
public final class Aligner extends Layout {

	private Aligner() {
	}
}
