/*
 * A dialog with no title and a clear background that shows the layout whose resource id it was
 * given. Touches outside it do not close it. Once show() is called, it closes itself after sixty
 * seconds and calls the subclass's error() hook, but only if it is still on screen then.
 */
package vn.com.selletix.openIDlibs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

abstract class Processdialogwating extends Dialog {

	int layout = 1;
	Context context;
	private final Handler handler = new Handler();
	public Processdialogwating(Context context, int layout) {
		super(context);
		this.layout = layout;
		this.context = context;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		 try {
		         super.onCreate(savedInstanceState);
		         requestWindowFeature(Window.FEATURE_NO_TITLE);
		         setContentView(layout);
		         // A fully transparent color, so only the layout's own background is drawn.
		         getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000)); 
		         setCanceledOnTouchOutside(false);
			    } catch (Exception e) {
			   	 if(e.getMessage()!=null) Log.e("VNPT_OPENID Error",e.getMessage());
				}
	     } 

	@Override
	public void show() {
		// Drops any timeout left from an earlier show(), so each dialog has at most one pending
		// auto-dismiss.
		handler.removeCallbacksAndMessages(null);
		// Tự đóng dialog và báo lỗi nếu sau 60 giây vẫn còn hiển thị
		Runnable myRunnable = new Runnable() {

			public void run() {
				// Checked so that a dialog already closed by the user does not trigger error().
				if (isShowing()) {
					try {
					dismiss();
					error();
				} catch (Exception e) {
			   	 if(e.getMessage()!=null) Log.e("VNPT_OPENID Error",e.getMessage());
				}
					
				}
			}
		};
		handler.postDelayed(myRunnable, 1000*60);
			
		 super.show();
	}
	
	
	public abstract void error();
	

}
