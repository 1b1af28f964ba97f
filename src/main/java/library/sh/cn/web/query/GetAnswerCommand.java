/*
 * Builds a body holding one question ID inside a shl-prefixed element, sent to the ASKANSWER_URL
 * endpoint; an ID that was never set is written as the text null.
 */
package library.sh.cn.web.query;

public class GetAnswerCommand extends QueryBaseCommand {
	
	private String mQuestionID = null;

	public GetAnswerCommand(String addr) {
		super("GetAnswer", addr);
		setUrl(QueryWebContanst.ASKANSWER_URL);
	}
	
	public void setQuestionID(String questionID) {
		this.mQuestionID = questionID;
	}
	
	@Override
	public String toString() {

		String str = "<shl:" + mName + ">";
		str += "<QuestionID>" + mQuestionID + "</QuestionID>";
		str += "</shl:" + mName + ">";
		return str;
	}
}
