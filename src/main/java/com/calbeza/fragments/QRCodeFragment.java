/*
 * Shows a QR code drawn from a string kept in the activity's shared preferences. On the first
 * start of the instance it posts a JSON request from fetchInfoData to the host. A reply carrying a
 * non-empty qrinfo value is saved under QRCODE_FILE. Each start then encodes the stored string, or
 * fetchInfoData.getQrinfo() when none is stored, as a 220 by 220 bitmap. The post is asynchronous,
 * so a newly fetched value is drawn only on a later start.
 */
package com.calbeza.fragments;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class QRCodeFragment extends Fragment{
	public QRCodeFragment(){}
	/**
	 * Not reset in onCreateView, so the request goes out once per fragment instance.
	 */
	boolean mInit=false;
	IManageFragment mManage=null;
	RelativeLayout mCurrentView=null;
	static final String QRCODE_FILE="calbeza.qrcodefragment";
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,
			Bundle savedInstantState)
    {
     	View v = inflater.inflate(R.layout.qrcode_show_fragment,
				container, false);
     	mCurrentView=(RelativeLayout)v;
		return v;
    }
	
	@Override
	public void onStart() {
		super.onStart();
		Bitmap bp=null;
		if(!mInit)
		{
			mInit=true;
			mManage=((IManageFragment)getActivity());
			AsyncHttpClient client = new AsyncHttpClient();		
			JSONStringer js=fetchInfoData.getVerificationJson("get_qrinfo", "");
			// If no request body can be built, this start returns before the image is drawn.
			if(js==null)
			{
				return ;
			}
			String txt=js.toString();
			ByteArrayEntity entity=null;    
			try {
				 entity=new ByteArrayEntity(txt.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				return;
			}
		 
			  client.post(getActivity(),fetchInfoData.getHost(), entity, "application/json", new AsyncHttpResponseHandler(){
				       
				@Override
				public void onSuccess(String response) {
					//请求成功
					if(response==null)return;
					if(response.trim().length()==0)return;	 	
					try
					{
						JSONTokener jsonParser = new JSONTokener(response);		 	
					    // A reply that is not a JSON object, or has no qrinfo, throws and is
					    // caught below, leaving the stored value as it was.
					    JSONObject content=(JSONObject) jsonParser.nextValue();
					    //保存
					     
					    String qrinfo=content.getString("qrinfo");
					    if(qrinfo==null || qrinfo.length()==0)return;
					    
					    SharedPreferences.Editor edit=mManage.getSharedPreferences().edit();
					    edit.putString(QRCODE_FILE, qrinfo);
					    edit.commit();    					    
					}
					catch(JSONException | ClassCastException e) {}
				}   
			 
			});
		}
	// Uses the fallback from fetchInfoData until a fetched value has been saved.
	String qr=mManage.getSharedPreferences().getString(QRCODE_FILE, fetchInfoData.getQrinfo());
    //准备显示图片
   bp=untilCommon.encodeAsBitmap(qr, 220, 220);  
	 ImageView iv=(ImageView)getActivity().findViewById(R.id.qrcode_show_fragment_qrimage);
	 // When encoding gives no bitmap, the image view keeps what it showed before.
	 if(bp!=null)
	 iv.setImageBitmap(bp);
	}
}
