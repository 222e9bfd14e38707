package com.sdk.commplatform.dynamic.android;

/**
 * Delivers init success (0) on the UI thread when no update is offered.
 */
class Commplatform$4$2
  implements Runnable
{
  final Commplatform$4 initCallback;
  
  Commplatform$4$2(Commplatform$4 initCallback)
  {
    this.initCallback = initCallback;
  }
  
  @Override
  public void run()
  {
    this.initCallback.listener.finishInitProcess(0);
  }
}
