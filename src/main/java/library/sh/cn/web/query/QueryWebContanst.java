/*
 * Holds endpoint constants: each service URL appends an axis2 service path to one of two server
 * bases, and each SOAP_ADDRESS value is a separate per-service string. The command constructors
 * pick from these: QueryCommand uses QUERY_URL, NewsCommand QUERY_URL_PUBLICSERVICES and
 * RaiseQuestionCommand ASKANSWER_URL.
 */
package library.sh.cn.web.query;

public class QueryWebContanst {
	public final static String HTTP_SERVER = "http://203.0.113.10:8090";
	public final static String HTTP_SERVER_BOOK = "http://203.0.113.10:8080";
	/**
	 * Book search, book collection and DouBan URLs all build on HTTP_SERVER_BOOK, so changing that
	 * base moves all three. The other URLs follow HTTP_SERVER.
	 */
	public final static String QUERY_URL = HTTP_SERVER_BOOK + "/axis2/services/Shlib_Mobile_WS_Solr/";
	public final static String QUERY_URL_READERSERVICES = HTTP_SERVER + "/axis2/services/ReaderServices/";
	public final static String QUERY_URL_PUBLICSERVICES = HTTP_SERVER + "/axis2/services/PublicServices/";

	public final static String SOAP_ADDRESS_QUERY = "http://www.example.org/Shlib_Mobile_WS_Solr/";
	public final static String SOAP_ADDRESS_READERSERVICES = "http://publib.example/libMobWS_ReaderServices/";
	public final static String SOAP_ADDRESS_PUBLICSERVICES = "http://publib.example/libMobWS_PublicServices/";
	public final static String SOAP_USER_HEADER ="" ;
	public final static String ASKANSWER_URL = HTTP_SERVER + "/axis2/services/Shlib_Mobile_CORS/";
	public final static String SOAP_ADDRESS_ASKANSWER = "http://www.example.org/Shlib_Mobile_CORS/";
	
	public final static String BOOKCOLLECTION_URL = HTTP_SERVER_BOOK + "/axis2/services/bookCollectionInfo/";
	public final static String SOAP_ADDRESS_BOOKCOLLECTION = "http://publib.example/bookCollectionInfo/";
	
	public final static String APP_UPDATE = HTTP_SERVER + "/axis2/services/AppUpdate/";
	
	public final static String DOUBAN_URL = HTTP_SERVER_BOOK + "/axis2/services/LibMobWS_DouBan/";
	public final static String SOAP_ADDRESS_DOUBAN = "http://www.example.org/LibMobWS_DouBan/";
}
