/*
 * Each run does one of three things: it starts a new span, restarts the span when another app is
 * in front, or writes the span from pendingRecordTime to now into the record table. A span is
 * updated in place when the table's last record ends exactly at pendingRecordTime, and is inserted
 * as a new row otherwise. A span that crosses the day boundary is split at pendingNextDay into two
 * rows. After writing, both pending fields move to now, so the next run continues from there.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Date;
import java.util.TimerTask;

/**
 * Timer task that records foreground time per day in the record table. pendingRecordTime is the
 * start of the open span. pendingNextDay is the next-day boundary from TimeTools.getNextDay.
 */
class RecordDataTimerTask
  extends TimerTask
{
  final Commplatform commplatform;
  
  RecordDataTimerTask(Commplatform commplatform)
  {
    this.commplatform = commplatform;
  }
  
  @Override
  public void run()
  {
    Logger.i("NdCommplatform", "startRecordDataTimer");
    Logger.i("NdCommplatform", "beginTime = " + this.commplatform.pendingRecordTime);
    Date date;
    // The first run only seeds the span and writes nothing.
    if (this.commplatform.pendingRecordTime == null)
    {
      date = new Date(System.currentTimeMillis());
      this.commplatform.pendingRecordTime = TimeTools.getTimeByDay(date);
      this.commplatform.pendingNextDay = TimeTools.getNextDay(date);
      return;
    }
    String topPackageName = Commplatform.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
    Logger.i("NdCommplatform", "currentActivity PkgName:" + topPackageName);
    // When another app's package is on top, the span restarts at now, so time spent outside this
    // app is never written.
    if (!topPackageName.equals(this.commplatform.packageName))
    {
      date = new Date(System.currentTimeMillis());
      this.commplatform.pendingRecordTime = TimeTools.getTimeByDay(date);
      this.commplatform.pendingNextDay = TimeTools.getNextDay(date);
      Logger.i("NdCommplatform", "update beginTime = " + this.commplatform.pendingRecordTime);
      Logger.i("NdCommplatform", "nextDayOfBeginTime = " + this.commplatform.pendingNextDay);
      Logger.i("NdCommplatform", "offline");
      return;
    }
    Logger.i("NdCommplatform", "online");
    date = new Date(System.currentTimeMillis());
    String timeByDay = TimeTools.getTimeByDay(date);
    String nextDay = TimeTools.getNextDay(date);
    RecordModel lastRecord = RecordDataTableAdapter.getLastRecord(Commplatform.appContext);
    // Continuation means the last stored record ends where the open span begins. In that case the
    // row is updated rather than a new one inserted.
    if ((lastRecord != null) && (this.commplatform.pendingRecordTime.equals(lastRecord.endTime)))
    {
      Logger.i("NdCommplatform", "lastRecord  = " + lastRecord.toString());
      Logger.i("NdCommplatform", "continue");
      // The same next-day boundary means now falls on the same day as the span start, so the span
      // stays in one row ending at now.
      if (nextDay.equals(this.commplatform.pendingNextDay))
      {
        RecordModel record = new RecordModel(this.commplatform.pendingRecordTime, timeByDay, this.commplatform.pendingNextDay);
        RecordDataTableAdapter.update(Commplatform.appContext, record);
      }
      else
      {
        // The span crossed the day boundary. The current row closes at pendingNextDay, and a new
        // row runs from pendingNextDay to now with the new day's boundary.
        RecordModel currentRecord = new RecordModel(this.commplatform.pendingRecordTime, this.commplatform.pendingNextDay, this.commplatform.pendingNextDay);
        RecordModel nextRecord = new RecordModel(this.commplatform.pendingNextDay, timeByDay, nextDay);
        RecordDataTableAdapter.update(Commplatform.appContext, currentRecord);
        RecordDataTableAdapter.insert(Commplatform.appContext, nextRecord);
      }
    }
    else
    {
      Logger.i("NdCommplatform", "not continue");
      // Without continuation, the span is inserted as new rows, split the same way at the day
      // boundary.
      if (nextDay.equals(this.commplatform.pendingNextDay))
      {
        RecordModel record = new RecordModel(this.commplatform.pendingRecordTime, timeByDay, this.commplatform.pendingNextDay);
        RecordDataTableAdapter.insert(Commplatform.appContext, record);
      }
      else
      {
        RecordModel currentRecord = new RecordModel(this.commplatform.pendingRecordTime, this.commplatform.pendingNextDay, this.commplatform.pendingNextDay);
        RecordModel nextRecord = new RecordModel(this.commplatform.pendingNextDay, timeByDay, nextDay);
        RecordDataTableAdapter.insert(Commplatform.appContext, currentRecord);
        RecordDataTableAdapter.insert(Commplatform.appContext, nextRecord);
      }
    }
    // Moving the span start to now lets a record ending at this time be matched and continued on
    // the next online run.
    this.commplatform.pendingRecordTime = timeByDay;
    this.commplatform.pendingNextDay = nextDay;
  }
}
