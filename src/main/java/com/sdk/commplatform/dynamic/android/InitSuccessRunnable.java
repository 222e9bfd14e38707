/*
 * Posted to the UI thread by the no-update branch of InitServerListener, to tell the init listener
 * that init finished with code 0.
 */
package com.sdk.commplatform.dynamic.android;

class InitSuccessRunnable
  implements Runnable
{
  final InitServerListener initCallback;
  
  InitSuccessRunnable(InitServerListener initCallback)
  {
    this.initCallback = initCallback;
  }
  
  @Override
  public void run()
  {
    this.initCallback.listener.finishInitProcess(0);
  }
}
