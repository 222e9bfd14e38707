package com.sdk.commplatform.dynamic.android;

/**
 * Hands the stored code to handleCheckPayError on whichever thread runs it.
 */
class InitResultRunnable implements Runnable {
	final CallbackRunnerHolder dispatcher;
    final int code;

    InitResultRunnable(CallbackRunnerHolder dispatcher, int code) {
        this.dispatcher = dispatcher;
        this.code = code;
    }

    public void run() {
    	dispatcher.commplatform.handleCheckPayError(dispatcher.listener, code);
    }
}
