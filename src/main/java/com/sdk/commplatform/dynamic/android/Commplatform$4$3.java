package com.sdk.commplatform.dynamic.android;

/**
 * Carries the code from initFailure onto the UI thread and hands it with the init listener to
 * initFailure.
 */
class Commplatform$4$3
  implements Runnable
{
  final Commplatform$4 initCallback;
  final int failureCode;
  
  Commplatform$4$3(Commplatform$4 initCallback, int failureCode)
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
