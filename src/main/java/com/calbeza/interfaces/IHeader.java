/*
 * Contract for a shared header bar: its title, two buttons and their click listeners. Each
 * listener setter returns the one it replaces, so a caller can restore it afterwards.
 */
package com.calbeza.interfaces;

import android.view.View;
import android.widget.Button;

public interface IHeader {
	public void setTitle(CharSequence title);
	CharSequence getTitle();
	public void setLButton(boolean show,String name);	
	public void setRButton(boolean show,String name);

	Button getLeftButton();
	Button getRightButton();
	abstract class OnItemClickListener{
		public abstract void onClick(View v,IHeader header);
	};
	public OnItemClickListener setLeftClickListener(OnItemClickListener click);
	public OnItemClickListener setRightClickListener(OnItemClickListener click);
	
 

}
