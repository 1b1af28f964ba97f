package library.sh.cn.web.query;

public class AppUpdate extends QueryBaseCommand {

	public AppUpdate(String addr) {
		super("checkUpdate", addr);
		setUrl("http://203.0.113.10:8090/axis2/services/AppUpdate/");
	}

	@Override
	public String toString() {

		String str = "<app:" + mName + ">";
		str += "<platform>android</platform>";
		str += "<Org_ID>shlib</Org_ID>";
		str += "</app:" + mName + ">";

		return str;
	}
}
