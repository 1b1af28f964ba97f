/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not to be had as the code names it.
 * The text a message shares.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
