/*
 * Records one user action in two local stores. When both a duration and a result are given, it
 * updates the active-record statistics through ActiveRecordTableAdapter. When tracing is enabled
 * in SDKSharePreference, it also inserts a RecordModel2 snapshot with the day timestamp, network
 * type and signal strengths read from NetworkUtils and UserTraceService's static fields.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.android.service.UserTraceService;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;

import java.util.Date;

public class RecordDataUtil
{
	public static void reportData(Context appContext, String webViewActionName, String actionName,
			String actionTime, String actionResult)
	{
		// A timed step with its result also counts in the active records.
		if (actionTime != null && actionResult != null)
		{
			OprStaticsModel model = new OprStaticsModel();
			model.oprID = actionName;
			model.resultCode = actionResult;
			// actionTime must be a decimal long string here, e.g. "350" gives delay 350; anything
			// else makes Long.parseLong throw NumberFormatException out of reportData before any
			// trace row is written.
			model.delay = Long.parseLong(actionTime);
			ActiveRecordTableAdapter.insertOrUpdate(appContext, model);
		}
		if (!SDKSharePreference.getIsTrace(appContext) || appContext == null)
		{
			return;
		}
		RecordModel2 recordModel2 = new RecordModel2();
		recordModel2.timeStamp = TimeTools.getTimeByDay(new Date(System.currentTimeMillis()));
		recordModel2.networkType = NetworkUtils.getNetworkTypeName(appContext);
		// Concatenates the Wi-Fi strength and the three UserTraceService strength fields into one
		// string labelled W:, G:, C: and E:, separated by "; ".
		recordModel2.singleLength = "W:" + NetworkUtils.getWifiStrength(appContext)
				+ "; G:" + UserTraceService.GPowerStrength
				+ "; C:" + UserTraceService.CPowerStrength
				+ "; E:" + UserTraceService.EPowerStrength ;
		// Each null argument is stored as an empty string, so none of these four fields is null in
		// the inserted model.
		if (webViewActionName != null)
		{
			recordModel2.webviewName = webViewActionName;
		}
		else
		{
			recordModel2.webviewName = "";
		}
		if (actionName != null)
		{
			recordModel2.operationName = actionName;
		}
		else
		{
			recordModel2.operationName = "";
		}
		if (actionTime != null)
		{
			recordModel2.operationPeriod = actionTime;
		}
		else
		{
			recordModel2.operationPeriod = "";
		}
		if (actionResult != null)
		{
			recordModel2.operationResult = actionResult;
		}
		else
		{
			recordModel2.operationResult = "";
		}
		RecordDataTable2Adapter.insert(appContext, recordModel2);
	}

}
