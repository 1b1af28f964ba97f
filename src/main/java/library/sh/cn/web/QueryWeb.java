/*
 * Gives one method per library web-service operation. Each method builds a single command object,
 * copies its string arguments into the command's setters, and hands it to a new sender whose class
 * fixes the SOAP envelope namespace. Every call is synchronous and independent, so no state passes
 * between requests. QueryWebBase and QuestionWebBase post to the URL the command was built with,
 * and use the address passed to them only as the SOAPAction prefix. Each method returns the raw
 * reply text, or null from those two senders when the request fails.
 */
package library.sh.cn.web;

import library.sh.cn.web.query.AppUpdate;
import library.sh.cn.web.query.BookCollectionDetailCommand;
import library.sh.cn.web.query.BookHistoryCommand;
import library.sh.cn.web.query.BookInfoCommand;
import library.sh.cn.web.query.BookRenewCommand;
import library.sh.cn.web.query.CardInfoCommand;
import library.sh.cn.web.query.CardRenewCommand;
import library.sh.cn.web.query.DouBanBookCoverCommand;
import library.sh.cn.web.query.DouBanBookInfoCommand;
import library.sh.cn.web.query.DouBanBookRatesCommand;
import library.sh.cn.web.query.DouBanCommentsCommand;
import library.sh.cn.web.query.GetAnswerCommand;
import library.sh.cn.web.query.GetExhibitionInfoCommand;
import library.sh.cn.web.query.GetLectureInfoCommand;
import library.sh.cn.web.query.GetLibraryHourCommand;
import library.sh.cn.web.query.LectureOrderCommand;
import library.sh.cn.web.query.LibraryIDQueryCommand;
import library.sh.cn.web.query.LoginCommand;
import library.sh.cn.web.query.NewsCommand;
import library.sh.cn.web.query.QueryCommand;
import library.sh.cn.web.query.QueryWebContanst;
import library.sh.cn.web.query.RaiseQuestionCommand;

public class QueryWeb
{
	protected String	mUserName	= "";	// 昵称
	protected String	mPassword	= ""; // 密码

	public QueryWeb()
	{

	}

	public QueryWeb(String userName, String password)
	{
		mUserName = userName;
		mPassword = password;
	}
	/**
	 * The command and the sender both get SOAP_ADDRESS_QUERY, so the POST target and the
	 * SOAPAction prefix share one address.
	 */
	public String sendQueryCmd(String type,String keyword,String pagesize,String startrow) {
		QueryCommand cmd = new QueryCommand(QueryWebContanst.SOAP_ADDRESS_QUERY);
				cmd.setType(type);
				cmd.setKeyWord(keyword);
				cmd.setPageSize(pagesize);
				cmd.setStartRow(startrow);
		// The empty user header gives an envelope whose header is just
		// <soapenv:Header></soapenv:Header> before the body.
		return new QueryWebBase(QueryWebContanst.SOAP_ADDRESS_QUERY,"").send(cmd);
		
	}
	public String sendGetBookInfo(String authcode)
	{
		BookInfoCommand cmd = new BookInfoCommand(QueryWebContanst.QUERY_URL_READERSERVICES);

		// 设置WebService参数
		cmd.setAuthCode(authcode);
		// Logs the command's string form, which is the same text QueryWebBase and QuestionWebBase
		// embed as the SOAP body.
		System.out.println("cmd-" + cmd.toString());
		return new WebBase(QueryWebContanst.QUERY_URL_READERSERVICES, "")
				.send(cmd);
	}
	/**
	 * Renews the single loan named by barcode for the reader behind authcode. The barcode is
	 * echoed to standard output before sending.
	 */
	public String sendGetBookRenew(String authcode,String barcode)
	{
		BookRenewCommand cmd = new BookRenewCommand(
				QueryWebContanst.QUERY_URL_READERSERVICES);

		cmd.setAuthCode(authcode);
		cmd.setbarCode(barcode);
		System.out.println("barcode="+barcode);
		return new WebBase(QueryWebContanst.QUERY_URL_READERSERVICES,"")
				.send(cmd);
	}
	/**
	 * Dates and paging values go through as strings without checks, so their format and range are
	 * left to the service.
	 */
	public String sendGetBookHistory(String authcode,String startdate,String enddate,String startposition,String pagesize)
	{
		BookHistoryCommand cmd = new BookHistoryCommand(
				QueryWebContanst.QUERY_URL_READERSERVICES);

		cmd.setAuthCode(authcode);
		cmd.setStartDate(startdate);
		cmd.setEndDate(enddate);
		cmd.setStartPosition(startposition);
		cmd.setPageSize(pagesize);
		return new WebBase(QueryWebContanst.QUERY_URL_READERSERVICES,"")
				.send(cmd);
	}
	public String sendGetCardInfo(String authcode)
	{
		CardInfoCommand cmd = new CardInfoCommand(
				QueryWebContanst.QUERY_URL_READERSERVICES);

		cmd.setAuthCode(authcode);
		return new WebBase(QueryWebContanst.QUERY_URL_READERSERVICES,"")
				.send(cmd);
	}
	/**
	 * The reply is returned unparsed, so callers must read the login outcome from the raw text.
	 */
	public String sendLoginCmd(String username, String password, String authSerialCode)
	{
		LoginCommand cmd = new LoginCommand(
				QueryWebContanst.QUERY_URL_READERSERVICES);

		// 设置WebService参数
		cmd.setUserName(username);
		cmd.setPassword(password);
		cmd.setAuthSerialCode(authSerialCode);
		return new WebBase(QueryWebContanst.QUERY_URL_READERSERVICES, "")
				.send(cmd);
	}
	public String sendGetCardRenew(String authCode,String cardRenewID,String cardDueDate) {
		CardRenewCommand cmd = new CardRenewCommand(
				QueryWebContanst.QUERY_URL_READERSERVICES);
		cmd.setAuthCode(authCode);
		cmd.setCardRenewID(cardRenewID);
		cmd.setCardDueDate(cardDueDate);
		return new WebBase(QueryWebContanst.QUERY_URL_READERSERVICES,"")
				.send(cmd);
	}
	/**
	 * Nothing is set on this command. The call passes an explicit envelope opening that declares
	 * the app namespace alongside it.
	 */
	public String updateApp() {
		AppUpdate cmd = new AppUpdate(
				QueryWebContanst.APP_UPDATE);
		return new WebBase(QueryWebContanst.APP_UPDATE,"")
				.send(cmd,"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:app=\"http://www.portal.example/AppUpdate/\">");
	}

	/**
	 * Uses QuestionWebBase, whose envelope declares its own shl namespace. ASKANSWER_URL serves as
	 * both the POST target and the SOAPAction prefix.
	 */
	public String sendRaiseQuestion(String mUserName, String mCardNo, String mEmail, String mQuestionTitle, String mContent,String mProvience){
		RaiseQuestionCommand  cmd = new RaiseQuestionCommand(QueryWebContanst.ASKANSWER_URL);

		// 设置WebService参数
		cmd.setUserName(mUserName);
		cmd.setCardNo(mCardNo);
		cmd.setEmail(mEmail);
		cmd.setQuestionTitle(mQuestionTitle);
		cmd.setContent(mContent);
		cmd.setProvience(mProvience);
		return new QuestionWebBase(QueryWebContanst.ASKANSWER_URL, "")
				.send(cmd);
	}

	public String sendGetAnswer(String mQuesetionId){
		GetAnswerCommand cmd = new GetAnswerCommand(
				QueryWebContanst.ASKANSWER_URL);

		// 设置WebService参数
		cmd.setQuestionID(mQuesetionId);
		return new QuestionWebBase(QueryWebContanst.ASKANSWER_URL, "")
				.send(cmd);
	}

	/**
	 * The public-services address is a literal here, given to both the command and the sender.
	 * Changing it means editing both spots in each of these methods.
	 */
	public String sendGetLectureInfo(String libraryID,String startDate,String endDate){
		GetLectureInfoCommand  cmd = new GetLectureInfoCommand("http://portal.example/libMobWS_PublicServices/");
		cmd.setLibraryID(libraryID);
		cmd.setStartDate(startDate);
		cmd.setEndDate(endDate);
		return new PublicServicesWebBase("http://portal.example/libMobWS_PublicServices/", "")
				.send(cmd);
	}

	public String sendGetExhibitionInfo(String libraryID,String startDate,String endDate){
		GetExhibitionInfoCommand  cmd = new GetExhibitionInfoCommand("http://portal.example/libMobWS_PublicServices/");
		cmd.setLibraryID(libraryID);
		cmd.setStartDate(startDate);
		cmd.setEndDate(endDate);
		return new PublicServicesWebBase("http://portal.example/libMobWS_PublicServices/", "")
				.send(cmd);
	}

	public String sendGetNews(String libraryID,String startDate,String endDate){
		NewsCommand  cmd = new NewsCommand("http://portal.example/libMobWS_PublicServices/");
		cmd.setLibraryID(libraryID);
		cmd.setStartDate(startDate);
		cmd.setEndDate(endDate);
		return new PublicServicesWebBase("http://portal.example/libMobWS_PublicServices/", "")
				.send(cmd);
	}

	public String sendGetLibID(String libraryName){
		LibraryIDQueryCommand  cmd = new LibraryIDQueryCommand(QueryWebContanst.QUERY_URL_READERSERVICES);
		cmd.setLibraryName(libraryName);
		return new PublicServicesWebBase("http://portal.example/libMobWS_PublicServices/", "")
				.send(cmd);
	}

	public String sendGetLibraryHour(String libraryID){
		GetLibraryHourCommand  cmd = new GetLibraryHourCommand(QueryWebContanst.QUERY_URL_READERSERVICES);
		cmd.setLibraryID(libraryID);
		return new PublicServicesWebBase("http://portal.example/libMobWS_PublicServices/", "")
				.send(cmd);
	}

	/**
	 * The ticket count stays a string and is not checked as a number before sending.
	 */
	public String sendLectureOrder(String userName,String orderCode,String cellphone,String cardNO,String numberOfTickets){
		LectureOrderCommand cmd = new LectureOrderCommand(QueryWebContanst.QUERY_URL_READERSERVICES);
		cmd.setUserName(userName);
		cmd.setOrderCode(orderCode);
		cmd.setCellPhone(cellphone);
		cmd.setmCardNO(cardNO);
		cmd.setNumberOfTickets(numberOfTickets);
		return new PublicServicesWebBase("http://portal.example/libMobWS_PublicServices/", "")
				.send(cmd);
	}

	/**
	 * The four DouBan lookups share one shape: an ISBN in, DOUBAN_URL on the command and
	 * SOAP_ADDRESS_DOUBAN on the sender. Only the command class differs.
	 */
	public String sendDouBanGetBookInfo(String isbn){
		DouBanBookInfoCommand cmd = new DouBanBookInfoCommand(QueryWebContanst.DOUBAN_URL);
		cmd.setISBN(isbn);
		return new DouBanWebBase(QueryWebContanst.SOAP_ADDRESS_DOUBAN, "")
				.send(cmd);
	}

	public String sendDouBanBookCover(String isbn){
		DouBanBookCoverCommand cmd = new DouBanBookCoverCommand(QueryWebContanst.DOUBAN_URL);
		cmd.setISBN(isbn);
		return new DouBanWebBase(QueryWebContanst.SOAP_ADDRESS_DOUBAN, "")
				.send(cmd);
	}

	public String sendDouBanBookRates(String isbn){
		DouBanBookRatesCommand cmd = new DouBanBookRatesCommand(QueryWebContanst.DOUBAN_URL);
		cmd.setISBN(isbn);
		return new DouBanWebBase(QueryWebContanst.SOAP_ADDRESS_DOUBAN, "")
				.send(cmd);
	}

	public String sendDouBanComments(String isbn){
		DouBanCommentsCommand cmd = new DouBanCommentsCommand(QueryWebContanst.DOUBAN_URL);
		cmd.setISBN(isbn);
		return new DouBanWebBase(QueryWebContanst.SOAP_ADDRESS_DOUBAN, "")
				.send(cmd);
	}
	
	/**
	 * The command gets BOOKCOLLECTION_URL, while the sender is given a literal address.
	 */
	public String sendBookCollectionDetail(String id){
		BookCollectionDetailCommand cmd=new BookCollectionDetailCommand(QueryWebContanst.BOOKCOLLECTION_URL);
		cmd.setID(id);
		return new BookCollectionInfoWebBase("http://portal.example/bookCollectionInfo/","").send(cmd);
	}
}
