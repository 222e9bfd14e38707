/*
 * Builds the checkVersion request body from the installed apps, writing one version element per
 * VersionModel in Vector order.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

import java.util.Vector;

/**
 * checkVersion body: <checkVersionReq><versionList><version><appID/><versionCode/><packageName/>
 * </version>*</versionList></checkVersionReq>
 */
public class CheckVersionModel implements XmlInterface {
    public Vector<VersionModel> versionVector = new Vector<VersionModel>();

    @Override
    public String toXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<checkVersionReq>");
        sb.append("<versionList>");
        // With an empty vector, the body still goes out, holding an empty versionList.
        for (int i = 0; i < versionVector.size(); i++) {
            VersionModel vm = versionVector.get(i);
            sb.append("<version>");
            // Values are appended as they are, with no XML escaping, and a null field is written
            // as the text null.
            sb.append("<appID>").append(vm.appID).append("</appID>");
            sb.append("<versionCode>").append(vm.versionCode).append("</versionCode>");
            sb.append("<packageName>").append(vm.packageName).append("</packageName>");
            sb.append("</version>");
        }
        sb.append("</versionList>");
        sb.append("</checkVersionReq>");
        return sb.toString();
    }
}
