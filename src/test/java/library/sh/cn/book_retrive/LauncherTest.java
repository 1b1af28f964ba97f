/*
 * Checks that the launcher entry is the search screen, then prints what that screen shows on first
 * start. The printout covers the title, the search box and its hint, the search-type choices with
 * the checked one marked, the three buttons and the toolbar tabs by drawable name. After printing,
 * it asserts the title, the selected search tab and that title search is the default.
 */
package library.sh.cn.book_retrive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import library.sh.cn.AppTestBase;
import library.sh.cn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher's screen as a new user first sees it, printed. */
public class LauncherTest extends AppTestBase {

	@Test
	public void launcherShowsTheSearchScreen() {
		// The launcher intent is limited to this app's package, so no other app's launcher entry
		// can come first.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		assertEquals(BookRetriveActivity.class.getName(), launchers.get(0).activityInfo.name);

		BookRetriveActivity a = start(BookRetriveActivity.class, main);
		StringBuilder out = new StringBuilder("\n=== " + a.getString(R.string.app_name) + " ===\n");
		out.append("title: ").append(text(a, R.id.titlebar_centerview)).append('\n');
		TextView box = (TextView) a.findViewById(R.id.autoCompleteTextView);
		out.append("search box: [").append(box.getText()).append("] hint: ").append(box.getHint()).append('\n');
		RadioGroup types = (RadioGroup) a.findViewById(R.id.radioGroup_bookretrive);
		out.append("search by:");
		for (int i = 0; i < types.getChildCount(); i++) {
			RadioButton b = (RadioButton) types.getChildAt(i);
			out.append(b.isChecked() ? " (*) " : " ( ) ").append(b.getText());
		}
		out.append("\nbuttons: ").append(image(a.findViewById(R.id.imageView_search)))
				.append(", ").append(image(a.findViewById(R.id.imageButton_scan)))
				.append(", ").append(image(a.findViewById(R.id.imageButton_openspeechrecognition)));
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.activity_common_toolbar);
		out.append("\ntabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			out.append(' ').append(image(tabs.getChildAt(i)));
		}
		// Printed to the test's standard output, so the screen can be read in the test log.
		System.out.println(out);

		assertEquals(a.getString(R.string.bookretrive_title), text(a, R.id.titlebar_centerview));
		assertEquals("book_retrive_selected", image(a.findViewById(R.id.button_book_retrive)));
		assertEquals(R.id.radioButton1_title, types.getCheckedRadioButtonId());
	}

	private static String image(View v) {
		// Resolves the view's drawable back to the resource it was created from, so the selected
		// search tab gives book_retrive_selected. It only works for an ImageView.
		int id = shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId();
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
	}
}
