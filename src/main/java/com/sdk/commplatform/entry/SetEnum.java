package com.sdk.commplatform.entry;

/**
 * The pages that enterSetting opens.
 */
public enum SetEnum {
	RECHARGE, RECHARGE_RECORDS, CONSUME_RECORDS
}
