/*
 * Builds the RaiseQuestion request sent to ASKANSWER_URL. The setters store the asker's details
 * and question, and toString writes them, escaped, inside an shl-prefixed element.
 */
package library.sh.cn.web.query;

import android.text.TextUtils;

public class RaiseQuestionCommand extends QueryBaseCommand {
	private String mUserName = null;
	/**
	 * Overrides the base setter so the value lands in both fields. Calling super keeps the
	 * inherited field in step for any code that reads it through QueryBaseCommand.
	 */
	public void setUserName(String username) {
		super.setUserName(username);
		// this class's own field shadows the inherited one and is what toString reads
		mUserName = username;
	}

	private String mCardNo = null;
	private String mEmail = null;
	private String mQuestionTitle = null;
	private String mContent = null;
	private String mProvience = null;
	
	public RaiseQuestionCommand(String addr) {
		super("RaiseQuestion", addr);
		setUrl(QueryWebContanst.ASKANSWER_URL);		
	}
	
	public void setCardNo(String cardno){
		mCardNo = cardno;
	}
	
	public void setEmail(String email){
		mEmail = email;
	}
	
	public void setQuestionTitle(String questiontitle){
		mQuestionTitle = questiontitle;
	}
	
	public void setContent(String content){
		mContent= content;
	}
	
	public void setProvience(String provience){
		mProvience = provience;
	}

	public String toString() {
		// User name, card number, email and province appear only when non-null, while title and
		// content are always written. For example, setting just a card number, title and content
		// yields CardNo, QuestionTitle and Content.
		String soapqueryStr = "<shl:" + mName + ">";
		if(mUserName != null){
		soapqueryStr += "<UserName>" + escapeXml(mUserName) + "</UserName>";
		}
		if(mCardNo != null){
		soapqueryStr += "<CardNo>" + escapeXml(mCardNo) + "</CardNo>";
		}
		if(mEmail != null){
			soapqueryStr += "<Email>" + escapeXml(mEmail) + "</Email>";
		}
		soapqueryStr += "<QuestionTitle>" + escapeXml(mQuestionTitle) + "</QuestionTitle>";
		soapqueryStr += "<Content>" + escapeXml(mContent) + "</Content>";
		if(mProvience != null){
		soapqueryStr += "<Provience>" + escapeXml(mProvience) + "</Provience>";
		}
		soapqueryStr += "</shl:" + mName + ">";
		return soapqueryStr;
	}

	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
