package com.sdk.commplatform.dynamic.java.http.recorddata;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;

public interface IRecordDataHttpAdapter {

    /**
     * 根据打点数据的封装类型，进行打点操作
     * 
     * @param modelV2
     *            打包了打点信息的数据类型
     * @param back
     *            接口回调
     */
    void recordData(RecordData2ReqModel modelV2, IRequestCallBack back);

    /**
     * 根据打点数据的封装类型，进行打点操作
     * 
     * @param model
     *            打包了打点信息的数据类型
     * @param back
     *            接口回调
     */
    void recordData(RecordDataReqModel model, IRequestCallBack back);
}
