package com.framework.core;

/**
 * Data the game keeps beside its progress.
 */
public abstract class DataStore {
}
