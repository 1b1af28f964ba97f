/*
 * Plain record of one question row, with public fields that its users set and read directly.
 */
package library.sh.cn.shlib.data;

/**
 * A question raised by this device, as the askquestion table keeps it.
 */
public class AskQuestion {
	public String mQuestionID;
	public String mQuestionTitle;
	public String mQuestionContext;
	public String mTime;
	public String mCardNo;
}
