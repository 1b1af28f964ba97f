/*
 * Client that passes each command to WebBase's send with an envelope opening binding the lib
 * prefix, here to a different namespace from the one DouBanWebBase uses.
 */
package library.sh.cn.web;

/**
 * WebBase whose envelope declares the lib: prefix that its commands write.
 */
public class PublicServicesWebBase extends WebBase {
	private static final String ENVELOPE_BEGIN = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:lib=\"http://publib.example/libMobWS_PublicServices/\">";

	public PublicServicesWebBase(String soapAddress, String soapUserHeader) {
		super(soapAddress, soapUserHeader);
	}

	@Override
	public String send(SoapCommand cmd) {
		return send(cmd, ENVELOPE_BEGIN);
	}
}
