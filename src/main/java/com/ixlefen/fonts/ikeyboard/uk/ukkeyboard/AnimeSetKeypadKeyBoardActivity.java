/*
 * Walks the user through two system steps, enabling the keyboard and then choosing it. Enable
 * opens the input method settings and starts a repeating watcher on the shared timer; Choose opens
 * the system picker. Completion is checked on every resume and also whenever the window regains
 * focus, because the picker is a dialog over this activity and closing it does not resume the
 * activity.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;

/**
 * Keyboard setup, started for result by the home screen: enable the keyboard in the system
 * settings, then choose it. Returns RESULT_OK once it is both enabled and the default.
 */
public class AnimeSetKeypadKeyBoardActivity extends Activity {
	Button btnEnable, btnChoose;
	TextView textHeader;
	/**
	 * One timer for the activity's whole life; onDestroy cancels it, which stops every watcher
	 * scheduled on it.
	 */
	Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_keypad_keyboard);
		textHeader = (TextView) findViewById(R.id.textHeader);
		btnEnable = (Button) findViewById(R.id.btnEnable);
		btnChoose = (Button) findViewById(R.id.btnChoose);
		btnEnable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap adds another watcher to the same timer, first run after one second and
				// then every second.
				startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
				// Brings the app back once the keyboard is enabled in the settings screen.
				timer.schedule(new ForegroundAppWatcher(getApplicationContext(), true), 1000, 1000);
			}
		});
		btnChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
			}
		});
	}

	private void checkDone() {
		// Both conditions are needed: a keyboard that is enabled but not the default keeps this
		// screen open.
		if (AnimeStartHomeActivity.isKeyboardEnabled(this) && AnimeStartHomeActivity.isDefaultInputMethod(this)) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkDone();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) checkDone();
	}

	@Override
	protected void onDestroy() {
		// Stops any watchers still running once the screen is gone; a cancelled Timer cannot
		// schedule again.
		timer.cancel();
		super.onDestroy();
	}
}
