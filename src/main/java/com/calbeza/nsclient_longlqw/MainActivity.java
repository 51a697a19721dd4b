/*
 * Hosts the single screen: onCreate fills the header, content and bottom slots of activity_main,
 * and the fragments then reach each other and the shared services only through the IManageFragment
 * methods. setFragment picks the slot from the tag, so showing another page is a replace in the
 * content slot under FRAGMENT_CONTENT. The interface getters return the objects made with the
 * activity rather than whatever currently sits in a slot, so getContentInterface stays the home
 * fragment even while another page is shown.
 */
package com.calbeza.nsclient_longlqw;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.calbeza.fragments.BottomFragment;
import com.calbeza.fragments.ContentFragment_home;
import com.calbeza.fragments.HeaderFragment_name;
import com.calbeza.interfaces.IBottom;
import com.calbeza.interfaces.IContent;
import com.calbeza.interfaces.IHeader;
import com.calbeza.interfaces.IManageFragment;
import com.until.common.ImageFetcher;

/**
 * The one activity: activity_main's header, content and bottom slots, and what the fragments
 * share, one ImageFetcher and one preferences file.
 */
public class MainActivity extends FragmentActivity implements IManageFragment
{
	static final String PREFERENCES_FILE = "calbeza.nsclient";
	/**
	 * These instances live as long as the activity, so putting one back into its slot reuses the
	 * same object and whatever it keeps in its fields.
	 */
	HeaderFragment_name mHeader = new HeaderFragment_name();
	ContentFragment_home mHome = new ContentFragment_home();
	BottomFragment mBottom = new BottomFragment();
	ImageFetcher mImageFetcher = new ImageFetcher();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The header goes first: the other two use it from their onStart.
		setFragment(FRAGMENT_HEADER, mHeader, false);
		setFragment(FRAGMENT_CONTENT, mHome, false);
		setFragment(FRAGMENT_BOTTOM, mBottom, false);
	}

	@Override
	public Fragment getFragment(String mTag)
	{
		return getSupportFragmentManager().findFragmentByTag(mTag);
	}

	/**
	 * Puts fragment into mTag's slot under mTag, on the back stack when isadd, at once.
	 */
	@Override
	public Fragment setFragment(String mTag, Fragment fragment, boolean isadd)
	{
		// Any tag other than the header's or the bottom's, including an unknown one, falls back to
		// the content slot.
		int slot = R.id.fragment_content;
		if (FRAGMENT_HEADER.equals(mTag))
		{
			slot = R.id.fragment_header;
		}
		else if (FRAGMENT_BOTTOM.equals(mTag))
		{
			slot = R.id.fragment_bottom;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(slot, fragment, mTag);
		if (isadd)
		{
			ft.addToBackStack(null);
		}
		ft.commit();
		// Pending pops run now too, so a caller's header changes after this call stay.
		getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	@Override
	public void removeFragment(Fragment fragment)
	{
		// Unlike setFragment this does not execute pending transactions, so the removal takes
		// effect later on the main thread.
		getSupportFragmentManager().beginTransaction().remove(fragment).commit();
	}

	@Override
	public IHeader getHeaderInterface()
	{
		return mHeader;
	}

	@Override
	public IContent getContentInterface()
	{
		return mHome;
	}

	@Override
	public IBottom getBottomInterface()
	{
		return mBottom;
	}

	@Override
	public ImageFetcher getImageFetcher()
	{
		return mImageFetcher;
	}

	@Override
	public SharedPreferences getSharedPreferences()
	{
		// One fixed file in private mode, so every fragment reads and writes the same store.
		return getSharedPreferences(PREFERENCES_FILE, MODE_PRIVATE);
	}
}
