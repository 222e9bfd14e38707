/*
 * Timer task that starts a new thread running the commplatform's ActiveRecordThread on each run,
 * so the timer's own thread does not do that work.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.TimerTask;

class ActiveRecordTimerTask
  extends TimerTask
{
  final Commplatform commplatform;
  
  ActiveRecordTimerTask(Commplatform commplatform)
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
