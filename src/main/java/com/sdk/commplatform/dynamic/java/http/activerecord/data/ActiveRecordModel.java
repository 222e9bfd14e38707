/*
 * Holds one user-behaviour report: msisdn, a start time, a stop time and a list of per-operation
 * statistics. toXML serializes the report into the userBehaviorRecordReq body that
 * ActiveRecordHttpAdapter sends. Before writing, toXML converts both times from yyyyMMddHHmmss
 * text to epoch seconds.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ActiveRecordModel implements XmlInterface {

    /**
     * The Log Tag
     */
    private static final String LOG_TAG = "ActiveRecordModel";

    /**
     * msisdn
     */
    public String msisdn;
    /**
     * startTime
     */
    public String startTime;
    /**
     * stopTime
     */
    public String stopTime;
    /**
     * oprStaticsList
     */
    public List<OprStaticsModel> oprStaticsList;

    /**
     * transfers given time into epoch
     * 
     * @param value
     *            time string
     * @return seconds for epoch
     */
    private String toEpochSeconds(String value) {
        // Parses the time in GMT, as it is written. Integer division drops the milliseconds, so a
        // parsed time of 90500 ms yields "90".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.US);
        // The lower-case ID still gives GMT, because TimeZone.getTimeZone falls back to GMT for
        // any ID it does not recognise.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        String convertString = "";
        try {
            convertString = String.valueOf(simpleDateFormat.parse(value).getTime());
            convertString = String.valueOf(Long.parseLong(convertString) / 1000);
        } catch (ParseException e) {
            Logger.e(LOG_TAG, "e = ", e);
            // An unparseable time is written into the XML as "-1" rather than stopping
            // serialization.
            convertString = "-1";
        }
        return convertString;
    }

    @Override
    public String toXML() {
        // Returning null with no statistics is how activeRecord knows to skip the request.
        if (oprStaticsList == null || oprStaticsList.size() == 0) {
            return null;
        }

        // change startTime and stopTime to seconds
        String converStartTime = toEpochSeconds(startTime);
        String converStopTime = toEpochSeconds(stopTime);
        Logger.i(LOG_TAG, "converStartTime = " + converStartTime
                + "converStopTime = " + converStopTime);
 
        // Fields are appended as they are, without escaping. A null String field appears as the
        // text "null".
        StringBuffer buffer = new StringBuffer();
        buffer.append("<userBehaviorRecordReq>");
        buffer.append("<msisdn>").append(msisdn).append("</msisdn>");
        buffer.append("<startTime>").append(converStartTime).append("</startTime>");
        buffer.append("<stopTime>").append(converStopTime).append("</stopTime>");
        buffer.append("<oprStaticsList>");
        // Writes one oprStatics element per list entry, in list order, with oprID, resultCode,
        // delay and count in that fixed order.
        for (int i = 0; i < oprStaticsList.size(); i++) {
            buffer.append("<oprStatics>");
            OprStaticsModel oprStaticsModel = oprStaticsList.get(i);
            buffer.append("<oprID>").append(oprStaticsModel.oprID).append("</oprID>");
            buffer.append("<resultCode>").append(oprStaticsModel.resultCode).append("</resultCode>");
            buffer.append("<delay>").append(oprStaticsModel.delay).append("</delay>");
            buffer.append("<count>").append(oprStaticsModel.count).append("</count>");
            buffer.append("</oprStatics>");
        }
        buffer.append("</oprStaticsList>");
        buffer.append("</userBehaviorRecordReq>");
        return buffer.toString();
    }
}
