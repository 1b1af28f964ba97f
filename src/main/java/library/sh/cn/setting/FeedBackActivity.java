/*
 * Shows a fixed list of four feedback channels and lets the user act on the first two. initData
 * builds FeedbackData entries, copies each into a map keyed by the TITLE, IMAGE, ARROW and HINT
 * constants, and refills the list that the SimpleAdapter was built on, so initView must run first
 * to create that adapter. The activity is also the adapter's ViewBinder, deciding whether the icon
 * and arrow images are visible. It is also the item click listener, mapping row 0 to a phone call
 * and row 1 to an email, while the other rows do nothing.
 */
package library.sh.cn.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.TitleBar;

/**
 * 说明 ：意见反馈
 */
public class FeedBackActivity extends Activity implements SimpleAdapter.ViewBinder,
		AdapterView.OnItemClickListener
{

	/**
	 * Map keys; the from array in buildContentView pairs them by position with the row view ids.
	 */
	private static final String TITLE = "title";
	private static final String IMAGE = "img";
	private static final String ARROW = "arrow";
	private static final String HINT = "hint";

	/**
	 * Backing list handed to the SimpleAdapter. It is cleared and refilled in place rather than
	 * replaced, because the adapter keeps this same list.
	 */
	private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	private List<FeedbackData> feedbackDatas = new ArrayList<FeedbackData>();

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		initView();
		// Runs after initView because it calls notifyDataSetChanged on the adapter created there.
		initData();
	}

	/**
	 * 界面初始化
	 */
	private void initView()
	{
		// 初始化顶部栏
		buildTopView();

		// 初始化内容栏
		buildContentView();
	}

	/**
	 * 初始化顶部栏
	 */
	private void buildTopView()
	{
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.setting_feedback);
		ImageButton backBtn = new ImageButton(this);
		backBtn.setImageResource(R.drawable.back);
		backBtn.setBackgroundResource(0);
		titleBar.setLeftView(backBtn);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(RESULT_OK, new Intent());
				finish();
			}
		});
	}

	/**
	 * 初始化内容栏
	 */
	private void buildContentView()
	{
		// TITLE goes to the title text, IMAGE to the head image, ARROW to the arrow image and HINT
		// to the content text, with one map per row.
		adapter = new SimpleAdapter(this, datas, R.layout.item_feedback, new String[]{TITLE, IMAGE, ARROW, HINT}, new int[]{
				R.id.title, R.id.feedback_head_image, R.id.imageView_arrow, R.id.content});
		// With a binder set, SimpleAdapter first asks setViewValue and uses its own binding only
		// when that returns false.
		adapter.setViewBinder(this);
		listView = (ListView) findViewById(R.id.listViewFeedback);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 填充数据并更新显示
	 */
	private void initData()
	{
		// 重置数据
		feedbackDatas.clear();

		// 设置各反馈方式的数据
		feedbackDatas.add(new FeedbackData("000-00000000", "转4301分机，由馆员为您解答使用中的问题",
				R.drawable.feedback_tel, true));
		// List order sets the row positions used by onItemClick, so the phone entry must stay
		// first and this mail entry second. Both of these pass true to show the arrow, and the
		// last two pass false.
		feedbackDatas.add(new FeedbackData("feedback@support.example", "通过邮件反馈问题并为您解答问题",
				R.drawable.feedback_mail, true));
		feedbackDatas.add(new FeedbackData("示例阅览中心信使", "私信示例阅览中心信使，发送问题获得帮助",
				R.drawable.feedback_message, false));
		feedbackDatas.add(new FeedbackData("示例阅览中心", "微信查找公众号“示例阅览中心”\n通过“发现”->“咨询&反馈”提交问题",
				R.drawable.feedback_lib, false));

		datas.clear();
		Iterator<FeedbackData> iterator = feedbackDatas.iterator();
		while (iterator.hasNext())
		{
			FeedbackData feedbackData = iterator.next();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(TITLE, feedbackData.getTitle());
			map.put(IMAGE, feedbackData.getHeadImageResId());
			map.put(ARROW, feedbackData.isArrowShow());
			map.put(HINT, feedbackData.getContent());

			datas.add(map);
		}
		// Needed because datas was changed in place after the adapter was attached.
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation)
	{
		// Both image ids are handled in this branch, and returning true stops the default image
		// binding.
		if (view instanceof ImageView)
		{
			if (view.getId() == R.id.feedback_head_image)
			{
				// A resource id of -1 hides the icon but keeps its space (INVISIBLE rather than
				// GONE); none of the current entries uses it.
				if (data instanceof Integer && -1 == (Integer) data)
				{
					view.setVisibility(View.INVISIBLE);
				}
				else
				{
					view.setVisibility(View.VISIBLE);
					((ImageView) view).setImageResource((Integer) data);
				}
			}
			else if (view.getId() == R.id.imageView_arrow)
			{
				// Non-Boolean or false data hides the arrow.
				if (data instanceof Boolean && (Boolean) data)
				{
					view.setVisibility(View.VISIBLE);
				}
				else
				{
					view.setVisibility(View.INVISIBLE);
				}
			}
			return true;
		}
		else if (view instanceof TextView)
		{
			((TextView) view).setText((String) data);
			return true;
		}
		// Views of any other type fall back to SimpleAdapter's own binding.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions follow the order in initData; rows 2 and 3 reach default and nothing happens.
		switch (position)
		{
			case 0:
				// 打电话
				makeCall();
				break;
			case 1:
				// 发邮件
				sendMail();
				break;
			default:
				break;
		}
	}

	/**
	 * 打电话
	 */
	private void makeCall()
	{
		// ACTION_CALL places the call without showing the dialer, and the platform requires the
		// CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
		startActivity(intent);
	}

	/**
	 * 发邮件
	 */
	private void sendMail()
	{
		Uri uri = Uri.parse("mailto:feedback@support.example");
		// SENDTO with a mailto Uri targets only apps that handle email addresses; startActivity
		// throws ActivityNotFoundException if there is none.
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		startActivity(it);
	}

	/**
	 * 反馈设置项数据实体类
	 */
	public class FeedbackData
	{
		/**
		 * One row's values. A headImageResId of -1 hides the icon in setViewValue, and isArrowShow
		 * controls the arrow image.
		 */
		public FeedbackData(String title, String content, int headImageResId, boolean isArrowShow)
		{
			this.title = title;
			this.content = content;
			this.headImageResId = headImageResId;
			this.isArrowShow = isArrowShow;
		}

		private String title;
		private String content;
		private int headImageResId;
		private boolean isArrowShow;

		public String getTitle()
		{
			return title;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public String getContent()
		{
			return content;
		}

		public void setContent(String content)
		{
			this.content = content;
		}

		public int getHeadImageResId()
		{
			return headImageResId;
		}

		public void setHeadImageResId(int headImageResId)
		{
			this.headImageResId = headImageResId;
		}

		public boolean isArrowShow()
		{
			return isArrowShow;
		}

		public void setArrowShow(boolean isArrowShow)
		{
			this.isArrowShow = isArrowShow;
		}
	}
}
