/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not to be had as the code names it.
 * The app's link to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
