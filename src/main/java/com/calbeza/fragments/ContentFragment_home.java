/*
 * Shows a home page of image banners, category tabs and per-category article lists, all fetched as
 * JSON by POST requests to fetchInfoData.getHost(). onStart sends the first request once, and its
 * reply goes to initView. initView builds the banner flipper, the tab bar and the first list, then
 * asks for that category's articles and for the zone list. The chosen zone's tag and name live in
 * the activity's SharedPreferences, and every article request sends that tag, so a pick in the
 * header's zone popup rewrites them and reloads the shown list. mArtsmap caches one list per
 * category number, mArticleList is the one on screen and mCurArticleNo its number; pulling the
 * scroll view reloads that list, or retries initData until a page has been built.
 */
package com.calbeza.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.calbeza.dataprodiver.fetchInfoData;
import com.calbeza.interfaces.IContent;
import com.calbeza.interfaces.IHeader;
import com.calbeza.interfaces.IManageFragment;
import com.calbeza.nsclient_longlqw.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ui.common.uiNavigateBar_HSV;
import com.ui.common.uiViewFlipper;
import com.until.common.untilCommon;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * Relies on the hosting activity implementing IManageFragment, cast in onCreateView; its
 * preferences, header, image fetcher and fragment switching are used throughout.
 */
public class ContentFragment_home extends Fragment implements IContent
{
	/**
	 * Preference key holding the raw JSON reply of the get_zones request, which is parsed each
	 * time the zone popup opens.
	 */
	final static String FILE_PROVINCE_NAME = "calbeza.province_name";
	/**
	 * Preference keys for the chosen zone's display name and its tag; the tag is what article
	 * requests send as zone.
	 */
	final static String FILE_DEFAULT_PROVINCE_NAME = "calbeza.default_province_name";
	final static String FILE_DEFAULT_PROVINCE_TAG = "calbeza.default_province_tag";
	/**
	 * Used when nothing is stored; the tag "0" matches the key the zone popup falls back to.
	 */
	final static String DEFAULT_PROVINCENAME    = "河南";
	final static String DEFAULT_PROVINCETAG     = "0";
	/**
	 * Set after the first initData call in onStart, so coming back to the fragment does not send
	 * the page request again.
	 */
	boolean mInit = false;
	
	IManageFragment mManage = null;
	View mPopProvince = null;
	RelativeLayout mCurrentView = null;
	/**
	 * Kept across onCreateView calls, so the built page survives view recreation.
	 */
	PullToRefreshScrollView mSv = null;
	
	LinearLayout mArticleList = null;
	/**
	 * Category number of the list on screen; pulls and zone picks reload this category.
	 */
	String mCurArticleNo = "";
	
	boolean mIsDestroy = false;
	/**
	 * Becomes true only once initView has built the page; until then a pull retries initData
	 * instead of reloading articles.
	 */
	boolean mIsInitView = false;
	
	/**
	 * Tab text currently drawn in the highlight colour; the tab click handler resets it to black
	 * before highlighting the new one.
	 */
	TextView mCurNvView = null;
	
	/**
	 * Category numbers in the order of the cts array; the first one is fetched right after the
	 * page is built.
	 */
	ArrayList<String> mHeader_nos = new ArrayList<String>();
	/**
	 * Category number to its article list view; a tab already in here is shown again without a new
	 * request.
	 */
	HashMap<String,LinearLayout> mArtsmap = new HashMap<String,LinearLayout>();
	
    /**
     * Wraps the one scroll view in a fresh layout each time and makes sure a zone name is stored.
     * getString returns the default only when the key is missing, so the block below handles a
     * stored empty name by writing both defaults.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		RelativeLayout v=(RelativeLayout) inflater.inflate(R.layout.layout_common_relative,container, false);
    	if ( mSv == null )
    	{
    		// Built only on the first call; its content view mCurrentView is where initView puts
    		// the whole page.
    		mSv = new PullToRefreshScrollView(getActivity(),Mode.PULL_FROM_START,AnimationStyle.FLIP);
			mSv.setOnRefreshListener(new OnRefreshListener<ScrollView>()
					{
						@Override
						public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
						{
							// Before a page exists there is no category to reload, so the pull
							// retries the first request.
							if ( mIsInitView )
							{
								updateArticles(mCurArticleNo,mManage.getSharedPreferences().getString(FILE_DEFAULT_PROVINCE_TAG, DEFAULT_PROVINCETAG));
							}
							else
							{
								initData();
							}
						}
					});
			mCurrentView = new RelativeLayout(getActivity());
			mSv.getRefreshableView().addView(mCurrentView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
    	}
    	else
    	{
    		// The scroll view is reused, so detach it from its previous parent first.
    		((ViewGroup)mSv.getParent()).removeView(mSv);
    	}
    	v.addView(mSv,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    	mIsDestroy = false;
    	// The activity must implement IManageFragment; this cast throws ClassCastException
    	// otherwise.
    	mManage = (IManageFragment)getActivity();
    	String name = mManage.getSharedPreferences().getString(FILE_DEFAULT_PROVINCE_NAME, DEFAULT_PROVINCENAME);
    	if ( name == null || name.length() == 0 )
		{
			SharedPreferences.Editor editor = mManage.getSharedPreferences().edit();
			editor.putString(FILE_DEFAULT_PROVINCE_TAG, DEFAULT_PROVINCETAG);
			editor.putString(FILE_DEFAULT_PROVINCE_NAME, DEFAULT_PROVINCENAME);
			editor.commit();
		}
    	return v;
    }  
    
    /**
     * Shows the stored zone name on the header's left button each time the fragment starts; the
     * page request is only sent on the first start.
     */
    @Override
	public void onStart()
	{
		super.onStart();
		final String df = mManage.getSharedPreferences().getString(FILE_DEFAULT_PROVINCE_NAME, DEFAULT_PROVINCENAME);
		if ( mManage.getHeaderInterface() != null )
		{
			mManage.getHeaderInterface().setLButton(true, df);
		}
		if ( mInit == false )
		{
			initData();
			mInit = true;
		}
	}

    @Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Hides the left button again, so it is only visible while this fragment has a view.
		mManage.getHeaderInterface().setLButton(false, "");
		mIsDestroy = true;
	}
    
    /**
     * Sends the init_app request. A reply builds the page through initView, and a failure ends the
     * pull indicator and shows a toast. When getVerificationJson returns null, no request is sent.
     */
    protected void initData()
    {
    	AsyncHttpClient client = new AsyncHttpClient();
		JSONStringer js = fetchInfoData.getVerificationJson("init_app", "");
		if ( js!=null )
		{
			String txt = js.toString();  
			try 
			{
				// The body is the UTF-8 bytes of the JSON text, posted with an application/json
				// content type.
				ByteArrayEntity entity = new ByteArrayEntity(txt.getBytes("UTF-8"));
				client.post(getActivity(), fetchInfoData.getHost(),entity, "application/json",new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(String response)
					{
						initView(response,true);
					}
					@Override
					public void onFailure(Throwable error, String content)
					{
						mSv.onRefreshComplete();
						refreshError();
					}
				});
			} 
			catch (UnsupportedEncodingException e)
			{
				mSv.onRefreshComplete();
			}
		}
    }
    
    protected void refreshError()
    {
    	Toast.makeText(mSv.getContext(), "数据更新失败，请检查网络！", Toast.LENGTH_LONG).show();
    }
    
    // 更新文章
    protected void updateArticles(final String no,final String province)
	{
    	if ( no ==null || no.length() == 0 )
    	{
    		Toast.makeText(getActivity(), "无法更新列表", Toast.LENGTH_SHORT).show();
    		mSv.onRefreshComplete();
    		return;
    	}
    	// Recorded before the request, so a later pull reloads this category.
    	mCurArticleNo = no;
    	// Captured now because a tab click may replace mArticleList before the reply arrives; the
    	// reply must still land in the list that asked for it.
    	final LinearLayout list = mArticleList;
    	AsyncHttpClient client = new AsyncHttpClient();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("zone", province);
		hm.put("category", no);
		JSONStringer js = fetchInfoData.getVerificationJson("get_articles", hm);
		if ( js!=null )
		{
			String txt = js.toString();  
			try 
			{
				ByteArrayEntity entity = new ByteArrayEntity(txt.getBytes("UTF-8"));
				client.post(getActivity(), fetchInfoData.getHost(),entity, "application/json",new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(String response)
					{
						// An answer for a zone no longer chosen is dropped; the new zone's answer fills the list.
						if ( province.equals(mManage.getSharedPreferences().getString(FILE_DEFAULT_PROVINCE_TAG, DEFAULT_PROVINCETAG)) )
						{
							updateArticleView(list, response);
						}
						mSv.onRefreshComplete();
					}
					@Override
					public void onFailure(Throwable error, String content)
					{
						refreshError();
						mSv.onRefreshComplete();
					}
				});
			}
			catch (UnsupportedEncodingException e)
			{
				Toast.makeText(getActivity(), "系统不支持的编码", Toast.LENGTH_LONG).show();
				mSv.onRefreshComplete();
			}
		}
	}
    
    // 更新区域
    protected void updateZones()
    {
    	AsyncHttpClient client = new AsyncHttpClient();
		JSONStringer js = fetchInfoData.getVerificationJson("get_zones", "");
		if ( js!=null )
		{
			String txt = js.toString();  
			try 
			{
				ByteArrayEntity entity = new ByteArrayEntity(txt.getBytes("UTF-8"));
				client.post(getActivity(), fetchInfoData.getHost(),entity, "application/json",new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(String response)
					{
						SharedPreferences.Editor editor = mManage.getSharedPreferences().edit();
						editor.putString(FILE_PROVINCE_NAME, response);
						editor.commit();
					}
					@Override
					public void onFailure(Throwable error, String content)
					{
						Toast.makeText(mSv.getContext(), "更新地区失败！", Toast.LENGTH_LONG).show();
					}
				});
			}
			catch (UnsupportedEncodingException e)
			{
				Toast.makeText(getActivity(), "系统不支持的编码", Toast.LENGTH_LONG).show();
			}
		}
    }
    
    /**
     * Expects {"articles":[{"title","description","thumb","id"}]} and fills list, the one the request
     * was made for. A reply that is no object or misses a key is reported as a refresh failure.
     */
    protected void updateArticleView(LinearLayout list, String response)
    {
    	// An empty reply leaves the list as it was, progress bar included.
    	if ( response == null || response.trim().length() == 0 )
		{
			refreshError();
			return;
		}
    	try
		{			
			JSONTokener jsonParser = new JSONTokener(response);  
			JSONObject content = (JSONObject) jsonParser.nextValue();  
			JSONArray arts = content.getJSONArray("articles");
			
			// Cleared only once the articles array was found, so a reply without it keeps the old
			// rows; an item missing a key later on leaves the rows added before it.
			list.removeAllViews();
			
			LayoutInflater inflater=(LayoutInflater)mSv.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int len = arts.length();
			for ( int i = 0 ; i < len ; ++i )
			{
				JSONObject obj = arts.getJSONObject(i);
				View v = inflater.inflate(R.layout.content_articlelist_item,null);
				TextView tv = (TextView)v.findViewById(R.id.content_articlelist_item_text_title);
				tv.setText(obj.getString("title"));
				TextView tv1 = (TextView)v.findViewById(R.id.content_articlelist_item_text_des);
				tv1.setText(obj.getString("description"));
				String img = obj.getString("thumb");
				// Without a thumb the row keeps whatever image its layout gives it.
				if ( img != null && (img.trim()).length() != 0 )
				{
					ImageView iv = (ImageView)v.findViewById(R.id.content_articlelist_item_image);
					mManage.getImageFetcher().loadImage(obj.getString("thumb"), iv);
					iv.setScaleType(ScaleType.FIT_XY);
				}
				// The article id rides on the row's tag and is read back on click together with
				// the shown title.
				v.setTag(obj.getString("id"));
				v.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						String aid = (String)arg0.getTag();
						TextView tv = (TextView)arg0.findViewById(R.id.content_articlelist_item_text_title);
						ArticleDetailFragment af=new ArticleDetailFragment();
						Bundle bundle=new Bundle();
						bundle.putString("article_id", aid);
						bundle.putString("artcle_title", (String)tv.getText());
						af.setArguments(bundle);
						mManage.setFragment(IManageFragment.FRAGMENT_CONTENT, af, true);
					}
				});
				DisplayMetrics dm = mSv.getContext().getApplicationContext().getResources().getDisplayMetrics();
				LinearLayout.LayoutParams linp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,untilCommon.ScaleCoordinate(85, dm.density));
				list.addView(v,linp);
			}
		}
    	catch (JSONException | ClassCastException e)
		{
			refreshError();
		}
		// Reached after success and after a parse error, so the pull indicator stops here in both
		// cases.
		mSv.onRefreshComplete();
    }
    
    /**
     * Builds the page from the init_app reply: imgs becomes the banner flipper, cts becomes the
     * tab bar, and an empty article list with a progress bar goes below them. Only on full success
     * does it mark the page built, request the first category and the zones, and hook up the zone
     * popup.
     */
    protected void initView(String response,boolean firstInit)
    {
    	if ( response == null || response.trim().length() == 0 )
		{
			mSv.onRefreshComplete();
			refreshError();
			return;
		}
		// Ids let the RelativeLayout rules refer to siblings: the flipper gets 0x1000, the tab bar
		// 0x1001 and the first article list 0x1002.
		int view_id=0x1000;
		try
		{			
			// A pull after an attempt that failed part way starts again from an empty page.
			mCurrentView.removeAllViews();
			mHeader_nos.clear();
			mCurNvView = null;
			JSONTokener jsonParser = new JSONTokener(response);  
			JSONObject content = (JSONObject) jsonParser.nextValue();  
			DisplayMetrics dm = mSv.getContext().getApplicationContext().getResources().getDisplayMetrics();
			// The flipper height, also used for its slot in the page layout.
			int uivf_height = untilCommon.ScaleCoordinate(120, dm.density);
			// 开始创建界面
			// ImageFlipper
			uiViewFlipper uivf=new uiViewFlipper(mSv.getContext());
			uivf.init(mSv.getContext());
			uivf.setId(view_id);
			++view_id;
			JSONArray images=content.getJSONArray("imgs");
			int len = images.length();
			for ( int i = 0 ; i < len ; ++i )
			{
				 JSONObject obj = images.getJSONObject(i);
				 ImageView iv =new ImageView(mSv.getContext());
				 mManage.getImageFetcher().loadImage(obj.getString("path"), iv);
				 iv.setScaleType(ScaleType.FIT_XY);
				 iv.setBackgroundColor(Color.RED);
				 // The link target rides on the image's tag; the click handler opens it in a
				 // WebViewFragment.
				 iv.setTag(obj.getString("url"));
				 iv.setOnClickListener(new OnClickListener()
				 {
					@Override
					public void onClick(View v)  
					{
						Object ou =v.getTag();
						if ( ou != null )
						{
							final String url =((String)ou).trim();
							if ( url != null && (url.length() > 4) )
							{
								WebViewFragment af=new WebViewFragment();
								Bundle bundle=new Bundle();
								bundle.putString("web_url",url);
								af.setArguments(bundle);
								mManage.setFragment(IManageFragment.FRAGMENT_CONTENT, af, true);
							}
						}
					}
				 });
				 uivf.addFlipperView(iv, LayoutParams.MATCH_PARENT, uivf_height);
			}
			// NavigationBar
			uiNavigateBar_HSV nb = new uiNavigateBar_HSV(mSv.getContext());
			LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,untilCommon.ScaleCoordinate(38, dm.density));
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Added first and pinned to the top; the flipper is added later, below it.
			mCurrentView.addView(nb,rlp);
			nb.setId(view_id);
			++view_id;
			
			ArrayList<View> list = new ArrayList<View>();
			
			JSONArray header = content.getJSONArray("cts");
			len = header.length();
			for ( int i = 0 ; i < len; ++i )
			{
				JSONObject obj = header.getJSONObject(i);
				final TextView tv = new TextView(mSv.getContext());
				tv.setTextSize(18);
				tv.setTextColor(Color.BLACK);
				tv.setText(obj.getString("name"));
				tv.setTag(obj.getString("no"));
				tv.setPadding(untilCommon.ScaleCoordinate(10, dm.density), 10, untilCommon.ScaleCoordinate(10, dm.density),10);
				list.add(tv);
				// The first tab is highlighted and becomes mCurNvView; later tabs stay black.
				if ( mCurNvView == null )
				{
					mCurNvView = tv;
					tv.setTextColor(Color.rgb(0x8e, 0x04, 0x04));
				}
				mHeader_nos.add(obj.getString("no"));
			}
			LayoutParams rlp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,uivf_height);
			rlp1.addRule(RelativeLayout.BELOW,nb.getId());
			// The flipper sits 2 px under the tab bar.
			rlp1.topMargin = 2;
			mCurrentView.addView(uivf, rlp1);
			nb.init(list,untilCommon.ScaleCoordinate(7, dm.density), new OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					final String no = (String)arg0.getTag();
					// Clicks only come from tabs, and the first tab set mCurNvView, so it is not
					// null here.
					mCurNvView.setTextColor(Color.BLACK);
					TextView tv = (TextView)arg0;
					tv.setTextColor(Color.rgb(0x8e, 0x04, 0x04));
					mCurNvView = tv;
					// The old list is hidden but kept in mArtsmap for a later visit.
					mArticleList.setVisibility(View.GONE);
					if ( mArtsmap.containsKey(no) == false )
					{
						// 首先显示进度框，然后调出数据
						int view_id=mArticleList.getId()+1;
						ViewGroup.LayoutParams rlp = mArticleList.getLayoutParams();
						ProgressBar pb = new ProgressBar(getActivity(),null,android.R.attr.progressBarStyleInverse);
						RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
						lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
						RelativeLayout rl = new RelativeLayout(getActivity());
						rl.addView(pb,lp);
						mArticleList = new LinearLayout(getActivity());
						mArticleList.setId(view_id);
						++view_id;
						mArticleList.setOrientation(LinearLayout.VERTICAL);
						mArticleList.addView(rl,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
						mCurrentView.addView(mArticleList, rlp);
						// Cached before the request, so a second click on this tab shows the
						// progress list instead of sending another request.
						mArtsmap.put(no, mArticleList);
						updateArticles(no,mManage.getSharedPreferences().getString(FILE_DEFAULT_PROVINCE_TAG, DEFAULT_PROVINCETAG));
					}
					else
					{
						// A cached list is shown as it was; it is only refetched by a pull, which
						// uses the mCurArticleNo set here.
						mArticleList = mArtsmap.get(no);
						mArticleList.setVisibility(View.VISIBLE);
						mCurArticleNo = no;
					}
				}
			});
			// This progress bar fills the first list until updateArticleView clears it.
			ProgressBar pb = new ProgressBar(mSv.getContext(),null,android.R.attr.progressBarStyleInverse);
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			RelativeLayout rl = new RelativeLayout(mSv.getContext());
			rl.addView(pb,lp);
			mArticleList = new LinearLayout(mSv.getContext());
			mArticleList.setId(view_id);
			++view_id;
			mArticleList.addView(rl,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			mArticleList.setOrientation(LinearLayout.VERTICAL);
			LayoutParams rlp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rlp2.addRule(RelativeLayout.BELOW, uivf.getId());
			mCurrentView.addView(mArticleList,rlp2);
			
			// 开启第一次更新列表...用于更新第一个页面列表
			if ( mHeader_nos.size() != 0 )
			{
				mArtsmap.put(mHeader_nos.get(0), mArticleList);
				updateArticles(mHeader_nos.get(0),mManage.getSharedPreferences().getString(FILE_DEFAULT_PROVINCE_TAG, DEFAULT_PROVINCETAG));
			}
			updateZones();
			// Set last, so any JSON error above leaves pulls retrying initData.
			mIsInitView = true;
		}
		catch (JSONException | ClassCastException e)
		{
			mSv.onRefreshComplete();
			refreshError();
			return;
		}
		
		// The header's left button opens a popup to choose the zone.
		mManage.getHeaderInterface().setLeftClickListener(new IHeader.OnItemClickListener()
		{
			@Override
			public void onClick(View v,IHeader header) 
			{
					// The reply saved by updateZones; each zones entry maps a no to a name.
					// Duplicate numbers keep the last name, and HashMap order decides the order of
					// rows in the popup.
					String resps = mManage.getSharedPreferences().getString(FILE_PROVINCE_NAME, "");
		    		HashMap<String,String> hm = new HashMap<String,String>();
		    		if ( resps.trim().length() != 0 )
		    		{
		    			try
			    		{			
			    			JSONTokener jsonParser = new JSONTokener(resps);  
			    			JSONObject content = (JSONObject) jsonParser.nextValue();  
			    			JSONArray zones = content.getJSONArray("zones");
			    			int len = zones.length();
			    			for ( int i = 0 ; i < len ; ++i )
			    			{
			    				JSONObject obj = zones.getJSONObject(i);
			    				hm.put(obj.getString("no"), obj.getString("name"));
			    			}
			    		}
		    			catch (JSONException | ClassCastException e)
		    			{
							// Entries parsed before the error stay, and zone "0" is added to them.
							hm.put("0", "河南");
						}
		    		}
		    		else
		    		{
		    			hm.put("0", "河南");
		    		}
		    		
		    		ScrollView sv = new ScrollView(getActivity());
		    		sv.setBackgroundResource(R.drawable.pop_bg);
		    		RelativeLayout mainview = new RelativeLayout(getActivity());
		    		mainview.addView(sv,LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		    		// The popup covers the whole window; its scroll view is half the screen width,
		    		// e.g. 540 px on a 1080 px wide display.
		    		final PopupWindow ppw = new PopupWindow(mainview,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		    		LinearLayout lout = new LinearLayout(getActivity());
		    		lout.setOrientation(LinearLayout.VERTICAL);  
		    		DisplayMetrics dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();
		    		RelativeLayout rl = new RelativeLayout(getActivity());
		    		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		    		TextView tv = new TextView(getActivity());
		    		tv.setTextColor(Color.WHITE);
		    		tv.setText("区域");
		    		tv.setTextSize(23);
		    		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		    		rl.addView(tv,lp);
		    		
		    		RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,untilCommon.ScaleCoordinate(2, dm.density));
		    		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    		ImageView iv =new ImageView(getActivity());
					iv.setImageResource(R.drawable.pop_split);
					iv.setScaleType(ScaleType.FIT_XY);
		    		rl.addView(iv,lp1);
					
					// A title row with a split line at its bottom heads the list.
					lout.addView(rl,LayoutParams.MATCH_PARENT,untilCommon.ScaleCoordinate(48, dm.density));
					
		    		Set<Map.Entry<String, String>> result = hm.entrySet();
		    		Iterator<Map.Entry<String, String>> iter = result.iterator();
		    		while (iter.hasNext()) 
		    		{
		    		    Map.Entry<String, String> entry = iter.next();
		    		    rl = new RelativeLayout(getActivity());
		    		    lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		    		    tv = new TextView(getActivity());
						tv.setTextSize(20);
						tv.setTextColor(Color.WHITE);
						tv.setText(entry.getValue());
			    		// Each row carries its zone tag and name for the touch handler.
			    		rl.setTag(new fetchInfoData.keypair(entry.getKey(),entry.getValue()));
			    		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
						rl.addView(tv,lp);
						
						lp1=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,untilCommon.ScaleCoordinate(2, dm.density));
						lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						iv =new ImageView(getActivity());
						iv.setImageResource(R.drawable.pop_split);
						iv.setScaleType(ScaleType.FIT_XY);
						rl.addView(iv,lp1);
						
			    		rl.setOnTouchListener(new OnTouchListener()
			    		{
							public boolean onTouch(View v, MotionEvent event) 
							{
								boolean handled = false;
								switch ( event.getAction() )
								{
									case MotionEvent.ACTION_DOWN:
									{
										// Returning true for DOWN is needed to receive the UP that
										// follows; DOWN only highlights the row.
										handled = true;
										v.setBackgroundResource(R.drawable.pop_button_click);
										break;
									}
									case MotionEvent.ACTION_UP:
									{
										handled =true;
										v.setBackgroundResource(0);
										fetchInfoData.keypair kp = (fetchInfoData.keypair)v.getTag();
										final String no = kp.key;
										final String name = kp.value;
										// The header and the stored tag and name change before the
										// reload below, so the success check in updateArticles
										// matches the new tag and the reply is shown.
										mManage.getHeaderInterface().setLButton(true, name);
										SharedPreferences.Editor editor = mManage.getSharedPreferences().edit();
										editor.putString(FILE_DEFAULT_PROVINCE_TAG, no);
										editor.putString(FILE_DEFAULT_PROVINCE_NAME, name);
										editor.commit();
										// Show a progress indicator while the list reloads for the chosen zone
										ProgressBar pb = new ProgressBar(getActivity(),null,android.R.attr.progressBarStyleInverse);
										RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
										lp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
										lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
										RelativeLayout rl = new RelativeLayout(getActivity());
										rl.addView(pb,lp);
										// The shown list is emptied right away and gets a progress
										// bar; it stays in mArtsmap.
										mArticleList.removeAllViews();
										mArticleList.addView(rl,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
										// The other categories' lists hold the old zone's articles: they are dropped,
										// and fetched for this zone on their next visit.
										Iterator<LinearLayout> lists = mArtsmap.values().iterator();
										while ( lists.hasNext() )
										{
											LinearLayout list = lists.next();
											if ( list != mArticleList )
											{
												mCurrentView.removeView(list);
												lists.remove();
											}
										}
										updateArticles(mCurArticleNo,no);
										ppw.dismiss();
										break;
									}
									// Cancel or a touch outside only removes the highlight without
									// choosing a zone.
									case MotionEvent.ACTION_CANCEL:
									case MotionEvent.ACTION_OUTSIDE:
									{
										handled = true;
										v.setBackgroundResource(0);
										break;
									}
								}
								return handled;  
							}
						});
		    		    lout.addView(rl,LayoutParams.MATCH_PARENT,untilCommon.ScaleCoordinate(44,dm.density));
		    		}
		    		sv.addView(lout,dm.widthPixels/2,LayoutParams.MATCH_PARENT);
		    		// Focusable so the popup's views receive the back key.
		    		ppw.setFocusable(true);
					ppw.showAtLocation(v, Gravity.CENTER, 0, 0);
										
		    		mainview.setFocusableInTouchMode(true);
					mainview.setOnKeyListener(new OnKeyListener()
					{
				        @Override
				        public boolean onKey(View v, int keyCode, KeyEvent event)
				        {
				            if (keyCode == KeyEvent.KEYCODE_BACK)  
				            {
				            	if ( ppw != null )
				            	{
				            		ppw.dismiss();
				            	}
				            }
				            // Returning false leaves the back key unconsumed after the popup is
				            // dismissed.
				            return false;  
				        }    
				    });
		    		OnClickListener ocl = new OnClickListener()  
		    		{
						public void onClick(View v) 
						{
							if ( ppw != null )
			            	{
			            		ppw.dismiss();
			            	}
						}
					};
		    		// A click on the layout around the zone column closes the popup.
		    		mainview.setOnClickListener(ocl);
			}
		});
    }
}
