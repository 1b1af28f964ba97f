/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not to be had as the code names it.
 * The link it makes reaches no WeChat app: it keeps the last request it was sent
 * (getLastReq), and accepts a request once the app id it was made for is registered.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	private static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private boolean registered;

			public boolean registerApp(String id) {
				registered = appId.equals(id);
				return registered;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				if (!registered) {
					return false;
				}
				lastReq = req;
				return true;
			}
		};
	}

	/** The last request a link accepted, or null. */
	public static SendMessageToWX.Req getLastReq() {
		return lastReq;
	}
}
