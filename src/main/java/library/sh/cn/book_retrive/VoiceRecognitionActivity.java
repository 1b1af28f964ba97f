/*
 * Lets the user choose a phrase by speaking. The speak button launches the platform speech
 * recognizer. onActivityResult fills the list with its candidate transcriptions. Tapping one
 * returns it to the caller and closes the screen. Until the recognizer answers, the list is empty.
 */
package library.sh.cn.book_retrive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import library.sh.cn.R;

/**
 * 语音识别：请平台的语音识别器听写，列出识别结果，
 * 选中的一项作为返回Intent的action交给图书检索页.
 */
public class VoiceRecognitionActivity extends Activity {

	/**
	 * This value only tags the recognizer request, so that its reply can be told apart in
	 * onActivityResult.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	private ListView mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_recognition);
		mList = (ListView) findViewById(R.id.voice_matches);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen text travels as the Intent's action, not as an extra, so the caller
				// must read it with getAction.
				setResult(RESULT_OK, new Intent((String) parent.getItemAtPosition(position)));
				finish();
			}
		});
		findViewById(R.id.btn_speak).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startVoiceRecognition();
			}
		});
	}

	private void startVoiceRecognition() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_recognition));
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed recognition leaves the previous list in place.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Each new result replaces the adapter, so the list shows only the latest set of
			// matches.
			mList.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, matches));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
