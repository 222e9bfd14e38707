/*
 * Builds the XML body of a record-data request. It writes header fields for the user, device, game
 * and time range, then a single data entry named traceuser that holds one record element per
 * RecordModel2. It returns null when there are no records, and RecordDataHttpAdapter then sends
 * nothing.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.net.URLEncoder;
import java.util.List;

public class RecordData2ReqModel implements XmlInterface {

    public String userid;
    public String IMEI;
    public String gameID;
    public long startTime;
    public long stopTime;
    public List<RecordModel2> recordList;

    @Override
    public String toXML() {
        // A null or empty list yields null rather than a request with no records.
        if (recordList == null || recordList.size() == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<recordDataReq>");

        // Header values are appended without escaping, and a null String field is written as the
        // text null.
        sb.append("<userid>").append(userid).append("</userid>");
        sb.append("<IMEI>").append(IMEI).append("</IMEI>");
        sb.append("<gameID>").append(gameID).append("</gameID>");
        sb.append("<startTime>").append(startTime).append("</startTime>");
        sb.append("<stopTime>").append(stopTime).append("</stopTime>");
        sb.append("<dataList>");

        {
            // Exactly one data element is written, always named traceuser, and it wraps every
            // record in list order.
            sb.append("<data>");
            sb.append("<name>").append("traceuser").append("</name>");
            sb.append("<recordList>");
            for (int i = 0; i < recordList.size(); i++) {
                RecordModel2 m = recordList.get(i);
                sb.append("<record>");
                // Short tags map to fields: ts timeStamp, ct networkType, dB singleLength, v
                // webviewName, o operationName, d operationPeriod, r operationResult.
                sb.append("<ts>").append(m.timeStamp).append("</ts>");
                sb.append("<ct>").append(m.networkType).append("</ct>");
                sb.append("<dB>").append(m.singleLength).append("</dB>");
                try {
                    sb.append("<v>");
                    // Only webviewName is URL-encoded, so "Main View" becomes "Main+View". A null
                    // name throws inside encode, and the catch closes v empty.
                    sb.append(URLEncoder.encode(m.webviewName, "utf-8"));
                    sb.append("</v>");
                } catch (Exception e) {
                    Logger.e("RecordData2ReqModel", "URLEncoder e = ", e);
                    sb.append("</v>");
                }
                sb.append("<o>").append(m.operationName).append("</o>");
                sb.append("<d>").append(m.operationPeriod).append("</d>");
                sb.append("<r>").append(m.operationResult).append("</r>");
                sb.append("</record>");
            }
            sb.append("</recordList>");
            sb.append("</data>");
        }
        sb.append("</dataList>");
        sb.append("</recordDataReq>");

        Logger.i("RecordDataReqModel", "RecordDataReqModel:" + sb.toString());

        return sb.toString();
    }
}
