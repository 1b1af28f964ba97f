/*
 * Client for the book collection service. It passes each command to WebBase's send with an
 * envelope opening that binds the book prefix, so the prefixed elements in command bodies resolve.
 */
package library.sh.cn.web;

/**
 * WebBase whose envelope declares the book: prefix that its commands write.
 */
public class BookCollectionInfoWebBase extends WebBase {
	private static final String ENVELOPE_BEGIN = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:book=\"http://publib.example/bookCollectionInfo/\">";

	public BookCollectionInfoWebBase(String soapAddress, String soapUserHeader) {
		super(soapAddress, soapUserHeader);
	}

	@Override
	public String send(SoapCommand cmd) {
		return send(cmd, ENVELOPE_BEGIN);
	}
}
