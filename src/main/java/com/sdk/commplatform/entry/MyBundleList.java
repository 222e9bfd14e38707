/*
 * A list of subscribed bundles of type T plus the server's total count.
 */
package com.sdk.commplatform.entry;

import java.util.List;

public class MyBundleList<T> {

	public List<T> bundleList;

	public int totalCount;
}
