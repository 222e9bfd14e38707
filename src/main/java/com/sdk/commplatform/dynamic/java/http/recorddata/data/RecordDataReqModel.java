/*
 * Serialises a session's foreground spans into the recordData request XML and logs the body before
 * returning it.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.List;

/**
 * v1 body: <recordDataReq><userid/><IMEI/><gameID/><startTime/><stopTime/><recordList>
 * <record><beginTime/><endTime/></record>*</recordList></recordDataReq>
 */
public class RecordDataReqModel implements XmlInterface {

    public String userid;
    public String IMEI;
    public String gameID;
    public long startTime;
    public long stopTime;
    public List<RecordModel> recordList;

    @Override
    public String toXML() {
        // With no records there is no body: a null or empty list makes toXML return null instead
        // of XML with an empty recordList.
        if (recordList == null || recordList.size() == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<recordDataReq>");
        // Fields go in unescaped, and a null string field is written as the text null.
        sb.append("<userid>").append(userid).append("</userid>");
        sb.append("<IMEI>").append(IMEI).append("</IMEI>");
        sb.append("<gameID>").append(gameID).append("</gameID>");
        // startTime and stopTime are longs and print as plain decimal numbers, while each record's
        // times are strings written exactly as given.
        sb.append("<startTime>").append(startTime).append("</startTime>");
        sb.append("<stopTime>").append(stopTime).append("</stopTime>");
        sb.append("<recordList>");
        for (int i = 0; i < recordList.size(); i++) {
            RecordModel m = recordList.get(i);
            sb.append("<record>");
            sb.append("<beginTime>").append(m.beginTime).append("</beginTime>");
            sb.append("<endTime>").append(m.endTime).append("</endTime>");
            sb.append("</record>");
        }
        sb.append("</recordList>");
        sb.append("</recordDataReq>");
        // Logged at info level, so the full body, userid and IMEI included, reaches logcat
        // whenever Logger output is on.
        Logger.i("RecordDataReqModel", "RecordDataReqModel:" + sb.toString());
        return sb.toString();
    }
}
