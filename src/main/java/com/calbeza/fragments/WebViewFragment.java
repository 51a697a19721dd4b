/*
 * Shows the page whose url comes in the arguments under ARG_WEBURL, in a WebView made for each
 * view, and borrows the shared header meanwhile. On first start it saves the header's title and
 * left listener, shows the left button as a back button, and installs a listener that restores
 * both and pops the back stack. Page titles replace the header title while loading progresses.
 * onDestroyView destroys the WebView and puts the saved title back, plus the listener if it was
 * not already restored.
 */
package com.calbeza.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.calbeza.interfaces.IHeader;
import com.calbeza.interfaces.IManageFragment;
import com.calbeza.nsclient_longlqw.R;

public class WebViewFragment extends Fragment{
	public WebViewFragment(){}
	
	public static final String ARG_WEBURL="web_url";

	/**
	 * Holds the listener returned by setLeftClickListener until it is put back.
	 */
	IHeader.OnItemClickListener mPreListener=null;
	WebView mWv=null;
	CharSequence mPreTitle;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
	{
		mWv=new WebView(getActivity());
		View v=inflater.inflate(R.layout.layout_common_relative, container, false);
		RelativeLayout r=(RelativeLayout)v;
		r.addView(mWv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return v;
	}
	
	@Override
	public void onStart() {
	super.onStart();
	String url=getArguments().getString(ARG_WEBURL);
	final IManageFragment mg=((IManageFragment)getActivity());
	//初始化标题及事件
		if(mPreListener==null)
		{
			mPreTitle=mg.getHeaderInterface().getTitle();
			mg.getHeaderInterface().setLButton(true, "返回");
			mPreListener=mg.getHeaderInterface().setLeftClickListener(new IHeader.OnItemClickListener(){
				@Override
				public void onClick(View v, IHeader header) {
					// Restores the header first, so it is back to normal even when the fragment
					// has no manager.
					mg.getHeaderInterface().setLeftClickListener(mPreListener);  
					mg.getHeaderInterface().setTitle(mPreTitle);
					mPreListener=null;					
					if(getFragmentManager()==null)
					{
						return;
					}
					// Pops only when the back stack has an entry.
					if(getFragmentManager().getBackStackEntryCount()!=0)
					{
						getFragmentManager().popBackStack();
					}
				}
			});
			// Placeholder title shown until the page reports one.
			mg.getHeaderInterface().setTitle("打开中...");
		}
		WebView wv=mWv;
		// Only a new view loads the url; on a restart the page stays where the user took it.
		if(wv.getUrl()==null)
		{
			wv.loadUrl(url);
		}

		//根据网页标题设置标题
	    wv.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress){
				// Blank titles are skipped, so the placeholder or previous title stays.
				if(view.getTitle()==null || view.getTitle().trim().equals(""))return;
					mg.getHeaderInterface().setTitle(view.getTitle());
		 }});
	    
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each view has its own WebView, released with it.
		mWv.destroy();
		final IManageFragment mg=((IManageFragment)getActivity());
		// Runs even after the back button restored the title, setting the same saved value again.
		mg.getHeaderInterface().setTitle(mPreTitle);
		if(mPreListener!=null)
		{
			//恢复Left左边点击
			mg.getHeaderInterface().setLeftClickListener(mPreListener);   
			mPreListener=null;
		}
	}
	 
}
