package com.sdk.commplatform.dynamic.android;

/**
 * Carries the code from initFailure onto the UI thread and hands it with the init listener to
 * access$600.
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
    Commplatform.access$600(this.initCallback.commplatform, this.failureCode, this.initCallback.listener);
  }
}
