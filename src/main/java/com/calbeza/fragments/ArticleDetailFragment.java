/*
 * Shows one article fetched by id. The view starts as a centered spinner. onStart swaps the shared
 * header's left button for a back button and posts a "get_articles_detail" request, and a
 * successful JSON reply replaces the spinner with a WebView holding the article HTML. onStart
 * saves the previous header title and left-button listener, and whichever comes first of the back
 * button or onDestroyView puts them back. mIsDestroy makes replies that arrive after the view is
 * gone do nothing.
 */
package com.calbeza.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbeza.dataprodiver.fetchInfoData;
import com.calbeza.interfaces.IHeader;
import com.calbeza.interfaces.IManageFragment;
import com.calbeza.nsclient_longlqw.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class ArticleDetailFragment extends Fragment {
    /**
     * Argument keys; the fragment needs an arguments bundle, since onStart reads it without a null
     * check.
     */
    public static final String ARG_TITLE 	= "artcle_title";
    public static final String ARG_ARTID 	= "article_id";
    IManageFragment 	mManage 	= null;
    //当前界面的显示
    RelativeLayout 		mCurrentView = null;
    //之前的监听函数
    IHeader.OnItemClickListener mPreListener = null;
    //前一个界面的标题
    CharSequence		mPreTitle;
    //Fragment是否被销毁
    boolean mIsDestroy = false;
    
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_common_relative, container, false);
        mCurrentView = (RelativeLayout) v;
        //为显示内容的界面，添加Loading界面
        ProgressBar pb = new ProgressBar(getActivity(),null,android.R.attr.progressBarStyleInverse);
        //设置显示效果
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        	    ViewGroup.LayoutParams.WRAP_CONTENT,
        	    ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        //添加元素
        mCurrentView.addView(pb,lp);
        // Reset so a view rebuilt from the back stack accepts replies again.
        mIsDestroy = false;
        return v;
    } 
    
    @Override
	public void onStart() {
		super.onStart();
		//设置左侧的按钮返回上一级
		Bundle bundle = getArguments();
		//文章ID值
		String arid = bundle.getString(ARG_ARTID);
		//设置标题
		final IManageFragment mg = ((IManageFragment)getActivity());
		// Saving only when nothing is saved keeps a second onStart from storing this fragment's
		// own back listener as the one to restore.
		if(mPreListener==null)
		{
			mPreTitle = mg.getHeaderInterface().getTitle();			
			mg.getHeaderInterface().setLButton(true, "返回");
			mPreListener = mg.getHeaderInterface().setLeftClickListener(new IHeader.OnItemClickListener()
			{
				@Override
				public void onClick(View v, IHeader header) {
					// Restoring here and nulling mPreListener tells onDestroyView the header is
					// already back to its earlier state.
					mg.getHeaderInterface().setLeftClickListener(mPreListener);
					mg.getHeaderInterface().setTitle(mPreTitle);
					mPreListener = null;
					// Pops an entry only when one exists, so a fragment shown without a back-stack
					// entry just restores the header.
					if(getFragmentManager()==null||getFragmentManager().getBackStackEntryCount()==0)
					{
						return;
					}
					getFragmentManager().popBackStack(); 					
				}				
			});
		}
		mg.getHeaderInterface().setTitle(bundle.getString(ARG_TITLE));
		//文章ID不存在则直接退出
		if(arid==null||arid.trim().length()==0)
		{
			// A missing or blank id leaves the spinner showing with no request sent.
			return;
		}
		//及开始进行Http请求数据
		AsyncHttpClient client = new AsyncHttpClient();
		
		JSONStringer js = fetchInfoData.getVerificationJson("get_articles_detail",arid.trim());		
		if(js==null)
		{
			return;
		}
		String txt=js.toString();
		try {
			ByteArrayEntity entity = new ByteArrayEntity(txt.getBytes("UTF-8"));
			// Each onStart sends a new request; a later success replaces whatever the container
			// holds at that time.
			client.post(
					getActivity(),
					fetchInfoData.getHost(),
					entity,
					"application/json", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							// After onDestroyView the fragment has no activity to show a toast on.
							if (mIsDestroy) {
								return;
							}
							if (response == null || response.trim().length() == 0) {
								Toast.makeText(getActivity(), "更新失败！！", Toast.LENGTH_LONG).show();
							} else {
								updateArticleView(response);
							}
						}
						@Override
				    	 public void onFailure(Throwable error, String content) {
							if (mIsDestroy) {
								return;
							}
							Toast.makeText(getActivity(), "更新失败！！", Toast.LENGTH_LONG).show();
				    	 }
					});

		} catch (UnsupportedEncodingException e) {
			Toast.makeText(getActivity(), "系统不支持的编码", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//恢复标题
		IManageFragment mg = ((IManageFragment)getActivity());
		// Runs even if the back button already restored the title, which sets the same saved title
		// again.
		mg.getHeaderInterface().setTitle(mPreTitle);
		//恢复按钮
		if(mPreListener!=null)
		{
			mg.getHeaderInterface().setLeftClickListener(mPreListener);
			mPreListener = null;
		}
		// Set last so replies still in flight return early instead of touching a detached view.
		mIsDestroy = true;
	}

	//更新文章的具体内容
	protected void updateArticleView(String response)
	{
		try {
			if(mIsDestroy)
			{
				return;
			}
			//返回的是个JSON的返回值
			JSONTokener jsonParser = new JSONTokener(response);
			// A reply that is no object or misses the "article" or "baseurl" key gives the
			// failure toast, and the spinner stays.
			JSONObject content = (JSONObject) jsonParser.nextValue();
			//获得文章内容
			String detail = content.getString("article");
			//更新显示的界面
			String baseurl= content.getString("baseurl");
			
			// Removing all children drops the spinner before the WebView fills the container.
			mCurrentView.removeAllViews();
    		WebView wv = new WebView(getActivity());
    		// baseurl lets relative links and images in the HTML resolve; the last argument is the
    		// history URL, left empty.
    		wv.loadDataWithBaseURL(baseurl, detail, "text/html", "utf-8", "");
    		mCurrentView.addView(wv,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);					
		} catch (JSONException | ClassCastException e) {
			Toast.makeText(getActivity(), "更新失败！！", Toast.LENGTH_LONG).show();
		} 
	}
}
