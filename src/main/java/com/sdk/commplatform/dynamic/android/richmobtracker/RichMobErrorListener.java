package com.sdk.commplatform.dynamic.android.richmobtracker;

/**
 * Type of the error callback a tracker is given through setErrorCallback.
 */
public interface RichMobErrorListener {
}
