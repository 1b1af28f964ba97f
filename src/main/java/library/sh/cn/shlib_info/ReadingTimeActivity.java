/*
 * Lists reading rooms and their opening hours by floor. buildMainView fetches the hours text
 * through QueryWeb on the calling thread, parses it, then sorts the rooms in LibraryHourInstance's
 * shared list into per-floor lists keyed by floor code. A radio group swaps in a
 * ReadingTimeAdapter for the chosen floor, starting with 1F, and a tapped room opens
 * ReadingTimeDetailActivity with the room, its opening times, card requirements and picture URL.
 */
package library.sh.cn.shlib_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.CardRequirementItem;
import library.sh.cn.web.query.result.LibraryHour;
import library.sh.cn.web.query.result.OpenTimeItem;
import library.sh.cn.web.query.result.ParserLibraryHour;

public class ReadingTimeActivity extends BaseActivity {

	private ListView mListView;

	private QueryWeb mQueryWeb = new QueryWeb();

	/**
	 * Keys are the floor codes put in by onCreate; the radio buttons' tags use the same codes to
	 * pick a list.
	 */
	private Map<String, ArrayList<LibraryHour>> mFloorList = new HashMap<String, ArrayList<LibraryHour>>();

	private static final int READINGTIME_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readingtime);

		// These keys must exist before buildMainView runs, because grouping calls get(...).add
		// with no check for a missing key, so every parsed floor code has to be one of these five.
		mFloorList.put("1F", new ArrayList<LibraryHour>());
		mFloorList.put("2F", new ArrayList<LibraryHour>());
		mFloorList.put("3F", new ArrayList<LibraryHour>());
		mFloorList.put("4F", new ArrayList<LibraryHour>());
		mFloorList.put("GF", new ArrayList<LibraryHour>());

		buildView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void buildView() {
		buildTopView();
		buildMainView();
		buildBottomView();
	}

	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.readingtimedetail_title);

		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back starts a new ShlibInfoActivity and finishes this one; the settings button
				// does the same with SettingActivity.
				Intent i = new Intent(ReadingTimeActivity.this,
						ShlibInfoActivity.class);
				ReadingTimeActivity.this.startActivity(i);
				ReadingTimeActivity.this.finish();
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.set);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ReadingTimeActivity.this,
						SettingActivity.class);
				ReadingTimeActivity.this.startActivity(i);
				ReadingTimeActivity.this.finish();
			}
		});

		titleBar.setRightView(rightButton);
	}

	private void buildMainView() {
		mListView = (ListView) findViewById(R.id.readingtime_list);

		ParserLibraryHour parser = new ParserLibraryHour();
		String str = mQueryWeb.sendGetLibraryHour("sl");
		// A null reply leaves the list with no adapter and sets no radio or item click listener.
		if (str != null) {
			InputStream is = new ByteArrayInputStream(str.getBytes());
			parser.getLibraryHour(is);

			// Group the parsed reading rooms by floor; a room may list several floors separated by a full-width comma
			ArrayList<LibraryHour> listLibraryHour = LibraryHourInstance
					.getInstance().list;
			// Example: a room whose mFloor is "1F，3F" splits into 1F and 3F and is added to both
			// lists, while a room on "GF" goes straight to the GF list.
			for (int i = 0; i < listLibraryHour.size(); i++) {
				String floor = listLibraryHour.get(i).mFloor;
				if (floor.indexOf("，") != -1) {
					String[] strArray = floor.split("，");
					for (int j = 0; j < strArray.length; j++) {
						mFloorList.get(strArray[j]).add(listLibraryHour.get(i));
					}
				} else {
					mFloorList.get(floor).add(listLibraryHour.get(i));
				}
			}

			RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup_readingtime);
			RadioButton rb1 = (RadioButton) findViewById(R.id.readingtime_firstfloor);
			// Each tag is the mFloorList key that the checked-change listener looks up for this
			// button.
			rb1.setTag("1F");
			RadioButton rb2 = (RadioButton) findViewById(R.id.readingtime_secondfloor);
			rb2.setTag("2F");
			RadioButton rb3 = (RadioButton) findViewById(R.id.readingtime_thirdfloor);
			rb3.setTag("3F");
			RadioButton rb4 = (RadioButton) findViewById(R.id.readingtime_fourthfloor);
			rb4.setTag("4F");
			RadioButton rb5 = (RadioButton) findViewById(R.id.readingtime_groundfloor);
			rb5.setTag("GF");

			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					//根据RadioButton的tag取得不同LibraryHour的ArrayList
					mListView.setAdapter(new ReadingTimeAdapter(ReadingTimeActivity.this, mFloorList
							.get(group.findViewById(checkedId).getTag())));
				}
			});
			// Shows the first-floor list before any radio button is changed.
			mListView.setAdapter(new ReadingTimeAdapter(ReadingTimeActivity.this, mFloorList.get("1F")));
			mListView.setOnItemClickListener(listener);
		}
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LibraryHour libraryhour = (LibraryHour) parent
					.getItemAtPosition(position);
			ArrayList<OpenTimeItem> opentimeitemlist = libraryhour.mOpenTimeItemList;
			ArrayList<CardRequirementItem> cardrequirementitemlist = libraryhour.mCardRequirementItemList;
			// mPictureUrlItem must be non-null for the click to reach startActivityForResult.
			String pictureurl = libraryhour.mPictureUrlItem.mPicUrl;
			Intent i = new Intent(ReadingTimeActivity.this,
					ReadingTimeDetailActivity.class);
			//putExtra List
			i.putExtra("libraryhour", libraryhour);
			// The room's lists go as their own extras alongside the whole LibraryHour.
			i.putExtra("opentimeitem", opentimeitemlist);
			i.putExtra("CardRequirementItem", cardrequirementitemlist);
			i.putExtra("pictureurl", pictureurl);
			ReadingTimeActivity.this.startActivityForResult(i, READINGTIME_CODE);
		}
	};

	private void buildBottomView() {
		ActivityCommonToolbar commonToolbar = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);
		ImageButton mShlibInfoButton = (ImageButton) commonToolbar
				.findViewById(R.id.button_shlib_info);
		// Marks the info tab as selected in the shared bottom toolbar.
		mShlibInfoButton.setImageResource(R.drawable.shlib_info_selected);
	}
}
