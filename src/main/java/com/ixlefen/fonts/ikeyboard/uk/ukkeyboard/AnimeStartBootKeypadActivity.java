/*
 * Trampoline activity with no UI of its own: it launches the home screen in a new task and
 * finishes at once, so only the home screen stays visible.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Entry of AnimeMyKeypadReceiver: opens the home screen and closes. */
public class AnimeStartBootKeypadActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, AnimeStartHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		finish();
	}
}
