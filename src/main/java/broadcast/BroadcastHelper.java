/*
 * Wraps the platform speech recognizer for an input method service. A cached availability flag is
 * set at construction and re-checked by refresh(), which every package add, remove or change
 * broadcast triggers; the listener hears only real changes. startSpeechInput creates a single
 * recognizer on first use and reuses it for every later call. unregister must end the helper's
 * life, releasing both the receiver and the recognizer.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Voice-input trigger: runs the device's speech recognizer from the service and commits its best
 * match into the current editor, and tells its listener when a recognizer comes or goes (package
 * broadcasts or refresh()).
 */
public class BroadcastHelper {

	public interface Listener {
		void onStateChanged();
	}

	private final InputMethodService service;
	private Listener listener;
	/**
	 * Cached result of isRecognitionAvailable; only the constructor and refresh() write it.
	 */
	private boolean available;
	private SpeechRecognizer recognizer;

	/**
	 * A package change may install or remove a recognizer app, so every such broadcast re-checks
	 * availability.
	 */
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
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		// Registered for the helper's whole life against the service; unregister must be called
		// before the service dies, or the platform reports a leaked receiver.
		service.registerReceiver(receiver, filter);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** Whether voice input can be offered: a recognizer exists. */
	public boolean isPlaying() {
		return available;
	}

	/** Stops the listening that startSpeechInput began. */
	public void pause() {
		if (recognizer != null) recognizer.stopListening();
	}

	public void refresh() {
		boolean now = SpeechRecognizer.isRecognitionAvailable(service);
		// The listener fires only on a true/false transition, so repeated broadcasts that change
		// nothing stay silent.
		if (now != available) {
			available = now;
			if (listener != null) listener.onStateChanged();
		}
	}

	public void startSpeechInput(String language) {
		// Does nothing when no recognizer is available.
		if (!available) return;
		// Created once and reused; the recognition listener is attached only at creation, so it
		// serves every later start.
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(service);
			recognizer.setRecognitionListener(new RecognitionListener() {
				@Override
				public void onResults(Bundle results) {
					ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
					// Only the first, highest-ranked match is committed; the cursor position 1
					// puts the cursor after the inserted text.
					if (matches != null && !matches.isEmpty())
						service.getCurrentInputConnection().commitText(matches.get(0), 1);
				}

				@Override public void onReadyForSpeech(Bundle params) {}
				@Override public void onBeginningOfSpeech() {}
				@Override public void onRmsChanged(float rmsdB) {}
				@Override public void onBufferReceived(byte[] buffer) {}
				@Override public void onEndOfSpeech() {}
				@Override public void onError(int error) {}
				@Override public void onPartialResults(Bundle partialResults) {}
				@Override public void onEvent(int eventType, Bundle params) {}
			});
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
		// Returns at once; the result arrives later through onResults above and is written into
		// whatever editor is connected at that moment.
		recognizer.startListening(intent);
	}

	public void unregister(Context context) {
		context.unregisterReceiver(receiver);
		// Releases both resources this helper owns; after this call the helper should not be
		// started again.
		if (recognizer != null) recognizer.destroy();
	}
}
