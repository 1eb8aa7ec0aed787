/*
 * Settings screen built from the preference XML, where clicks are matched by key against strings
 * loaded in onCreate. Login and command configuration open their screens and close this one, and
 * the schedule entry only shows a notice. Refresh starts a sync through NetService with the user's
 * server address while a progress dialog covers the screen, and results go to syncHandler.
 */
package com.lorbemex.efamily;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.AppConfig;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.UserRecord;

/**
 * The settings page
 *
 */
public class SettingActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	String loginKey;

	String refreshKey;

	String manCmdKey;

	String scheduleKey;

	/**
	 * Receives the sync progress messages from the NetService started by a refresh click.
	 */
	Handler syncHandler = new SettingHandler(this);

	ProgressDialog progressDialog;

	/**
	 * Set to the clicked refresh preference when a sync starts.
	 */
	Preference pendingPreference;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
		Resources res = this.getResources();
		loginKey = res.getString(R.string.key_login);
		manCmdKey = res.getString(R.string.key_mancmd);
		refreshKey = res.getString(R.string.key_refresh);
		scheduleKey = res.getString(R.string.key_schedule);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences,
	 *      java.lang.String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.preference.PreferenceActivity#onPreferenceTreeClick(android.preference.PreferenceScreen,
	 *      android.preference.Preference)
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		String key = preference.getKey();
		// Each loaded key is the receiver of equals, so a preference without a key matches
		// nothing.
		if (loginKey.equals(key)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else if (manCmdKey.equals(key)) {
			Intent intent = new Intent(this, ConfigActivity.class);
			startActivity(intent);
			finish();
		} else if (scheduleKey.equals(key)) {
			Toast.makeText(this, "敬请期待！", Toast.LENGTH_SHORT).show();
		} else if (refreshKey.equals(key)) {
			UserRecord user = DaoCache.getUser();
			AppConfig config = new AppConfig(this);
			NetService net = new NetService(this, syncHandler, user
					.getServAddr());
			net.startRefresh(user);
			// cache the clicked item
			this.pendingPreference = preference;
			// The dialog cannot be cancelled by the user, so it stays until something dismisses
			// it.
			progressDialog = ProgressDialog.show(this, "提示", "正在于服务器同步...",
					true, false);
		}
		// Returning false reports the click as not handled here.
		return false;
	}

}
