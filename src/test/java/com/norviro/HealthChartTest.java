package com.norviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartadex.graph.chart.ChartLayout;
import com.gartadex.graph.render.DataPoint;
import com.gartadex.graph.render.DataSeries;
import com.gartadex.graph.render.LabelRenderer;
import com.gartadex.graph.views.AxisView;
import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.TestSupport;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A 医 command opens the health chart. */
@RunWith(RobolectricTestRunner.class)
public class HealthChartTest {
	@Rule
	public final TestSupport.StandIns standIns = new TestSupport.StandIns();

	@Test
	public void bloodPressureCommandShowsBothSeries() throws Exception {
		Activity panel = TestSupport.startMain(standIns.service.start());
		// Taps the cell in room 卧室 whose texts, each followed by a newline, match exactly; the
		// chart opens as a new activity from that tap.
		TestSupport.tapCell(panel, "卧室", texts -> texts.equals("血压计\n血压\n"));

		Activity chart = TestSupport.follow(panel);
		assertEquals(MainActivity.class, chart.getClass());
		LinearLayout names = chart.findViewById(R.id.names);
		// The query answers off the main thread, so the test polls for up to 20 s. Two legend
		// children mean two series, one TextView per series.
		TestSupport.waitFor("both series", 20000, () -> names.getChildCount() == 2);
		// the chart reveals itself in 200 ms; then the screen's next frame is drawn
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AxisView axis = chart.findViewById(R.id.myAxis);
		// Draws the axis view into an offscreen ARGB bitmap and copies out every pixel, so that
		// the lines can be counted by colour.
		Bitmap frame = Bitmap.createBitmap(axis.getWidth(), axis.getHeight(), Bitmap.Config.ARGB_8888);
		axis.draw(new Canvas(frame));
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());

		Set<String> legend = new HashSet<>();
		for (int n = 0; n < 2; n++) {
			TextView name = (TextView) names.getChildAt(n);
			legend.add(name.getText().toString());
			// a line in the name's colour
			int count = 0;
			// Only pixels exactly equal to the legend name's text colour count, so more than 500
			// means a line was really drawn in that series' colour.
			for (int p : pixels)
				count += p == name.getCurrentTextColor() ? 1 : 0;
			assertTrue(name.getText() + ": " + count + " pixels", count > 500);
		}
		// The legend texts carry three trailing spaces, and a set is compared because the order of
		// the series is not asserted.
		assertEquals(new HashSet<>(Arrays.asList("收缩压   ", "舒张压   ")), legend);
		assertEquals("mmHg", ((TextView) chart.findViewById(R.id.unit)).getText().toString());
		// The title is the cmdname, as the panel cell passed it on.
		assertEquals("血压计:血压", chart.getTitle().toString());
		List<String> series = new ArrayList<>();
		// Reads the private "children" list of the ChartLayout and, from each renderer, its
		// private "dataSource".
		for (Object renderer : (List<?>) field(axis.getAxis(), ChartLayout.class, "children")) {
			DataSeries data = (DataSeries) field(renderer, renderer.getClass(), "dataSource");
			series.add(values(data.getCurrentPoints(0)));
			// drawn to the end: the renderer takes the shown points as the next start
			assertEquals(values(data.getCurrentPoints(0)), values(data.getPreviousPoints(0)));
		}
		// Compared as sets, so the renderers may come in either order.
		assertEquals(new HashSet<>(Arrays.asList("132.0 125.0 138.0 121.0 128.0", "86.0 82.0 88.0 79.0 84.0")),
				new HashSet<>(series));
	}

	@Test
	public void unknownTypeShowsTheFailure() throws Exception {
		Intent i = new Intent(TestSupport.context(), MainActivity.class);
		i.putExtra("cmdname", "血压计:体温");
		// Unlike healthIntent, this intent also carries a "port" extra, as a short 0.
		i.putExtra("port", (short) 0);
		i.putExtra("param", "1001");
		i.putExtra("url", "http://127.0.0.1:" + standIns.service.start() + "/health");
		// The test expects TEMP to be a typeid the service does not know; HealthHandler answers an
		// unknown typeid with HTTP 404.
		i.putExtra("cmd", "TEMP");
		Activity chart = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		TextView unit = chart.findViewById(R.id.unit);

		// The unit field stays empty until an answer arrives, and on failure it shows the failure
		// text instead of a unit.
		TestSupport.waitFor("the answer", 20000, () -> unit.getText().length() > 0);
		assertTrue(unit.getText().toString(), unit.getText().toString().startsWith("查询失败"));
		assertEquals(0, ((LinearLayout) chart.findViewById(R.id.names)).getChildCount());
		assertEquals("血压计:体温", chart.getTitle().toString());
	}

	@Test
	public void fourCommandsAndFourGraphsAllShow() throws Exception {
		Activity chart = Robolectric.buildActivity(MainActivity.class, healthIntent("SYS:DIA:PR:SPO2")).setup().get();
		LinearLayout names = chart.findViewById(R.id.names);
		TestSupport.waitFor("four series", 20000, () -> names.getChildCount() == 4);
		ArrayList<GraphInfo> graphs = new ArrayList<>();
		// org.json's parser accepts the unquoted keys and single quotes in these literals. Each
		// graph has no data points.
		for (int n = 0; n < 4; n++)
			graphs.add(new GraphInfo(null, new JSONObject("{name:g" + n
					+ ",area:'',graph:BP,graphcode:SYS,threedata:{desc:'',array:[]},data:[],up:1,down:0}")));
		((MainActivity) chart).handler.obtainMessage(12, graphs).sendToTarget();
		// Runs the posted message on the main looper before counting.
		TestSupport.idle();
		assertEquals(8, names.getChildCount());
	}

	@Test
	public void emptyCacheFileIsDownloadedAgain() throws Exception {
		// Leaves an empty healthlist.json in the files dir. The unit "mmHg" can then only come
		// from downloading the list again.
		new FileOutputStream(new File(TestSupport.context().getFilesDir(), "healthlist.json")).close();
		Activity chart = Robolectric.buildActivity(MainActivity.class, healthIntent("SYS")).setup().get();
		LinearLayout names = chart.findViewById(R.id.names);
		TestSupport.waitFor("the series", 10000, () -> names.getChildCount() == 1);
		assertEquals("mmHg", ((TextView) chart.findViewById(R.id.unit)).getText().toString());
	}

	@Test
	public void labelsStayInTheirStrip() {
		standIns.service.start(); // the rule stops it after each test
		// wide and low, as the bottom axis; tall and narrow, as the left one
		for (Rect strip : new Rect[] { new Rect(0, 0, 300, 30), new Rect(0, 0, 30, 300) }) {
			Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
			// The new bitmap starts all zero. Five labels of "100000" are drawn into each strip,
			// with the arguments 1f and false as they stand.
			new LabelRenderer(new ArrayList<>(Collections.nCopies(5, "100000"))).draw(new Canvas(b), strip, 1f, false);
			// Checks every column from strip.right to 399 over all rows. For the narrow strip that
			// is x 30..399, so a label that spills past the strip's right edge fails.
			for (int y = 0; y < 400; y++)
				for (int x = strip.right; x < 400; x++)
					assertEquals(x + "," + y, 0, b.getPixel(x, y));
		}
	}

	/**
	 * Builds the chart intent for cmd, a ':'-separated list such as "SYS:DIA:PR:SPO2". Starting
	 * the service here gives the URL its port.
	 */
	Intent healthIntent(String cmd) throws Exception {
		Intent i = new Intent(TestSupport.context(), MainActivity.class);
		i.putExtra("cmdname", "血压计:血压");
		i.putExtra("param", "1001");
		i.putExtra("url", "http://127.0.0.1:" + standIns.service.start() + "/health");
		i.putExtra("cmd", cmd);
		return i;
	}

	/**
	 * getDeclaredField finds only fields that c itself declares, so the caller names the declaring
	 * class rather than a subclass.
	 */
	static Object field(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Joins the points' values with single spaces, for example 132.0 and 125.0 give "132.0 125.0".
	 * An empty array gives "".
	 */
	static String values(DataPoint[] points) {
		StringBuilder b = new StringBuilder();
		for (DataPoint p : points)
			b.append(b.length() > 0 ? " " : "").append(p.value);
		return b.toString();
	}
}
