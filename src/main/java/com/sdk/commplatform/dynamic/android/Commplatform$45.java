package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.TimerTask;

/**
 * Each tick starts a fresh thread for ActiveRecordThread, so the timer thread does not wait on its
 * work.
 */
class Commplatform$45
  extends TimerTask
{
  final Commplatform commplatform;
  
  Commplatform$45(Commplatform commplatform)
  {
    this.commplatform = commplatform;
  }
  
  @Override
  public void run()
  {
    new Thread(this.commplatform.new ActiveRecordThread()).start();
    Logger.i("NdCommplatform", "startTimer");
  }
}
