/*
 * Lists libraries grouped by district. When the network is connected, onCreate shows a loading
 * dialog and starts LibIDInfoAsyncTask. The task fetches the library data with QueryWeb, parses it
 * with ParserLibID, and reads the list held by the LibIDInfo singleton. It then groups the items
 * by district into mLibIDInfo and records each district once in mKeyArray, in first-seen order.
 * onPostExecute shows the first district. The select-area dialog swaps the list to another
 * district, and tapping an item opens BranchlibDetailActivity with that LibItem.
 */
package library.sh.cn.branchlib_nav;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.book_retrive.CaptureActivity;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.LibItem;
import library.sh.cn.web.query.result.ParserLibID;

public class BranchlibNavActivity extends BaseActivity
{
	public static final int BRANCHLIBNAV_CODE = 1;
	public static final int BRANCHLIB_FLAG = 2;
	/**
	 * Request code passed when AroundLibsActivity is started for a result.
	 */
	public static final int AROUNDLIBS_CODE = 3;
	private ListView mListview;
	private BranchlibNavAdapter mBranchlibNavAdapter;
	private ConnectivityManager mConn;
	/**
	 * Maps each district to its libraries. It is written in doInBackground and read on the UI
	 * thread only after onPostExecute.
	 */
	private Map<String, ArrayList<LibItem>> mLibIDInfo = new HashMap<String, ArrayList<LibItem>>();
	/**
	 * District names in the order they were first seen. The dialog lists them in this order, so a
	 * dialog index maps straight back here.
	 */
	private ArrayList<String> mKeyArray = new ArrayList<String>();
	private String mKey;
	private PromptInfoDialog mPromptInfoDialog;

	private AdapterView.OnItemClickListener listviewlistener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// The cast assumes the adapter's items are LibItem objects.
			LibItem libitem = (LibItem) parent.getItemAtPosition(position);
			Intent i = new Intent(BranchlibNavActivity.this,
					BranchlibDetailActivity.class);
			i.putExtra(BranchlibDetailActivity.INTENT_KEY_BRANCHLIBDETAIL,
					libitem);
			startActivity(i);
		}
	};

	private View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// One listener serves both buttons and tells them apart by view id.
			if (v.getId() == R.id.imageButton_selectarea)
			{
				ShowDialog();

			} else if (v.getId() == R.id.imageButton_aroundlibs)
			{
				Intent i = new Intent(BranchlibNavActivity.this,
						AroundLibsActivity.class);
				startActivityForResult(i, AROUNDLIBS_CODE);

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branchlib_nav);
		mConn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active. Both that case and a
		// non-connected state only show a toast, skip the load, and leave the list empty.
		NetworkInfo info = mConn.getActiveNetworkInfo();
		if (info == null)
		{
			Toast.makeText(BranchlibNavActivity.this,
					getString(R.string.network_error), Toast.LENGTH_SHORT)
					.show();
		} else if (info.getState() == NetworkInfo.State.CONNECTED)
		{
			mPromptInfoDialog = new PromptInfoDialog(BranchlibNavActivity.this);
			mPromptInfoDialog.showDialogInfo();
			new LibIDInfoAsyncTask().execute();
		} else
		{
			Toast.makeText(BranchlibNavActivity.this,
					getString(R.string.network_error), Toast.LENGTH_SHORT)
					.show();
		}
		// buildView sets mListview before onPostExecute can run, because onPostExecute is posted
		// to the same UI thread that is still running onCreate.
		buildView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void buildView()
	{
		buildTopView();
		buildMainView();
		buildBottomView();
	}

	private void buildTopView()
	{
		TitleBar titleBar = (TitleBar) this.findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.branchlib_nav_title);
		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.scan);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent scan = new Intent(BranchlibNavActivity.this,
						CaptureActivity.class);
				startActivity(scan);
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.set);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(BranchlibNavActivity.this,
						SettingActivity.class);
				startActivity(i);
			}
		});
		titleBar.setRightView(rightButton);

	}

	/**
	 * Results, including those from AroundLibsActivity, go only to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void buildMainView()
	{
		ImageButton mImageButton_selectarea = (ImageButton) findViewById(R.id.imageButton_selectarea);
		mImageButton_selectarea.setBackgroundResource(0);
		mImageButton_selectarea.setOnClickListener(listener);
		ImageButton mImageButton_aroundlibs = (ImageButton) findViewById(R.id.imageButton_aroundlibs);
		mImageButton_aroundlibs.setBackgroundResource(0);
		mImageButton_aroundlibs.setOnClickListener(listener);
		mListview = (ListView) findViewById(R.id.branchlibnavlist);
		mListview.setOnItemClickListener(listviewlistener);

	}

	private void ShowDialog()
	{
		// The array is sized to the key count so toArray fills it. If loading failed or has not
		// finished, the dialog has no items. Item 0 starts out checked.
		String[] data = new String[mKeyArray.size()];
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialogtitle))
				.setSingleChoiceItems(mKeyArray.toArray(data), 0,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								// which indexes mKeyArray directly, since the dialog items were
								// built from it in the same order.
								mKey = mKeyArray.get(which);
								mBranchlibNavAdapter = new BranchlibNavAdapter(
										BranchlibNavActivity.this,
										mLibIDInfo.get(mKey));
								mListview.setAdapter(mBranchlibNavAdapter);
								dialog.dismiss();
							}
						})

				.setNegativeButton(getString(R.string.typecancel), null).show();
	}

	/**
	 * Takes no input, declares Integer progress, and yields the full library list.
	 */
	class LibIDInfoAsyncTask extends AsyncTask<Void, Integer, ArrayList<LibItem>>
	{
		@Override
		protected ArrayList<LibItem> doInBackground(Void... params)
		{
			QueryWeb queryweb = new QueryWeb();
			ParserLibID parser = new ParserLibID();
			String response = queryweb.sendGetLibID("");
			// A null response makes the task return null, leaving both maps empty.
			if (null != response)
			{
				// getBytes uses the platform default charset.
				InputStream is = new ByteArrayInputStream(response.getBytes());
				parser.getLibID(is);
				ArrayList<LibItem> listlibitem = LibIDInfo.getInstance().libitemlist;
				// Example: items in districts A, B, A give mLibIDInfo {A: [item1, item3], B:
				// [item2]} and mKeyArray [A, B]. A key is added only the first time its district
				// appears.
				for (int i = 0; i < listlibitem.size(); i++)
				{
					if (mLibIDInfo.get(listlibitem.get(i).mDistrict) == null)
					{
						mLibIDInfo.put(listlibitem.get(i).mDistrict,
								new ArrayList<LibItem>());
						try
						{
							mKeyArray.add(listlibitem.get(i).mDistrict);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					mLibIDInfo.get(listlibitem.get(i).mDistrict).add(
							listlibitem.get(i));
				}
				// onPostExecute builds the list from mLibIDInfo, not from this return value.
				return listlibitem;
			} else
			{
				return null;
			}

		}

		@Override
		protected void onPostExecute(ArrayList<LibItem> result)
		{
			try
			{
				// When mKeyArray is empty, get(0) throws IndexOutOfBoundsException, which is
				// caught here. The adapter then stays as it was, null on the first load, so
				// setAdapter leaves the list empty.
				mBranchlibNavAdapter = new BranchlibNavAdapter(
						BranchlibNavActivity.this,
						mLibIDInfo.get(mKeyArray.get(0)));
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			mListview.setAdapter(mBranchlibNavAdapter);
			super.onPostExecute(result);
			// The task is only started after this dialog is created in onCreate, so it is set
			// here.
			mPromptInfoDialog.close();
		}

	}

	private void buildBottomView()
	{
		ActivityCommonToolbar activityCommonToolbar = (ActivityCommonToolbar) this
				.findViewById(R.id.activity_common_toolbar);
		ImageButton mBranchlibNavButton = (ImageButton) activityCommonToolbar
				.findViewById(R.id.button_branchlib_navigation);
		// Marks this screen's toolbar button as the selected one.
		mBranchlibNavButton
				.setImageResource(R.drawable.branchlib_navigation_selected);

	}

}
