/*
 * Shows a chart screen. onCreate reads a title, service URL, colon-separated type ids and login id
 * from the intent extras. It starts one ChartDataLoader per type id, all posting to the same
 * handler, a ResultHandler holding this activity, and puts a placeholder axis on the view.
 * drawHealthChart redraws that axis from a VitalSign's points, and showLoading switches the
 * title-bar spinner.
 */
package com.norviro;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.gartadex.graph.chart.ChartLayout;
import com.gartadex.graph.chart.LineChartRenderer;
import com.gartadex.graph.render.ChartRenderer;
import com.gartadex.graph.render.DataSeries;
import com.gartadex.graph.render.GridType;
import com.gartadex.graph.views.AxisView;
import com.gartadex.ujet.efamily.R;

import java.util.ArrayList;

public class MainActivity extends Activity
{

	TextView unitView;
	static final int colors[]={Color.GREEN,Color.CYAN,Color.YELLOW};
	int index=0;
	String cmdName;
	
	Handler handler=new ResultHandler(this);
	
	void showGraph(int color,GraphInfo graph)
	{
	
	}
	/**
	 * Makes x labels 1 to n, one per point, and five y labels rising from lowerLimit by a fifth of
	 * the range, so upperLimit itself is never a label; with limits 0 and 100 the values are 0,
	 * 20, 40, 60 and 80.
	 */
	void drawHealthChart(int color,VitalSign sign)
	{
		ArrayList<String> xLabels = new ArrayList<String>();
		for(int i=0;i<sign.list.size();i++)
		{
			xLabels.add(String.valueOf(i+1));
		}
		ArrayList<String> yLabels = new ArrayList<String>();
		
		int count=5;
		for(int i=0;i<count;i++)
		{
			yLabels.add(String.valueOf(sign.lowerLimit+(sign.upperLimit-sign.lowerLimit)*i/count));
		}
		AxisView axisView = (AxisView)findViewById(R.id.myAxis);
		ChartLayout mychart = axisView.getAxis();
		mychart.setVerticalAxes(xLabels, null, 20);
		mychart.setHorizontalAxes(yLabels, null, 20);
		mychart.setGrid(GridType.HORIZENTAL, 0, yLabels.size());
		DataSeries data = new DataSeries(sign.list.size());
		ChartRenderer renderer = new LineChartRenderer(data);
		renderer.setColor(color);
		mychart.addChild(0, renderer);
		data.setRange(sign.lowerLimit, sign.upperLimit);
		// The cast is unchecked, so an element that is not a ChartPoint fails here with
		// ClassCastException.
		for(ChartPoint point:(ArrayList<ChartPoint>)sign.list)
		{
			data.addValue(point.value);
		}
		axisView.show(false);
	
	}
	
	/**
	 * A non-null title shows the spinner with that title; null restores cmdName and hides the
	 * spinner.
	 */
	void showLoading(String title)
	{
		if(title!=null)
		{
			setProgressBarIndeterminateVisibility(true);
			setTitle(title);
		}
		else
		{
			setTitle(cmdName);
			setProgressBarIndeterminateVisibility(false);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or requesting the window feature throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.cjkmain);
		// The extras cmdname, url, cmd and param are required; with no extras or no cmd, onCreate
		// throws here or at the split.
		Bundle bun = getIntent().getExtras();
		cmdName=bun.getString("cmdname");
		String url=bun.getString("url");
		String cmds[]=bun.getString("cmd").split(":");
		String loginid=bun.getString("param");
		
		unitView = (TextView)findViewById(R.id.unit);
		setTitle(cmdName);
		
		// Each colon-separated part gets its own loader and thread, so "a:b" starts two fetches
		// whose messages reach the same handler in any order.
		for(int i=0;i<cmds.length;i++)
		{
			ChartDataLoader loader=new ChartDataLoader(this,handler,url);
			loader.loadChart(loginid,cmds[i]);
		}		
		showLoading("正在载入...");
		
		ArrayList<String> xLabels = new ArrayList<String>();
		for(int i=0;i<10;i++)
		{
			xLabels.add(String.valueOf(i+1)+"次");
		}
		ArrayList<String> yLabels = new ArrayList<String>();
		for(int i=0;i<5;i++)
		{
			yLabels.add(String.valueOf(i*20));
		}
		// Placeholder axis with ten x labels and y labels 0 to 80 by 20; drawHealthChart later
		// gets the view's axis back with getAxis and resets its labels.
		ChartLayout mychart = new ChartLayout(null);
		mychart.setVerticalAxes(xLabels, null, 20);
		mychart.setHorizontalAxes(yLabels, null, 20);
		mychart.setGrid(GridType.HORIZENTAL, 0, yLabels.size());
		
		AxisView axisView = (AxisView)findViewById(R.id.myAxis);

		axisView.setAxis(mychart);
	}
	
}
