/*
 * Commands hold their operation name, SOAP address and target URL. Callers set the URL after
 * construction, and getUrl passes it through onServer. Other code also calls onServer directly for
 * fixed addresses.
 */
package library.sh.cn.web;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Base of every web-service command: its operation name, its SOAP address and the URL it is posted
 * to. Each command's toString writes its SOAP body.
 * When the system property shlib.server is set (e.g. http://127.0.0.1:8090), getUrl() gives the
 * command's URL with its scheme, host and port replaced by that server.
 */
public class SoapCommand {
	public static final String SERVER_PROPERTY = "shlib.server";

	protected String mName;
	protected String mSoapAddr;
	private String mUrl;

	public SoapCommand(String name, String soapAddr) {
		mName = name;
		mSoapAddr = soapAddr;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return onServer(mUrl);
	}

	public String getName() {
		return mName;
	}

	/** Points a fixed URL at the server named by shlib.server, when it is set. */
	public static String onServer(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		try {
			URI u = new URI(url);
			// Only the raw path, query and fragment are kept. Example: a URL with path /a/b and
			// query x=1 becomes the server text plus "/a/b?x=1".
			String rest = u.getRawPath() == null ? "" : u.getRawPath();
			if (u.getRawQuery() != null) {
				rest += "?" + u.getRawQuery();
			}
			if (u.getRawFragment() != null) {
				rest += "#" + u.getRawFragment();
			}
			// One trailing slash is trimmed from the server, so joining it to a path that starts
			// with "/" doesn't double the slash.
			return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
		} catch (URISyntaxException e) {
			// A URL that can't be parsed is returned unchanged.
			return url;
		}
	}
}
