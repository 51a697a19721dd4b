/*
 * Builds a bottom navigation bar with three items (home, QR code card, about). When an item is
 * clicked it clears the back stack, puts the matching fragment into the content area through the
 * host's IManageFragment, and sets the header title to the item's label. Item positions index
 * mFragments, so both lists must keep the same order.
 */
package com.calbeza.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calbeza.interfaces.IBottom;
import com.calbeza.interfaces.IManageFragment;
import com.calbeza.nsclient_longlqw.R;
import com.ui.common.uiNavigateBar;

import java.util.ArrayList;
import java.util.HashMap;

public class BottomFragment extends Fragment implements IBottom,
		AdapterView.OnItemClickListener {
	uiNavigateBar mnbar = null;
	// 管理Fragment对
	IManageFragment mManage = null;
	// 显示主界面
	RelativeLayout mCurrentView = null;
	//要管理的主界面
	ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_common_relative, container,
				false);
		mCurrentView = (RelativeLayout) v;
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 表示已经生成
		if (mnbar != null) {
			// mnbar is set at the end of genBottom, so the bar and mFragments are built once per
			// fragment instance.
			return;
		}
		mManage = (IManageFragment) getActivity();
		//生成底部对象
		genBottom();
	}

	// 产生底部对象
	protected void genBottom() {
		RelativeLayout r = mCurrentView;

		uiNavigateBar nb = new uiNavigateBar(getActivity());
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		r.addView(nb, rlp);
		nb.setId(4096);
		// i_menu_home i_menu_qrcode i_menu_info
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("untilc_it_image", R.drawable.i_menu_home);
		map.put("untilc_it_txt", "主页");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("untilc_it_image", R.drawable.i_menu_qrcode);
		map.put("untilc_it_txt", "二维码名片");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("untilc_it_image", R.drawable.i_menu_info);
		map.put("untilc_it_txt", "关于");
		lstImageItem.add(map);

		SimpleAdapter saImageItems = new SimpleAdapter(getActivity(),
				lstImageItem, R.layout.imagetxt_item, new String[] {
						"untilc_it_image", "untilc_it_txt" },
				new int[] { R.id.untilc_it_image, R.id.untilc_it_txt });

		nb.setEnableBlur(false);
		nb.setBackgroundResource(R.drawable.fragment_title_bg);
		// The fragment hands itself to init; the item count comes from the list, so adding a map
		// needs a matching mFragments entry.
		nb.init(r, saImageItems, lstImageItem.size(), -1, this);

		mnbar = nb;
		// The alpha byte is 00, so this paint color is fully transparent.
		nb.getDrawCubePaint().setColor(0x00FF0000);
		//为Fragment添加数据
		mFragments.add(mManage.getFragment(IManageFragment.FRAGMENT_CONTENT));
		// Added in item order, so position 0 is the host's content fragment, 1 this QRCodeFragment
		// and 2 this AboutFragment, each instance reused on every click.
		mFragments.add(new QRCodeFragment());
		mFragments.add(new AboutFragment());
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//清空返回栈
		for(int i=0;i<getFragmentManager().getBackStackEntryCount();i++)
		{
			// popBackStack only enqueues a pop, so the count does not drop inside the loop and one
			// pop is queued per entry, e.g. two entries queue two pops.
			getFragmentManager().popBackStack();		
		}
		//设置主面板
		mManage.setFragment(IManageFragment.FRAGMENT_CONTENT,mFragments.get(position),false);
		//设置导航栏名称
		TextView tv = (TextView)view.findViewById(R.id.untilc_it_txt);	
		// The title is the clicked item's label, e.g. position 2 shows "关于".
		mManage.getHeaderInterface().setTitle(tv.getText());	
	}
}
