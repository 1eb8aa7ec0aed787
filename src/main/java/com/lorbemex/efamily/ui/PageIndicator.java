/*
 * Builds a centred horizontal row of dot images, one per page, that shows the current page
 * position. Every dot uses the unselected drawable except the selected one. The caller adds
 * getView to its layout and calls selectDot when the page changes. The dots list keeps the same
 * order as the views in the container, so an index means the same dot in both.
 */
package com.lorbemex.efamily.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PageIndicator
{
	LinearLayout container;
	ArrayList dots;
	
	int unselectedRes,selectedRes;
	public PageIndicator(Context context,int dotNormal,int dotChecked,int count,int dotMargin)
	{
		unselectedRes=dotNormal;
		selectedRes=dotChecked;
		container=new LinearLayout(context);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		container.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		dots=new ArrayList();
		
		for(int i=0;i<count;i++)
		{
			ImageView img=new ImageView(context);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT
					);
			lp.leftMargin=dotMargin;lp.rightMargin=dotMargin;
			img.setBackgroundResource(dotNormal);
			container.addView(img,lp);
			
			dots.add(img);
		}
		if(count>0)
			selectDot(0);
	}
	public View getView()
	{
		return container;
	}
	public void setVisibility(int visibility)
	{
		container.setVisibility(visibility);
	}
	/**
	 * Resets every dot, then highlights index n. An index at or beyond the count is ignored, while
	 * a negative index throws from the list.
	 */
	public void selectDot(int n)
	{
		if(n>=dots.size())
			return;
		for (int i=0;i<dots.size();i++)
		{
			ImageView view=(ImageView) dots.get(i);
			view.setBackgroundResource(unselectedRes);
		}
		ImageView view=(ImageView) dots.get(n);
		view.setBackgroundResource(selectedRes);
	}
}
