/*
 * A header bar with a title and two optional buttons that the host activity drives through
 * IHeader. Button visibility is kept in fields and applied to each new view on its first onStart.
 * Clicks go through two fixed forwarders that call whichever IHeader listener is set at click
 * time. Every setter and getter here looks up views in mCurView, so onCreateView must run before
 * any of them is called.
 */
package com.calbeza.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calbeza.interfaces.IHeader;
import com.calbeza.nsclient_longlqw.R;

public class HeaderFragment_name extends Fragment implements IHeader{
	public HeaderFragment_name() {}
	
 	/**
 	 * Both start null; the forwarders skip a null listener, so a click then does nothing.
 	 */
 	IHeader.OnItemClickListener mLeftListener=null;
 	IHeader.OnItemClickListener mRightListener=null;
 	/**
 	 * Button visibility is remembered here and applied on each view's first onStart. Both buttons start
 	 * hidden.
 	 */
 	int mLbtnVisible=View.GONE;
 	int mRbtnVisible=View.GONE;
 	boolean mInit=false;
 	/**
 	 * Set by onCreateView and read by every IHeader method below.
 	 */
 	View mCurView=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		mCurView=inflater.inflate(R.layout.header_name_fragment,
				container, false);
		// A new view gets the title, click forwarders and visibility on its first onStart.
		mInit=false;
		
		return mCurView ;
		
	}
	
 
	@Override
	public void onStart() {
	  super.onStart();

			// Setup runs only on the first onStart of each view. Later starts leave the header
			// as it is.
			if(!mInit)
			{
				String name=getActivity().getResources().getString(R.string.app_name);
				 TextView titleView = (TextView)mCurView.findViewById(R.id.header_fragment_name_appname);	
				 titleView.setText(name);
				mInit=true;
				
				Button btn= (Button)mCurView.findViewById(R.id.header_fragment_name_button_left);
				btn.setOnClickListener(monLeftClick);
				btn.setVisibility(mLbtnVisible);
				btn= (Button)mCurView.findViewById(R.id.header_fragment_name_button_right);
				btn.setOnClickListener(monRightClick);
				btn.setVisibility(mRbtnVisible);
			}
	}
	
	//IHeader 下面是接口函数
	@Override
	public void setTitle(CharSequence name) {
		String title=name.toString();
		TextView titleView = (TextView)mCurView.findViewById(R.id.header_fragment_name_appname);
		// Titles longer than 9 characters become their first 8 plus "...": "Restaurant" (10) shows
		// as "Restaura...", while a 9-character title stays whole.
		if(title.length()>9)
		{
			title=title.substring(0,8)+"...";
			
		}
	 titleView.setText(title);	
	}

	@Override
	public void setLButton(boolean show,String name) {
		Button btn= (Button)mCurView.findViewById(R.id.header_fragment_name_button_left);
		// Hiding leaves the old text in place, since name is applied only when showing; the field
		// keeps the choice for the next view's first onStart.
		if(!show){
		  mLbtnVisible=View.GONE;
		  btn.setVisibility(View.GONE);}
		else
		{
			btn.setText(name);
			mLbtnVisible=View.VISIBLE;
			btn.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void setRButton(boolean show,String name) {
		Button btn= (Button)mCurView.findViewById(R.id.header_fragment_name_button_right);
		if(!show){
			mRbtnVisible=View.GONE; btn.setVisibility(View.GONE);}
		else{
			btn.setText(name);
			mRbtnVisible=View.VISIBLE;
			btn.setVisibility(View.VISIBLE);
		}
	}
 
	@Override
	public OnItemClickListener setLeftClickListener(OnItemClickListener click) {
		// Returns the replaced listener so a caller can put it back later, as WebViewFragment
		// does.
		IHeader.OnItemClickListener pre=mLeftListener;
		mLeftListener=click;
		return pre;
	}
	@Override
	public OnItemClickListener setRightClickListener(OnItemClickListener click) {
		IHeader.OnItemClickListener pre=mRightListener;
		mRightListener=click;
		return pre;
	}

	@Override
	public Button getLeftButton() {
		Button btn= (Button)mCurView.findViewById(R.id.header_fragment_name_button_left);
		return btn;
	}

	@Override
	public Button getRightButton() {
		Button btn= (Button)mCurView.findViewById(R.id.header_fragment_name_button_right);
		return btn;
	}
	@Override
	public CharSequence getTitle() {
		 TextView titleView = (TextView)mCurView.findViewById(R.id.header_fragment_name_appname);
		 return titleView.getText();
	}

 
	/**
	 * Reads mLeftListener on each click, so changing the listener never needs a new registration
	 * on the button.
	 */
	View.OnClickListener monLeftClick =new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(mLeftListener!=null)
			{
				mLeftListener.onClick(v, HeaderFragment_name.this);
			} 					
		}
	};
	
	View.OnClickListener monRightClick =new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(mRightListener!=null)
			{
				mRightListener.onClick(v, HeaderFragment_name.this);
			}					
		}
		
	};
	
}
