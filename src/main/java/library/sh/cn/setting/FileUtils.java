/*
 * Static helpers for the settings screen. getDirSize walks a folder tree and adds up file lengths,
 * and formatFileSize turns that byte count into a short label.
 */
package library.sh.cn.setting;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of the cache folders for the settings screen.
 */
public class FileUtils
{
	/**
	 * Bytes of every file under dir, counted through its subfolders. A null or missing folder
	 * counts 0; a plain file counts its own length.
	 */
	public static long getDirSize(File dir)
	{
		if ((dir == null) || (!dir.exists())) {
			return 0L;
		}
		if (!dir.isDirectory()) {
			return dir.length();
		}
		long size = 0L;
		File[] children = dir.listFiles();
		// listFiles returns null when the folder can't be read, and such a folder then counts as
		// empty.
		if (children != null) {
			for (File child : children) {
				size += getDirSize(child);
			}
		}
		return size;
	}

	/**
	 * Size in KB below 1MB, in MB below 1GB, else in GB, with at most two decimals: 0 gives "0KB",
	 * 1536 gives "1.5KB".
	 */
	public static String formatFileSize(long size)
	{
		DecimalFormat df = new DecimalFormat("0.##");
		// The thresholds are binary: 1048576 is 1024 * 1024, so 2097152 bytes gives "2MB" and
		// 1073741824 bytes gives "1GB".
		if (size < 1048576L) {
			return df.format(size / 1024.0D) + "KB";
		}
		if (size < 1073741824L) {
			return df.format(size / 1048576.0D) + "MB";
		}
		return df.format(size / 1073741824.0D) + "GB";
	}
}
