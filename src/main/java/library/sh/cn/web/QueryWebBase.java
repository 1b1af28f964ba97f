/*
 * Posts a SOAP envelope over HTTP and returns the reply body as a string. makeSoapRequest puts the
 * command's toString between a fixed envelope opening, a header holding the caller's user-header
 * text, and body tags. send creates a new DefaultHttpClient on each call, posts to the command's
 * own URL and builds SOAPAction from the stored address and the command name. It returns null on
 * IOException or a null content stream.
 */
package library.sh.cn.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class QueryWebBase {
	private final String SOAP_ENVELOPE_BEGIN = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:shl=\"http://www.example.org/Shlib_Mobile_WS_Solr/\">";

	private final String SOAP_ENVELOPE_END = "</soapenv:Envelope>";

	private final String SOAP_HEAD_BEGIN = "<soapenv:Header>";
	private final String SOAP_HEAD_END = "</soapenv:Header>";
	private final String SOAP_BODY_BEGIN = "<soapenv:Body>";
	private final String SOAP_BODY_END = "</soapenv:Body>";
	/**
	 * Both values are milliseconds: 30 s to connect and 20 s of socket inactivity while reading.
	 */
	private int timeoutConnection = 30000;
	private int timeoutSocket = 20000;
	private final String SOAP_ADDRESS;
	private final String SOAP_USER_HEADER;
	/**
	 * Replaced on every send call, so it holds only the latest request's settings.
	 */
	private HttpParams httpParamters;

	public QueryWebBase(String soapAddress, String soapUserHeader) {
		SOAP_ADDRESS = soapAddress;
		SOAP_USER_HEADER = soapUserHeader;
	}

	public String makeSoapHeader() {
		return SOAP_ENVELOPE_BEGIN + SOAP_HEAD_BEGIN + SOAP_USER_HEADER
				+  SOAP_HEAD_END;
	}

	public String makeSoapRequest(SoapCommand cmd) {
		return makeSoapHeader() + SOAP_BODY_BEGIN
				+ cmd.toString() + SOAP_BODY_END + SOAP_ENVELOPE_END;
	}

	public String send(SoapCommand cmd) {
		HttpPost httppost = new HttpPost(cmd.getUrl());
		try {
			httpParamters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParamters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParamters, timeoutSocket);
			StringEntity se = new StringEntity(makeSoapRequest(cmd), "UTF-8");
			se.setContentType("text/xml");

			httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
			// Address A and command name N give "A/N". An address that already ends in a slash
			// yields a double slash.
			httppost.setHeader("SOAPAction", SOAP_ADDRESS + "/" + cmd.getName());

			httppost.setEntity(se);
			HttpClient httpclient = new DefaultHttpClient(httpParamters);
			HttpResponse httpResponse = httpclient
					.execute(httppost);
			
			HttpEntity entity = httpResponse.getEntity();
			InputStream is = entity.getContent();
			if(is!=null){
				// new String(bytes) decodes with the platform default charset, whatever charset
				// the reply declares.
				return new String(readBytes(is));	
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after an IOException or a null content stream, so callers must handle null.
		return null;
	}

	private byte[] readBytes(InputStream is) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		// Read the stream contents
		while (true) {
			// read returns -1 only at end of stream. Each chunk of up to 1024 bytes is appended in
			// order.
			int len = is.read(buffer);
			if (len == -1) {
				break;// Break when no data read
			}
			byteBuffer.write(buffer, 0, len);
		}
		return byteBuffer.toByteArray();
	}
	
	/**
	 * Builds a self-closing tag; for example, tagName "a" with attr " x=\"1\"" gives <a x="1"/>.
	 */
	protected String makeBeginTag(String tagName, String attr)
	{
		return "<" + tagName + attr + "/>";
	}

	
	protected String makeEndTag(String tagName)
	{
		return "</" + tagName + "/>";
	}
}
