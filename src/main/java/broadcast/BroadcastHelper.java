package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.InputMethodService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

/**
 * Voice-input trigger: starts the device's speech recognizer, and tells its listener when a
 * recognizer comes or goes (package broadcasts or refresh()).
 */
public class BroadcastHelper {

	public interface Listener {
		void onStateChanged();
	}

	private final InputMethodService service;
	private Listener listener;
	private boolean available;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	public BroadcastHelper(InputMethodService service) {
		this.service = service;
		available = SpeechRecognizer.isRecognitionAvailable(service);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addDataScheme("package");
		service.registerReceiver(receiver, filter);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** Whether voice input can be offered: a recognizer exists. */
	public boolean isPlaying() {
		return available;
	}

	/** Recognition runs in the recognizer's own screen, so nothing here is left to stop. */
	public void pause() {
	}

	public void refresh() {
		boolean now = SpeechRecognizer.isRecognitionAvailable(service);
		if (now != available) {
			available = now;
			if (listener != null) listener.onStateChanged();
		}
	}

	public void startSpeechInput(String language) {
		if (!available) return;
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}

	public void unregister(Context context) {
		context.unregisterReceiver(receiver);
	}
}
