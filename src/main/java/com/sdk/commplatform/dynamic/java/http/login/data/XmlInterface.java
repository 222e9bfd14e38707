package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * A request model that writes its own XML body.
 */
public interface XmlInterface {
    String toXML();
}
