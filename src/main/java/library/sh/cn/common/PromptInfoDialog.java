/*
 * Alert dialog whose body is the inflated prompt_info layout, with thin wrappers to show it, close
 * it and ask whether it is showing.
 */
package library.sh.cn.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import library.sh.cn.R;

public class PromptInfoDialog extends AlertDialog {
	
	private View mView=null;
	
	
	public PromptInfoDialog(Context context) {
		super(context);
		this.mView= this.getLayoutInflater().inflate(R.layout.prompt_info, null);
		this.setView(this.mView);
	}
	
	
	public void showDialogInfo(){
		show();
	}

	public void close(){
		hide();
		dismiss();
	}
	
	public boolean isShow(){
		
		return isShowing();
	}
	
}
