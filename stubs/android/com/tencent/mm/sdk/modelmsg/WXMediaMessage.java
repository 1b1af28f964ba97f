/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not to be had as the code names it.
 * A message: its title, description and the object it shares.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** What a message can carry. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;
}
