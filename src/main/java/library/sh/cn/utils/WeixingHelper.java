/*
 * Shares plain text to WeChat through its SDK. The first constructor call creates one process-wide
 * IWXAPI for APP_ID and registers the app, and later instances reuse it. shareText then wraps the
 * text in a text object, a media message and a send request, and chooses the chat or timeline
 * scene from the toFriend flag given at construction.
 */
package library.sh.cn.utils;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixingHelper {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 记得替换为你的APPID

	/**
	 * Static and shared by every instance, so only the first constructor call creates it and
	 * registers the app.
	 */
	public static IWXAPI api = null; // IWXAPI 是第三方app和微信通信的openapi接口

	private boolean result = false;
	private boolean toFriend;
	private Context context;

/**
* 进行一些初始化操作
*/
	public WeixingHelper(Context context, boolean toFrind) {
		toFriend = toFrind;
		// The context is cast to Activity, so any other Context type throws ClassCastException.
		// The API is then bound to the application context rather than to the activity.
		this.context = ((Activity) context).getApplication()
				.getApplicationContext();
		if (api == null) { // 通过WXAPIFactory工厂，获取IWXAPI的实例
			api = WXAPIFactory.createWXAPI(this.context, APP_ID, false);
			// 将该app注册到微信
			boolean success = api.registerApp(APP_ID);
			System.out.println("success = " + success);
		}
	}

	/**
	 * 分享简单文本
	 */
	public void shareText(String text) {
		// Null or empty text returns at once, and nothing is sent.
		if (text == null || text.length() == 0) {
			return;
		}
		/**
		 * 初始化一个WXTextObject对象
		 */
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		/* * 用WXTextObject对象初始化一个WXMediaMessage对象 */
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.title = "类型的";
		msg.description = " 发送文本类型的消息时";
		/* * 构造一个Req */
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		// transaction字段用于唯一标识一个请求
		req.message = msg;
		// A true toFriend sends to a chat session; false posts to the timeline.
		req.scene = toFriend ? SendMessageToWX.Req.WXSceneSession// 朋友
				: SendMessageToWX.Req.WXSceneTimeline;// 朋友圈
		/* * 调用api接口发送数据到微信 */
		result = api.sendReq(req);
	}

	// 生成唯一的标识
	private String buildTransaction(final String type) {
		// For type "text" at clock 1700 ms this gives "text1700". A null type gives just "1700".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: new StringBuilder(type).append(System.currentTimeMillis())
						.toString();
	}

}
