package com.calbeza.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbeza.dataprodiver.fetchInfoData;
import com.calbeza.interfaces.IManageFragment;
import com.calbeza.nsclient_longlqw.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.until.common.untilCommon;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class AboutFragment extends Fragment {
	/**
	 * Preference keys: the response handler writes them and onStart reads them.
	 */
	static final String 		ABOUT_FILE_PHONE	= "calbeza.aboutfragment.phone";
	static final String 		ABOUT_FILE_URL		= "calbeza.aboutfragment.url";
	static final String 		ABOUT_FILE_CONTENT	= "calbeza.aboutfragment.content";
	//是否已完成初始化
	boolean mInit = false;
	//管理Fragment对
	IManageFragment mManage = null;
	//显示主界面
	RelativeLayout mCurrentView = null;
	//表示拨打的电话
	String mphone="";
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.about_show_fragment, container, false);
        mCurrentView = (RelativeLayout) v;
        
        return v;  
    }
	@Override
	public void onStart() {
		super.onStart();
		if(!mInit)
		{
			// Throws ClassCastException if the host activity does not implement IManageFragment.
			mManage = (IManageFragment)getActivity();
			//为电话设置响应函数
			RelativeLayout rl = (RelativeLayout) mCurrentView.findViewById(R.id.linearout_phone);
			rl.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View view) {
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call; mphone is read at click time, so the value set by the latest
					// onStart is used.
					Intent intent = new Intent();    
			        intent.setAction(Intent.ACTION_DIAL);    
			        intent.setData(Uri.parse("tel:"+mphone));    
			        startActivity(intent); 
					
				}
			});
			
			//进行初始化数据的更新操作
			//此处进行数据的更新操作，
			AsyncHttpClient client = new AsyncHttpClient();
			JSONStringer js = fetchInfoData.getVerificationJson("get_about","");
			// With no request body, onStart returns here before any view is filled, so the layout
			// keeps its inflated contents.
			if(js==null)
			{
				return;
			}
			String txt=js.toString();
			try {
				ByteArrayEntity entity = new ByteArrayEntity(txt.getBytes("UTF-8"));
				client.post(
						getActivity(),
						fetchInfoData.getHost(),
						entity,
						"application/json", new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
								// An empty reply leaves the stored values as they are.
								if (response == null || response.trim().length() == 0) {
									return;
								} else {
									// 返回的是个JSON的返回值
									try {
										JSONTokener jsonParser = new JSONTokener(response);
										JSONObject content = (JSONObject) jsonParser.nextValue();
										// 获得拨打的电话
										String phone = content.getString("about_phone");
										// getString throws when a key is missing, so a reply
										// lacking about_phone, about_url or about_content reaches
										// the empty catch and nothing is committed; an empty phone
										// also stops here before any write.
										if(phone==null||phone.length()==0)
										{
											return;
										}
										SharedPreferences.Editor editor = mManage.getSharedPreferences().edit();
										//更新关于页面URL值
										String url = content.getString("about_url");
										// An empty url or content keeps the previously stored
										// value rather than blanking it.
										if(url!=null&&url.length()!=0)
										{
											editor.putString(ABOUT_FILE_URL, url);
										}
										//更新关于页面内容的值
										String ac = content.getString("about_content");
										if(ac!=null&&ac.length()!=0)
										{
											editor.putString(ABOUT_FILE_CONTENT, ac);
										}
										//更新电话号码的值
										editor.putString(ABOUT_FILE_PHONE, phone);
										// The buffered puts are written together by this one
										// commit, or not at all if parsing fails above.
										editor.commit();
									} catch (JSONException | ClassCastException e) {
									}
								}

							}
						});
			} catch (UnsupportedEncodingException e) {
				// Like the null request case, this return skips filling the views.
				return;
			}
		}		
		//更新界面并显示，此早在数据未更新时，现实的为默认值
		//获得电话号码并显示在上面
		mphone = mManage.getSharedPreferences().getString(ABOUT_FILE_PHONE, fetchInfoData.getPhone());				
		
		TextView tv = (TextView) mCurrentView.findViewById(R.id.about_show_fragment_txt_phonenumber);
		tv.setText(mphone);
		//显示内容部分
		tv = (TextView) mCurrentView.findViewById(R.id.about_show_fragment_content);
		tv.setText(mManage.getSharedPreferences().getString(ABOUT_FILE_CONTENT, fetchInfoData.getContent()));
		//修改客户端的名字，
		tv = (TextView) mCurrentView.findViewById(R.id.about_show_fragment_clientname);
		tv.setText(fetchInfoData.getAppName()+" Android版");
		//客户端版本号
		tv =  (TextView) mCurrentView.findViewById(R.id.about_show_fragment_clientversion);
		tv.setText(fetchInfoData.getVersion());
		//版权信息
		tv =  (TextView) mCurrentView.findViewById(R.id.about_show_fragment_banquan);
		tv.setText(fetchInfoData.getCopyRight());
		//显示URL值
		tv =  (TextView) mCurrentView.findViewById(R.id.about_show_fragment_url);
		String url = mManage.getSharedPreferences().getString(ABOUT_FILE_URL, fetchInfoData.getUrl());
		// A blank or whitespace-only url clears the text; otherwise it is trimmed and prefixed,
		// e.g. "  x " shows as "网址: x".
		if(url!=null &&url.trim().length()>0)
		{
			tv.setText("网址: " + url.trim());
		}
		else
		{
			tv.setText("");
		} 
		//显示关于图片
		url = fetchInfoData.getAboutImage();
		// The image name comes from fetchInfoData and names an asset file; with none set, the
		// image view keeps its inflated state.
		if(url==null||url.length()==0)
		{
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();    
		//获取屏幕密度
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Bitmap bp = untilCommon.getImageFromAssetsFile(getActivity(), url);
		// A missing or unreadable asset gives null and leaves the image view as inflated.
		if(bp!=null)
		{
			ImageView iv =  (ImageView) mCurrentView.findViewById(R.id.about_show_fragment_aboutimage);
			//设置具体的显示效果
			ViewGroup.LayoutParams lp = iv.getLayoutParams();
			//获得显示的宽度
			lp.width= untilCommon.ScaleCoordinate(bp.getWidth(), dm.density);
			//获得高度
			lp.height= untilCommon.ScaleCoordinate(bp.getHeight(), dm.density);
			// Reassigning the params makes the width and height take effect; ScaleCoordinate
			// computes them from the bitmap's pixel size and dm.density.
			iv.setLayoutParams(lp);
			iv.setImageBitmap(bp);
		}
	}	
}
