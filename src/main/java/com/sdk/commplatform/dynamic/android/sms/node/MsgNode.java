package com.sdk.commplatform.dynamic.android.sms.node;

/**
 * One SMS: text, receiver number and box type (2 = sent).
 */
public class MsgNode {
    public String content;
    public String receiver;
    public int boxType;
}
