/*
 * Contract a hosting activity fulfils for its fragments: setting, finding and removing fragments
 * by tag, reaching the header, content and bottom parts, and sharing one image fetcher and one set
 * of preferences.
 */
package com.calbeza.interfaces;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.until.common.ImageFetcher;

public interface IManageFragment {
	Fragment getFragment(String mTag);
	Fragment setFragment(String mTag,Fragment fragment,boolean isadd);
	
	public static final String FRAGMENT_HEADER="fragment_header";
	public static final String FRAGMENT_CONTENT="fragment_content";
	public static final String FRAGMENT_BOTTOM="fragment_bottom";
	void removeFragment(Fragment fragment);
	
	IHeader getHeaderInterface();
	IContent getContentInterface();
	IBottom getBottomInterface();
	
	ImageFetcher getImageFetcher();
	SharedPreferences getSharedPreferences();
}
