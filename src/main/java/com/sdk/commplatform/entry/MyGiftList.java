/*
 * A list of gifts of type T plus the server's total count.
 */
package com.sdk.commplatform.entry;

import java.util.List;

public class MyGiftList<T> {

	public List<T> giftList;

	public int totalCount;
}
