/*
 * Value holder for one settings row, filled by the constructor and read only through getters.
 */
package library.sh.cn.setting;

/**
 * One row of the settings list: icon, title ("<string resource id>|<is section header>"), arrow
 * and the hint shown at its end. -1 marks a missing image and null a missing hint.
 */
public class SettingData
{
	private int imageResId;
	/**
	 * This holds the combined title text described above, not a plain resource id.
	 */
	private String titleResId;
	private int arrowResId;
	private String acessory;

	public SettingData(int imageResId, String titleResId, int arrowResId, String acessory)
	{
		this.imageResId = imageResId;
		this.titleResId = titleResId;
		this.arrowResId = arrowResId;
		this.acessory = acessory;
	}

	public int getImageResId() {
		return this.imageResId;
	}

	public String getTitleResId() {
		return this.titleResId;
	}

	public int getArrowResId() {
		return this.arrowResId;
	}

	public String getAcessory() {
		return this.acessory;
	}
}
