/*
 * Delivers a failure result, code -1 with null data, to the holder's listener on whichever thread
 * runs it.
 */
package com.sdk.commplatform.dynamic.android;

class FailureCallbackRunnable implements Runnable {
	final CallbackRunnerHolder dispatcher;

    FailureCallbackRunnable(CallbackRunnerHolder dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void run() {
        this.dispatcher.listener.callback(-1, null);
    }
}
