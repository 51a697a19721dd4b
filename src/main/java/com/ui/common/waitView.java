/*
 * Covers an Activity's window with a full-screen, half-transparent black popup; context must be an
 * Activity, and each call stores its new popup in mPopupWindow, replacing the previous reference.
 */
package com.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

public class waitView {
	static PopupWindow mPopupWindow	=	null;
	public static void show(Context context){
		RelativeLayout  r	=	new RelativeLayout(context);
		r.setBackgroundColor(0x80000000);
		mPopupWindow	=	new PopupWindow(r, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
