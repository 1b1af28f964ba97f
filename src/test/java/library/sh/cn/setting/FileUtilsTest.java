package library.sh.cn.setting;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The cache size the settings screen shows. */
public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void dirSizeCountsNestedFilesAndToleratesMissingFolders() throws Exception {
		File dir = tmp.newFolder("cache");
		write(new File(dir, "a"), 1000);
		File sub = new File(dir, "sub");
		sub.mkdir();
		write(new File(sub, "b"), 536);
		assertEquals(1536L, FileUtils.getDirSize(dir));
		assertEquals(0L, FileUtils.getDirSize(null));
		assertEquals(0L, FileUtils.getDirSize(new File(dir, "missing")));
	}

	@Test
	public void formatsInKbMbGb() {
		assertEquals("0KB", FileUtils.formatFileSize(0));
		assertEquals("1.5KB", FileUtils.formatFileSize(1536));
		assertEquals("2MB", FileUtils.formatFileSize(2 * 1048576L));
		assertEquals("1.25GB", FileUtils.formatFileSize(1342177280L));
	}

	private static void write(File f, int n) throws Exception {
		FileOutputStream os = new FileOutputStream(f);
		os.write(new byte[n]);
		os.close();
	}
}
