/*
 * Runs the main control panel over the TcpClient that InitialiseActivity opened. The panel shows a
 * room gallery, a three-column command grid or a scene list, and a rotating advertisement text.
 * Commands and heartbeats are encoded with Frame using the current HostRecord h and RoomRecord r,
 * and each is sent as one frame over tcp. The field timeoutSec, set through setBusy, marks that a
 * host reply is pending, and onHostResult clears it. startTimer schedules a RefreshTimerTask once
 * a second, and the tick methods each count their own calls toward an idle exit, an ad switch or a
 * heartbeat.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.gartadex.net.Listener;
import com.gartadex.net.TcpClient;
import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.cfgfile.Command;
import com.lorbemex.efamily.cfgfile.ConfigFile;
import com.lorbemex.efamily.dao.ApplianceRecord;
import com.lorbemex.efamily.dao.AppConfig;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.HostRecord;
import com.lorbemex.efamily.dao.RoomRecord;
import com.lorbemex.efamily.dao.SceneItem;
import com.lorbemex.efamily.frame.DataMessage;
import com.lorbemex.efamily.frame.Frame;
import com.lorbemex.efamily.frame.HandshakeMessage;
import com.lorbemex.efamily.ui.PageIndicator;

import java.util.ArrayList;
import java.util.Timer;

/**
 * This activity is for the main control panel of the application
 */
public class MainActivity extends Activity {
	/**
	 * Seconds allowed for a pending host reply; 0 means nothing is pending, as isTimeoutSet
	 * checks.
	 */
	int timeoutSec;

	/**
	 * True while a view other than the command grid has replaced the main content; a back key
	 * press then restores the grid instead of asking to exit.
	 */
	boolean gridShown = false;
	/**
	 * Set in onPause and cleared in onResume; tickIdle counts only while it is true.
	 */
	boolean paused = false;

	GridView gridView;

	RoomRecord r;
	HostRecord h;

	AdvertiseManager mgr;

	Timer dtimer;

	View root;

	ProgressDialog progress;

	private TextSwitcher textSwitcher;
	Gallery gallery;

	TcpClient tcp;

	boolean isHost = false;

	boolean ready = true;

	PageIndicator indicator;
	QjmsListPanel qlist;
	/**
	 * ticks since the last text switch
	 */
	int adTicks;

	/**
	 * ticks since the last periodic refresh
	 */
	int refreshCount = 0;

	Typeface tface = null;
	
	OnItemClickListener clickListener = new MainItemClickListener(this);

	RoomAdapter radapter = new RoomAdapter(this);
	
	long lastRoomId = -1;
	
	Handler handler = new MainHandler(this);

	/*
	 * set when the last host result was negative
	 */
	boolean failed = false;
	int idleCount = 0;

	Listener listener = new ConnectionCallback(this);

	/**
	 * idleCount resets on every call while the activity is in the foreground. It grows by one per
	 * call while paused, and the activity finishes on exactly the 300th paused call.
	 */
	void tickIdle() {
		if (!paused) {
			idleCount = 0;
		} else {
			idleCount++;
		}

		if (idleCount == 300) {
			Log.e("MAIN", "长时间无操作自动退出");
			Toast.makeText(this, "长时间无操作，万里手自动退出",
					Toast.LENGTH_LONG).show();

			this.finish();
		}
	}

	public
	void stopTimer() {
		if (dtimer != null) {
			dtimer.cancel();
		}
	}

	/**
	 * Any earlier timer is cancelled first, so only one RefreshTimerTask runs, starting one second
	 * after the call and repeating every second.
	 */
	public
	void startTimer() {
		if (dtimer != null) {
			dtimer.cancel();
		}

		dtimer = new Timer();
		dtimer.schedule(new RefreshTimerTask(this), 1000, 1000);
	}

	/**
	 * A negative result marks the last host result as failed. Every result clears the busy state,
	 * and codes 122 and 102 each show their own toast, while other codes show none.
	 */
	void onHostResult(int result) {
		if (result < 0) {
			failed = true;
		} else {
			failed = false;
		}

		setBusy(false);

		if (result == 122) {
			Toast.makeText(this, "主机忙,请稍候重试", Toast.LENGTH_SHORT).show();
		} else if (result == 102) {
			Toast.makeText(this, "处理失败，请检查分机状态", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Needs h and r to be set. Returns false when there is no connection or the frame encodes to
	 * null; otherwise it returns whatever tcp.send reports.
	 */
	boolean sendHeartbeat() {
		Frame encoder = new Frame();
		HandshakeMessage data = new HandshakeMessage();

		data.hostId = h.getRowId();
		data.token = Long.valueOf(h.getToken());

		/*
		 * handshake using this room 's longid
		 */
		data.fenji = r.getFenji();

		byte[] out = encoder.encodeFrame(data);

		return ((this.tcp != null && out != null) ? tcp.send(out, out.length)
				: false);
	}

	boolean isTimeoutSet() {
		return (timeoutSec > 0 ? true : false);
	}

	/**
	 * When the gallery has no selected view, nothing changes, including timeoutSec. Setting busy
	 * reads the "timeout" preference as a number of seconds, default "5". A value that does not
	 * parse is written back as "5".
	 */
	void setBusy(boolean busy) {
		if (gallery.getSelectedView() == null) {
			return;
		}

		View prog = gallery.getSelectedView().findViewById(
				R.id.op_progress);

		if (busy) {
			try {
				timeoutSec = Integer.valueOf(PreferenceManager
						.getDefaultSharedPreferences(this).getString("timeout",
								"5"));
			} catch (Exception e) {
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putString("timeout", "5").commit();

				timeoutSec = 5;
			}

			prog.setVisibility(View.VISIBLE);
		} else {
			timeoutSec = 0;

			prog.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A null view means the currently selected gallery item. The view's tag must hold a
	 * RoomViewHolder.
	 */
	void updateRoomView(View iv, RoomRecord room) {
		if (iv == null) {
			Gallery roomGallery = (Gallery) root.findViewById(R.id.rooms);
			iv = roomGallery.getSelectedView();
		}

		RoomViewHolder holder = (RoomViewHolder) iv.getTag();

		holder.nameView.setText(room.getName());

		// Shows five characters ending three before the end of the notes; with notes 19 long, that
		// is characters 11 to 15. Notes of 8 characters or fewer show N/A.
		if (room.getNotes() != null && room.getNotes().length() > 8)
			holder.timeView
					.setText("时间："
							+ room.getNotes().substring(
									room.getNotes().length() - 8,
									room.getNotes().length() - 3));
		else
			holder.timeView.setText("时间：N/A");

		holder.tempView.setText("温度：" + room.getTemp());
		holder.lightView.setText("照度：" + room.getIlluminance());

		if (room.getHumidity() > 10)
			holder.infraredView.setText("红外：YES");
		else
			holder.infraredView.setText("红外：NO");

		holder.airView.setText("空气：" + room.getAirQuality());
		holder.noiseView.setText("噪音：" + room.getNoise());

		holder.progressView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hands the text and code to MainHandler through a pooled Message, so the handler acts on them
	 * on its own thread.
	 */
	void postProgress(String msg, int what) {
		Log.e("MAIN", "progress: " + what + ":" + msg);

		Message hMsg = Message.obtain(handler);
		hMsg.obj = msg;
		hMsg.what = what;
		hMsg.sendToTarget();
	}

	/**
	 * Calls left before runScene may send the next scene item.
	 */
	int remainingRepeats = 0;

	/**
	 * Only types containing one of the two checked characters open an activity; any other type
	 * returns without doing anything. The command bytes become a string in the platform's default
	 * charset.
	 */
	void launchAppliance(String host, ApplianceRecord a, Command cmd) {
		Intent i;

		if (a.getType().contains("医")) {
			i = new Intent(this, com.norviro.MainActivity.class);
		} else if (a.getType().contains("防")) {
			i = new Intent(this, com.lorbemex.suv.MainActivity.class);
		} else {
			return;
		}

		i.putExtra("cmdname", a.getName() + ":" + cmd.name);
		i.putExtra("port", a.getCport());
		i.putExtra("param", a.getCparam());

		i.putExtra("url", host);

		i.putExtra("cmd", new String(cmd.getCmds()));

		startActivity(i);
	}

	/**
	 * Each call advances the selected scene by at most one step. After an item is sent,
	 * remainingRepeats takes that item's type value, and the next item waits until the counter
	 * drops to zero. For example, with a value of 3, the next two calls only keep the busy state,
	 * and the third sends the next item.
	 */
	void runScene(boolean terminate) {
		boolean deviceSend = false;
		
		if (terminate) {
			qlist.clearSelection();			
			return;
		}
		
		if (!qlist.hasSelection()) {
			return;
		}

		if ((--remainingRepeats) > 0) {
			if (!isTimeoutSet())
				setBusy(true);

			return;
		}

		// A null item means the scene has ended. A failed send ends the scene at once and clears
		// the selection.
		SceneItem qsce = qlist.nextItem();

		if (qsce != null) {
			byte[] cmds = qsce.getCommands();

			ApplianceRecord cp = DaoCache.findAppliance(qsce.fileId);

			deviceSend = sendCommand(cp, cmds);

			if (deviceSend) {
				qlist.showMessage(qsce.name + " " + cp.getName());

				setBusy(true);
				remainingRepeats = qsce.type;
			} else {
				qlist.clearSelection();
				setBusy(false);
				Toast.makeText(this,
						"情景模式发送终止(" + qsce.name + (cp == null ? "" : cp.getName()),
						Toast.LENGTH_LONG).show();

			}

		} else {
			
			qlist.clearSelection();			
			
			setBusy(false);

			Toast.makeText(this, "情景模式执行完毕", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Returns false for a null appliance or command, or if nothing is sent. A device in the
	 * current room uses r's fenji; otherwise its room is looked up, and if none is found, fenji stays
	 * unset.
	 */
	boolean sendCommand(ApplianceRecord cp, byte[] cmds) {
		boolean sent = false;

		if (cp == null || cmds == null)
			return sent;

		DataMessage msg = new DataMessage();

		msg.hostId = h.getRowId();
		msg.token = Long.valueOf(h.getToken());
		if (cp.getRoomId() == r.getRowId()) {
			msg.fenji = r.getFenji();
		} else {
			RoomRecord cr = DaoCache.findRoom(cp.getRoomId());

			if (cr != null) {
				msg.fenji = cr.getFenji();
			}
		}

		// The command type is the first non-blank character, so a blank value throws here.
		msg.ctype = cp.getCtype().trim().charAt(0);
		msg.cport = cp.getCport();

		try {
			// A parameter that is not a valid decimal short, including an empty one, is sent as 0.
			msg.cparam = Short.valueOf(cp.getCparam());
		} catch (Exception e) {
			msg.cparam = 0;
		}

		msg.cmds = cmds;

		byte[] rbin = new Frame().encodeFrame(msg);

		if (tcp != null && rbin != null)
			sent = tcp.send(rbin, rbin.length);

		return sent;
	}

	void confirmExit() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("是否退出");
		b.setPositiveButton(R.string.ok, new ExitDialogListener(this));

		b.setNegativeButton(R.string.cancel, new NoOpDialogListener(this));

		b.setCancelable(false);

		b.create().show();

	}

	/**
	 * Scene mode swaps in the scene list and hides the gallery and indicator. Otherwise the grid
	 * is rebuilt for every appliance in room r that has a config file.
	 */
	void switchMode(boolean isQM) {
		Button pbutton = (Button) root.findViewById(R.id.moshi);
		int resid;

		if (isQM) {
			pbutton.setText("电器控制");
			resid = R.drawable.bta_on;
		} else {
			pbutton.setText("情景模式");
			resid = R.drawable.bta_off;
		}

		pbutton.setTag(resid);

		LinearLayout l = (LinearLayout) root
				.findViewById(R.id.LinearLayoutMain);

		if (isQM) {
			gallery.setVisibility(View.GONE);
			indicator.setVisibility(View.INVISIBLE);
			l.removeAllViews();
			l.addView(qlist.getView());
			return;
		}

		gallery.setVisibility(View.VISIBLE);
		indicator.setVisibility(View.VISIBLE);

		ArrayList<ApplianceRecord> rcpl = DaoCache.getAppliancesInRoom(r
				.getRowId());

		CommandAdapter adapter = new CommandAdapter(this);

		for (int i = 0; i < rcpl.size(); i++) {
			ApplianceRecord cp = rcpl.get(i);

			ConfigFile cf = DaoCache.getConfig(cp.getRowId());

			if (cf != null) {
				int left = 0; // value to fill spaces

				for (Command cmd : (ArrayList<Command>) cf.commands) {

					adapter.addCommandItem(cmd, cp, cf);
				}

				// Pads each appliance's commands to a whole row of three. For example, 4 commands
				// give 2 blanks for 6 cells, 5 give 1 blank, and 6 give none.
				switch (cf.commands.size() % 3) {
				case 1:
					left = 2;
					break;
				case 2:
					left = 1;
					break;
				}

				// fill extra space
				while ((left--) > 0) {
					adapter.addCommandItem(null, cp, cf);
				}

				// skip the blank row when the next device is of the same kind
				boolean skip = false;

				int blankCells = 3;

				/*
				 * do layout optimization
				 */
				if (i != rcpl.size() - 1) {
					if (cp.getType().contains("灯") || cp.getType().contains("开关")
							|| cp.getType().contains("插座")) {
						ApplianceRecord cpn = rcpl.get(i + 1);

						if (cpn.getType().contains("灯")
								|| cpn.getType().contains("开关")
								|| cpn.getType().contains("插座")) {
							skip = true;
						}
					} else if (cp.getType().contains("窗")) {
						ApplianceRecord cpn = rcpl.get(i + 1);

						if (cpn.getType().contains("窗")) {
							skip = true;
						}
					} else {
						if (cp.getCtype().contains("P")) {
							ApplianceRecord cpn = rcpl.get(i + 1);

							if (cpn.getCtype().contains("P")) {
								skip = true;
							}
						} else if (cp.getCtype().contains("I")) {
							ApplianceRecord cpn = rcpl.get(i + 1);

							if (cpn.getCtype().contains("I")) {
								skip = true;
							}
						}

						// else do not skip
					}
				} else {
					// no blank row after the last device
					skip = true;
				}

				// add a blank row before the next group
				if (skip)
					blankCells = 0;

				// A blank row is three empty cells, added after the padding so it fills one whole
				// row.
				while (blankCells > 0) {
					adapter.addCommandItem(null, cp, cf);

					blankCells--;
				}
			}
		}

		gridView.setAdapter(adapter);

		// The grid view is inserted only when no other view replaced it; it already holds the new
		// adapter.
		if (!gridShown) {
			l.removeAllViews();
			l.addView(gridView);
		}
	}

	/**
	 * The text switches on every sixth call, after adTicks has counted up from 0 to 5.
	 */
	void advanceAd() {
		if (adTicks < 5)
			adTicks++;
		else {
			adTicks = 0;

			textSwitcher.setText(mgr.nextText());
		}
	}

	/**
	 * The heartbeat goes out on the 121st call. While a reply is still pending, the count stays at
	 * 120 and is tried again on the next call. The busy state is set only when the heartbeat is
	 * actually sent.
	 */
	void tickRefresh() {
		if (refreshCount < 120) {
			refreshCount++;
		} else if (!isTimeoutSet()) {
			if (sendHeartbeat()) {
				setBusy(true);
			}

			refreshCount = 0;
		}
	}

	/**
	 * The AdvertiseManager reads adv.txt in the app's files directory after loading its defaults.
	 * The first text is shown at once, and later texts fade in and out over one second each.
	 */
	void setupAds() {
		String path = getFilesDir().getPath() + "/adv.txt";

		mgr = new AdvertiseManager(this, path);

		mgr.loadDefaults();

		TextView notes = (TextView) root.findViewById(R.id.notes);
		notes.setTypeface(Typeface.create("宋体", Typeface.BOLD));
		notes.setText(mgr.getDescription());
		// Get the TextSwitcher view from the layout
		textSwitcher = (TextSwitcher) root.findViewById(R.id.switcher);
		// Set the ViewFactory of the TextSwitcher that will create TextView
		// object when asked
		textSwitcher.setFactory(new TextViewFactory(this));
		// Declare the in and out animations and initialize them
		Animation in = AnimationUtils.loadAnimation(this, (android.R.anim.fade_in));
		Animation out = AnimationUtils.loadAnimation(this, (android.R.anim.fade_out));
		// set the animation type of textSwitcher
		in.setDuration(1000);
		out.setDuration(1000);

		textSwitcher.setInAnimation(in);
		textSwitcher.setOutAnimation(out);

		textSwitcher.setText(mgr.nextText());

		textSwitcher.setOnClickListener(new OpenAppClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
			
		// Without a shared connection the activity finishes, and none of its views or fields are
		// set up.
		tcp = InitialiseActivity.connection;
		if (tcp == null) {
			this.finish();
		} else {
			tcp.connect(listener);
			// slot first holds the host index from the intent extras, which is 0 without them. It
			// is later reused as the last argument to PageIndicator: 10 when there are at most 6
			// rooms, otherwise 6.
			int slot = 0;
			if (DeviceInfo.getScreenHeight() == 800)
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.main);
			
			root = this.findViewById(R.id.LinearLayout1);

			new NetService(this, handler,
					new AppConfig(this).getServerAddress()).checkVersion();
		
			this.startTimer();
			
			Bundle extra = this.getIntent().getExtras();

			if (extra != null) {
				isHost = extra.getBoolean("isHost");
				slot = extra.getInt("index");
			}
			
			// DaoCache must hold a host at that index, or get throws.
			h = DaoCache.getHosts().get(slot);
			
			DaoCache.reloadForHost(h.getRowId());

			/*
			 *  handles mode switch button OnClickListener
			 */
			Button pbutton = (Button) this.findViewById(R.id.moshi);
			pbutton.setTag(R.drawable.bta_off);
			pbutton.setOnClickListener(new ToggleButtonListener(this));

			Button setting = (Button) this.findViewById(R.id.setting);
			setting.setOnClickListener(new OpenSettingListener(this));

			gallery = (Gallery) this.findViewById(R.id.rooms);
			gallery.setAdapter(radapter);

			gallery.setOnItemSelectedListener(new MainItemSelectedListener(this));
			gallery.setOnItemClickListener(new MainListClickListener(this));
			
			if (radapter.getCount() <= 6) {
				slot = 10;
			} else {
				slot = 6;
			}

			indicator = new PageIndicator(this, R.drawable.dot,
					R.drawable.dot_n, radapter.getCount(), slot);

			LinearLayout line = (LinearLayout) findViewById(R.id.LinearLayoutIndicator);

			line.addView(indicator.getView());

			// The grid is built only once, with three columns, and it keeps clickListener for item
			// taps.
			if (gridView == null) {
				gridView = new GridView(this);
				gridView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));

				gridView.setNumColumns(3);
				gridView.setHorizontalSpacing(10);
				gridView.setVerticalSpacing(8);
				
				gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
				// set optimize factor for the choose_item background
				gridView.setCacheColorHint(Color.TRANSPARENT);

				gridView.setOnItemClickListener(clickListener);
			}

			qlist = new QjmsListPanel(this, new SceneClickListener(this));
			
			this.setupAds();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "切换显示模式").setOnMenuItemClickListener(
				new MenuToggleListener(this));

		menu.add(0, 1, 0, "命令设置").setOnMenuItemClickListener(
				new OpenConfigMenuListener(this));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected
	void onDestroy() {
		Log.e("MAIN", "onDestroy");

		if (tcp != null) {
			tcp.abort();
		}

		tcp = null;

		// stopTimer cancels the timer but keeps the reference; startTimer cancels it again
		// harmlessly.
		this.stopTimer();

		super.onDestroy();

	}

	@Override
	public
	boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Only a first back press is handled here; repeated key events and other keys go to the
		// default handling.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 /* short click */) {

			if (gridShown) {
				this.setContentView(root);

				LinearLayout l = (LinearLayout) findViewById(R.id.LinearLayoutMain);
				l.removeAllViews();
				l.addView(gridView);

				gallery.setVisibility(View.VISIBLE);
				indicator.setVisibility(View.VISIBLE);

				gridShown = false;
			} else {
				this.confirmExit();
			}

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected
	void onPause() {
		paused = true;

		super.onPause();
	}

	@Override
	protected
	void onResume() {
		// connect is called again with this activity's listener only when tcp reports it is
		// already connected.
		if (tcp != null && tcp.isConnected())
			tcp.connect(listener);

		paused = false;

		/*
		 * reload when the connected host has changed
		 */
		if (h != DaoCache.getHosts().get(getIntent().getIntExtra("index", 0))) {

			// The cached host at the intent's index is compared by reference with h, so a
			// different object causes a reload of that host's data, the scene list and the room
			// gallery.
			h = DaoCache.getHosts().get(getIntent().getIntExtra("index", 0));
			DaoCache.reloadForHost(h.getRowId());

			qlist.reloadList();

			radapter.notifyDataSetChanged();
			
		} else if (r != null) {

			// On later resumes with the same host, the appliance grid is rebuilt for room r.
			this.switchMode(false);
		} else {
			// On the first resume r is still null, so the first room is taken and no grid is built
			// yet.
			r = radapter.getRoom(0);
		}

		super.onResume();
	}
}
