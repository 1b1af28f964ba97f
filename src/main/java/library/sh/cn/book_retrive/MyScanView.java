/*
 * Draws four dark grey L-shaped brackets at the view's corners, each arm 20 pixels long and 6
 * thick, and leaves the middle empty. The sizes are raw pixels and are not scaled for screen
 * density.
 */
package library.sh.cn.book_retrive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyScanView extends View {

	private Paint mPaint;
	
	public MyScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MyScanView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#333333"));
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// Each corner is a vertical rect plus a horizontal one. On a 200x100 view the bottom-right
		// pair covers x 194 to 200 by y 80 to 100, and x 180 to 200 by y 94 to 100.
		canvas.drawRect(0, 0, 6, 20, mPaint);
		canvas.drawRect(0, 0, 20, 6, mPaint);
		canvas.drawRect(getWidth()-6, 0, getWidth(), 20, mPaint);
		canvas.drawRect(getWidth()-20, 0, getWidth(), 6, mPaint);
		canvas.drawRect(0, getHeight()-20, 6, getHeight(), mPaint);
		canvas.drawRect(0, getHeight()-6, 20, getHeight(), mPaint);
		canvas.drawRect(getWidth()-6, getHeight()-20, getWidth(), getHeight(), mPaint);
		canvas.drawRect(getWidth()-20, getHeight()-6, getWidth(), getHeight(), mPaint);
		
	}

}
