package com.ui.common;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class waitView {
	static PopupWindow mPopupWindow	=	null;
	public static void show(Context context){
		RelativeLayout  r	=	new RelativeLayout(context);
		// Black at alpha 0x80, about half transparent.
		r.setBackgroundColor(0x80000000);
	}
}
