/*
 * Builds the body of the update-check request: a fixed platform and organisation pair wrapped in
 * an app-prefixed element and posted to the APP_UPDATE URL.
 */
package library.sh.cn.web.query;

public class AppUpdate extends QueryBaseCommand {

	public AppUpdate(String addr) {
		super("checkUpdate", addr);
		setUrl(QueryWebContanst.APP_UPDATE);
	}

	@Override
	public String toString() {

		// The app prefix needs an envelope that declares it, such as WebBase.APP_UPDATE_BEGIN.
		String str = "<app:" + mName + ">";
		str += "<platform>android</platform>";
		str += "<Org_ID>shlib</Org_ID>";
		str += "</app:" + mName + ">";

		return str;
	}
}
