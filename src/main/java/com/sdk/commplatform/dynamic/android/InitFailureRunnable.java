package com.sdk.commplatform.dynamic.android;

/**
 * Carries the code from initFailure onto the UI thread and hands it with the init listener to
 * initFailure.
 */
class InitFailureRunnable
  implements Runnable
{
  final InitServerListener initCallback;
  final int failureCode;
  
  InitFailureRunnable(InitServerListener initCallback, int failureCode)
  {
    this.initCallback = initCallback;
    this.failureCode = failureCode;
  }
  
  @Override
  public void run()
  {
    this.initCallback.commplatform.initFailure(this.failureCode, this.initCallback.listener);
  }
}
