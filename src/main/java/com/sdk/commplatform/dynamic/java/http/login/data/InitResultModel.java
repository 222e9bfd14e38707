/*
 * Holds the values read from an init response. The nested app file, SDK file and SMS command
 * objects and the AD list are created empty up front, so they are never null at construction.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

import com.sdk.commplatform.dynamic.java.http.ads.data.AD;

import java.util.Vector;

/**
 * Response Data for Login Interface.
 */
public class InitResultModel {
    /**
 	* app file
 	*/
    public AppFile appFile = new AppFile();

    /**
     * Starts as an empty Vector, so entries can be added without a null check.
     */
    public Vector<AD> ad=new Vector<AD>();
    
	public SdkFile sdkFile = new SdkFile();

    public String msgKeyword;

    public String spNumber;

    public SmsCmdModel smsCmd=new SmsCmdModel();

    public String queryIntervals;

    public String maxQueryInterVal;

    public String serverTime;

	public  int specialScenePolicy;

	public  String gstorePackageName;

	public  String operDesc;

	public  int operResultCode;
	
	// default trace period
	public int tracePeriod = 60;
	
	public String adTimeStamp;

}
