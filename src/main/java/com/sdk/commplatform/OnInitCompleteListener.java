package com.sdk.commplatform;

/**
 * Told once when init ends: 0 ok, 1 failure, 2 network, or a server code.
 */
public abstract class OnInitCompleteListener {

	public abstract void finishInitProcess(int code);
}
