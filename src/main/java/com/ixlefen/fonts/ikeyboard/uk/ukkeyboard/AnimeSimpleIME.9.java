package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import broadcast.BroadcastHelper;
import dictionary.DictionaryLoadTask;
import dictionary.DictionaryStore;
import emoji.EmojiPanelController;
import suggestion.SuggestionAdapter;
import touch.TouchHelper.RepeatTouchListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi")
public class AnimeSimpleIME extends InputMethodService
		implements KeyboardView.OnKeyboardActionListener, ShakeCallback {
	private AnimeMyKeypadKeyboardView keyboardView;
	private ScaledKeyboard currentKeyboard;

	public static boolean autoCapEnabled2 = true;

	public static boolean isFullscreen = false;
	

	private BroadcastHelper broadcastHelper;
	public static int[] themeColors = {-1, -16765315, -1, -16777216, -16642910, -1, -1, -1, -1, -1};

	static LinearLayout suggestionLayout, bottomContainer;

	static FrameLayout bottomBarLayout;
	static boolean autoShowMenu = true;
	static String currentWord2 = "";
	boolean hasCandidates2;
	boolean overlayShown;
	private RelativeLayout contentsLayout;
	RelativeLayout mainLayout;
	Drawable background;
	Drawable secondBackground;
	Drawable thirdBackground;
	boolean backgroundLoaded;
	boolean autoCapNext, autoCapEnabled;

	private RelativeLayout emojiContainer;
	private EmojiPanelController downloadTask = null;
	int extraHeight;

	private RelativeLayout customMenuPanel;
	public boolean autoSpaceEnabled = false;

	SuggestionAdapter suggestionAdapter;
	ListView listView;
	SharedPreferences.Editor editor;
	ImageButton firstImageButton;
	ImageButton secondImageButton;
	DictionaryStore dictionaryStore;
	boolean isComposing;
	String composingText;
	boolean optionFlag;

	HorizontalListView candidateList;


	public void refreshKeyboardLayout() {
		isFullscreen = false;
		ScaledKeyboard keyboard;

		// While autoCapNext is set (email fields), the colorIds layout is used whatever the
		// keyboard type is.
		if (autoCapNext) {
			keyboard = new ScaledKeyboard(
					this,
					IconResourceIds.colorIds[ImeHelper.keyboardType],
					layoutIndex,
					0
			);
			this.currentKeyboard = keyboard;
			keyboardView.setKeyboard(keyboard);

		} else {
			// A keyboardType outside 0..4 builds nothing and keeps the previous currentKeyboard.
			// Each array is indexed by layoutVariant.
			switch (ImeHelper.keyboardType) {
				case 0:
					keyboard = new ScaledKeyboard(
							this,
							baseLayouts[ImeHelper.layoutVariant],
							layoutIndex,
							0
					);
					this.currentKeyboard = keyboard;
					keyboardView.setKeyboard(keyboard);
					break;

				case 1:
					keyboard = new ScaledKeyboard(
							this,
							capsSymbolLayoutIds3Key[ImeHelper.layoutVariant],
							layoutIndex,
							0
					);
					this.currentKeyboard = keyboard;
					keyboardView.setKeyboard(keyboard);
					break;

				case 2:
					keyboard = new ScaledKeyboard(
							this,
							capsQwertyLayouts[ImeHelper.layoutVariant],
							layoutIndex,
							0
					);
					this.currentKeyboard = keyboard;
					keyboardView.setKeyboard(keyboard);
					break;

				case 3:
					keyboard = new ScaledKeyboard(
							this,
							capsLockRightLayouts[ImeHelper.layoutVariant],
							layoutIndex,
							0
					);
					this.currentKeyboard = keyboard;
					keyboardView.setKeyboard(keyboard);
					break;

				case 4:
					keyboard = new ScaledKeyboard(
							this,
							capsOnEngLeftLayouts[ImeHelper.layoutVariant],
							layoutIndex,
							0
					);
					this.currentKeyboard = keyboard;
					keyboardView.setKeyboard(keyboard);
					break;
			}
		}

		// Clear the icons of the special keys
		for (Keyboard.Key key : currentKeyboard.getKeys()) {

			// Only the first code of each key decides whether its icon is cleared.
			int code = Integer.parseInt("" + key.codes[0]);

			switch (code) {

				case -978903:
				case -2264:
				case -1:       // SHIFT key
				case 32:       // SPACE key
					key.icon = null;
					break;

				case -6003:
				case -6002:
					key.label = key.label;
					break;

				case -2831:
				case -2830:
					key.label = key.label;
					break;

				case -5:     // delete
				case -4:     // done
					key.icon = null;
					break;
			}
		}

		keyboardView.invalidateAllKeys();
	}


	int currentLayout = 0;

	@Override
	public void onPress(int arg0) {
		ImeHelper.lastPressedCode = arg0;

		if (ImeHelper.keyPopupEnabled && autoShowMenu) {
			keyboardView.setPreviewEnabled(false);
			keyboardView.onKeyCodeSelected(arg0, getCurrentInputConnection());
		} else keyboardView.setPreviewEnabled(false);
		if (ImeHelper.soundEnabled) playKeySound(arg0);
		if (ImeHelper.vibrationEnabled) {
			performDelayedHaptic();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key code 4 is BACK and action 1 is ACTION_UP. The release is forwarded only while the
		// search activity exists and its screen is open.
		if (!(AnimeSearchGoogleActivity.instance == null || event.getKeyCode() != 4 || event.getAction() != 1 || !ImeHelper.searchScreenOpen)) {
			AnimeSearchGoogleActivity.instance.onBackPressed();
		}
		// Any key release stops shake detection, which onStartInputView started again.
		if (ShakeDetector.isRegistered()) {
			ShakeDetector.stop();
		}
		composingText2 = "";
		return super.onKeyUp(keyCode, event);
	}

	boolean autoShiftPending = false;

	boolean candidatesVisible = false;


	@Override
	public void onRelease(int arg0) {
		// Prediction runs only on the release of a single-pointer trail, and never while
		// autoCapNext holds the email layout.
		if (!autoCapNext && keyboardView.pointerCount == 1 && keyboardView.trailActive) {

			/**
			 * Async task for showing suggestions
			 * */
			class WordPredictionTask extends AsyncTask<Void, Void, String> {

				@Override
				protected void onPreExecute() {
					if (ImeHelper.suggestionPending) {
						suggestionLayout.setVisibility(View.VISIBLE);

						candidateList.setVisibility(View.VISIBLE);
						candidateList.setAdapter(
								new ArrayAdapter<String>(getApplicationContext(),
										android.R.layout.simple_list_item_1));
					}

					super.onPreExecute();
				}

				WordPredictor wordPredictor;

				@Override
				protected String doInBackground(Void... params) {
					// Each key code is cast to a single character. findWords receives the last
					// pressed key first and the previous key second.
					String text = "" + ((char) ImeHelper.previousKeyCode);
					String previousText = "" + ((char) ImeHelper.lastPressedCode);
					if (ImeHelper.suggestionPending) {
						autoCapEnabled2 = true;
						ArrayList<String> possibleWords = ImeHelper.findWords(previousText, text);


						String[] possibleWords2 = new String[possibleWords.size()];
						possibleWords2 = (String[]) possibleWords.toArray(possibleWords2);
						if (possibleWords2.length > 0) {
							wordPredictor = new WordPredictor(possibleWords2);

							currentWord = wordPredictor.predict(possibleWords,
									ImeHelper.typedKeys.length(), ImeHelper.typedKeys.toString().toLowerCase().toCharArray());

							suggestions = wordPredictor.getSuggestions();
							return currentWord;
						}
					}
					return "";
				}

				@Override
				protected void onPostExecute(String currentHint) {
					try {
						if (ImeHelper.suggestionPending) {
							suggestionLayout.setVisibility(View.VISIBLE);
							candidateList.setVisibility(View.VISIBLE);
							bottomContainer.setVisibility(View.GONE);
							if (currentHint.length() > 0) {

								if (ImeHelper.showSuggestions) {
									suggestionLayout.setVisibility(View.VISIBLE);
									bottomContainer.setVisibility(View.GONE);
								}

								Log.d("word", "tmpstring before" + currentWord2 + "suggested word: " + currentHint);

								if (suggestionAdapter != null && bottomBarLayout.getVisibility() == View.VISIBLE) {
									currentWord2 = currentWord2 + " " + currentHint.trim();
									if (currentWord2.length() > 0) {
										suggestionAdapter.getFilter().filter(getTrimmedInput(AnimeSimpleIME.this).trim());
									}
								}
								// A space is put in front of the hint only when the field already
								// has text before the cursor.
								if (getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).length() != 0) {
									getCurrentInputConnection().commitText(" " + currentHint, 1);
								} else {
									getCurrentInputConnection().commitText(currentHint, 1);
								}


							}
							isComposing = true;
							composingText = currentHint;


							// An empty hint from doInBackground leaves wordPredictor unset, so
							// this throws and the outer catch hides the strip and restores the
							// bottom bar.
							ArrayList<String> possibleWords = wordPredictor.getSuggestions();
							for (String st : possibleWords) {
								Log.d("word", "st: " + st);
							}
							if (wordPredictor != null) {
								try {
									// Deduplicating through a HashSet drops the predictor's
									// ordering; nothing re-sorts this list afterwards.
									Set<String> hs = new HashSet<String>();
									hs.addAll(possibleWords);
									possibleWords.clear();
									possibleWords.addAll(hs);

									if (getKeyboardView(AnimeSimpleIME.this).isAlphabetMode()) {
										// WordPairs.words and WordPairs.pairedWords are parallel
										// lists; entry i of one pairs with entry i of the other.
										for (int i = 0; i < WordPairs.words.size(); i++) {
											String s1 = WordPairs.words.get(i);
											// A lowercase-only match makes indexOf return -1, so
											// the paired word goes in at index 0 instead of after
											// its partner.
											if (possibleWords.contains(s1) || possibleWords.contains(s1.toLowerCase())) {
												int position = possibleWords.indexOf(s1);

												if (!possibleWords.contains(WordPairs.pairedWords.get(i))) {
													possibleWords.add(position + 1, WordPairs.pairedWords.get(i));
												}

											}

										}

									}
								} catch (Exception ex) {

								}
								candidateList.setAdapter(
										ImeHelper.createSuggestionAdapter(AnimeSimpleIME.this,
												possibleWords, currentLayout, candidateList.getWidth()));
							}
							// Clearing the flag stops later releases from predicting again until
							// it is set anew.
							ImeHelper.suggestionPending = false;

						} else {
							isComposing = false;
						}
					} catch (Exception ex) {
						ImeHelper.suggestionPending = false;
						isComposing = false;
						currentWord = "";
						suggestionLayout.setVisibility(View.GONE);

						bottomContainer.setVisibility(View.VISIBLE);
					}
				}
			}
			;
			// THREAD_POOL_EXECUTOR lets tasks run in parallel, while execute() queues them one
			// after another.
			if (ImeHelper.useThreadPool) {
				new WordPredictionTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else new WordPredictionTask().execute();
		}
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}

	@Override
	public void swipeDown() {
	}

	boolean candidatesVisible2 = false;

	@Override
	@SuppressLint("NewApi")
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		autoCapNext = false;
		autoCapEnabled = false;
		candidatesShown = false;

		if (broadcastHelper != null) {
			broadcastHelper.refresh();
		}
		if (ShakeDetector.isSensorAvailable(this)) {
			ShakeDetector.start(this);
		}
		// The input view is rebuilt while backgroundLoaded is false, and the flag is reset to
		// false right after.
		if (!backgroundLoaded) {
			setInputView(onCreateInputView());
			backgroundLoaded = false;
		}
		// Width -1 is MATCH_PARENT. The emoji panel is as tall as the keyboard plus extraHeight.
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(-1, keyboardView.getHeight() + this.extraHeight);
		this.emojiContainer.setLayoutParams(params);

		// A new controller is made on each start because it is bound to the current field's input
		// connection.
		this.downloadTask = new EmojiPanelController(
				this,
				emojiContainer,
				getCurrentInputConnection()
		);

		this.downloadTask.attachListeners();
		{
			if (bottomContainer.getVisibility() == View.GONE) {
				suggestionLayout.setVisibility(View.GONE);
				bottomContainer.setVisibility(View.VISIBLE);
			}
		}

		if (this.customMenuPanel.getVisibility() == View.VISIBLE) {
			this.customMenuPanel.setVisibility(View.GONE);
		}
		if (ImeHelper.emojiEnabled && ImeHelper.emojiAvailable) {
			this.downloadTask.setEnabled(true);
		} else {
			this.downloadTask.setEnabled(false);
		}

		// Clearing first leaves exactly one panel view in the container; errors from either step
		// are ignored.
		try {
			this.emojiContainer.removeAllViews();
		} catch (Exception ex) {
		}
		try {
			this.emojiContainer.addView(downloadTask.getView());
		} catch (Exception ex) {
		}
		ImageButton btnDeleteImg = (ImageButton) downloadTask.getView().findViewById(R.id.emojis_backspace);
		btnDeleteImg.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshCandidates(AnimeSimpleIME.this);
			}
		}));

		emojiContainer.setVisibility(View.GONE);

		// Number, date/time and phone fields all get the numpass_querty keyboard with suggestions
		// turned off.
		int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
		switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
			case InputType.TYPE_CLASS_NUMBER:
				hasCandidates2 = false;

				currentKeyboard = new ScaledKeyboard(getApplicationContext(), R.xml.numpass_querty, layoutIndex, 0);


				keyboardView.setKeyboard(currentKeyboard);

				this.candidatesShown = true;

				autoCapEnabled2 = false;


				break;
			case InputType.TYPE_CLASS_DATETIME:

				currentKeyboard = new ScaledKeyboard(getApplicationContext(), R.xml.numpass_querty, layoutIndex, 0);
				keyboardView.setKeyboard(currentKeyboard);
				candidatesShown = true;
				hasCandidates2 = false;
				break;
			case InputType.TYPE_CLASS_PHONE:

				candidatesShown = true;
				currentKeyboard = new ScaledKeyboard(getApplicationContext(), R.xml.numpass_querty, layoutIndex, 0);
				keyboardView.setKeyboard(currentKeyboard);
				autoCapNext = false;
				hasCandidates2 = false;
				break;
			case InputType.TYPE_CLASS_TEXT:
				hasCandidates2 = false;
				// Make sure that passwords are not displayed in candidate view
				if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
						variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					autoCapEnabled2 = false;
					hasCandidates2 = false;
				}

				// Only layoutVariant 0 switches to the email layout. Setting autoCapNext also
				// makes refreshKeyboardLayout keep that layout and stops trail prediction.
				if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
					if (ImeHelper.layoutVariant == 0) {
						autoCapNext = true;
						autoCapEnabled = true;
						this.currentKeyboard = new ScaledKeyboard(getApplicationContext(), IconResourceIds.emojiIds[ImeHelper.keyboardType], layoutIndex, 1);
						keyboardView.setKeyboard(currentKeyboard);

					}
					autoCapEnabled2 = false;
				} else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
					autoCapEnabled2 = false;
					autoCapNext = false;
				} else if (variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
					autoCapNext = false;
					autoCapEnabled2 = false;
				}
				if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
					autoCapEnabled2 = false;
					autoCapNext = false;
				}

				if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
					autoCapEnabled2 = false;
					autoCapNext = false;
					this.isFullscreenMode();
				}
				// The option counts whether it carries the package-name prefix or is the bare
				// "nm".
				boolean shouldDisableVoiceIME = (ImeHelper.inPrivateImeOptions(
						getApplicationContext().getPackageName(),
						"noMicrophoneKey",
						attribute)
						|| ImeHelper.inPrivateImeOptions(null, "nm", attribute));
				if (shouldDisableVoiceIME) {
					hasCandidates2 = false;
				}
				break;
		}


		if (ImeHelper.isPairingActive()) {
			ImeHelper.pairingFlag = false;
		}
		// The mask keeps IME_FLAG_NO_ENTER_ACTION, so a field with that flag never equals any
		// listed value. For example, DONE with the flag is 0x40000006, not 0x06, and still gets
		// the empty-field shift check.
		final int imeAction = getCurrentInputEditorInfo().imeOptions
				& (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		if (imeAction != 0x02   //Search
				&& imeAction != 0x03   //Goto
				&& imeAction != 0x04   //send
				&& imeAction != 0x05   //next
				&& imeAction != 0x06)  //done
		{
			try {
				// An empty string throws on charAt(0) and a null result throws on the call, so
				// both count as "nothing before the cursor".
				getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
			} catch (Exception ex) {
				// Nothing before the cursor: start with shift on
				if (ImeHelper.autoCapitalize && autoCapEnabled2) {
					autoShiftPending = false;
					isFullscreen = false;
					onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
				}
			}
		}

		// Load the dictionary in a separate AsyncTask
		dictionaryStore = new DictionaryStore(this.getApplicationContext());
		if (ImeHelper.useThreadPool) {
			new DictionaryLoadTask(this.getApplicationContext(), dictionaryStore).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new DictionaryLoadTask(this.getApplicationContext(), dictionaryStore).execute();
		}


		Configuration configuration = this.getResources().getConfiguration();
		// Orientation 2 is landscape. This replaces every imeOptions bit of the attribute, but
		// only after imeAction was read above, so the shift check is unaffected.
		if (configuration.orientation == 2) {
			attribute.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;

		}

		if (keyboardView != null) {
			keyboardView.hidePreview();
			keyboardView.dismissPopup();
		}
	}

	int layoutIndex = 0;


	String currentWord;
	ArrayList<String> suggestions;
	boolean candidateExpanded = false;

	@Override
	public void onWindowHidden() {
		try {
			candidateExpanded = false;
			overlayShown = false;

			emojiContainer.setVisibility(View.GONE);
			keyboardView.setVisibility(View.VISIBLE);
			keyboardView.setAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fadein));


			// A pending reload rebuilds the keyboard while the window is hidden, so the next show
			// uses the new layout.
			if (ImeHelper.keyboardReloadPending) {
				ImeHelper.keyboardReloadPending = false;
				createKeyboard();
				keyboardView.setKeyboard(currentKeyboard);
			}

		} catch (Exception ex) {
		}

	}

	@Override
	public void onWindowShown() {
		// Before the first onStartInputView, downloadTask is still null; the exception is
		// swallowed.
		try {
			downloadTask.attachListeners();
		} catch (Exception ex) {

		}
	}

	String composingText2;

	/**
	 * Orders shorter words first and breaks ties alphabetically; for example "to" comes before
	 * "the", and "car" before "cat".
	 */
	public class SuggestionComparator implements Comparator<String> {
		@Override
		public int compare(String left, String right) {

			if (left.length() > right.length()) {
				return 1;
			} else if (left.length() < right.length()) {
				return -1;

			} else {
				return left.compareTo(right);

			}
		}


	}

	int[] baseLayouts;
	int[] capsSymbolLayoutIds3Key;
	/**
	 * Three entries, indexed by layoutVariant 0..2; the last two are shared by all three arrays.
	 */
	int[] capsQwertyLayouts = new int[]{R.xml.capson_eng_gap_default_querty,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2};
	int[] capsLockRightLayouts = new int[]{R.xml.capson_eng_right_default_querty,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2};
	int[] capsOnEngLeftLayouts = new int[]{R.xml.capson_eng_left_default_querty,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2};


	class SuggestionLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// A single empty entry blanks the strip while the lookup runs.
			ArrayList<String> list = new ArrayList<String>();
			list.add("");
			candidateList.setAdapter(
					ImeHelper.createSuggestionAdapter(getApplicationContext(),
							list, currentLayout, candidateList.getWidth()));
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Nothing is looked up for an empty word, so suggestions keeps whatever value it had
			// before.
			if (!currentWord.equals("")) {
				suggestions = ImeHelper.lookupSuggestions(currentWord);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			try {
				if (!currentWord.equals("")) {
					if (suggestions.size() >= 1) {

						try {
							// When the lowercase typed word is already a suggestion, the list is
							// deduplicated, sorted and paired, and the adapter is set below.
							if (suggestions
									.contains(currentWord.toLowerCase())) {

								Set<String> hs = new HashSet<String>();
								hs.addAll(suggestions);
								suggestions.clear();
								suggestions.addAll(hs);
								Collections.sort(suggestions, new SuggestionComparator());
								if (ImeHelper.isPairingActive()) {

									for (int i = 0; i < WordPairs.words.size(); i++) {
										String s1 = WordPairs.words.get(i);
										if (suggestions.contains(s1)) {
											int position = suggestions.indexOf(s1);

											if (!suggestions.contains(WordPairs.pairedWords.get(i))) {
												suggestions.add(position + 1, WordPairs.pairedWords.get(i));
											}

										}

									}

								}


							} else {

								Set<String> hs = new HashSet<String>();
								hs.addAll(suggestions);
								suggestions.clear();
								suggestions.addAll(hs);

								Collections.sort(suggestions, new SuggestionComparator());

								// The typed word comes first, in quotes
								suggestions.add(0, "\"" + currentWord
										+ "\"");
								candidateList.setAdapter(
										ImeHelper.createSuggestionAdapter(getApplicationContext(),
												suggestions,
												currentLayout, candidateList.getWidth()));
							}
						} catch (Exception ex) {
							// On failure, suggestions becomes null so the adapter below is left
							// unchanged.
							suggestions = null;

						}
						if (suggestions != null) {

							candidateList.setAdapter(
									ImeHelper.createSuggestionAdapter(getApplicationContext(),
											suggestions, currentLayout, candidateList.getWidth()));

						}


					} else if (suggestions.size() <= 0) {


						suggestions = null;


						// When nothing matches, the strip shows the typed word and the "Touch to
						// add" entry.
						suggestions = new ArrayList<>();


						suggestions.add(currentWord);
						suggestions.add("Touch to add");

						candidateList.setAdapter(
								ImeHelper.createSuggestionAdapter(getApplicationContext(),
										suggestions, currentLayout, candidateList.getWidth()));

					}

				} else {

					ArrayList<String> list = new ArrayList<String>();
					list.add("");
					candidateList.setAdapter(
							ImeHelper.createSuggestionAdapter(getApplicationContext(),
									list, currentLayout, candidateList.getWidth()));
				}
			} catch (Exception ex) {
				currentWord = "";

				suggestionLayout.setVisibility(View.GONE);
				bottomContainer.setVisibility(View.VISIBLE);
			}


			super.onPostExecute(v);
		}


	}

	boolean candidatesShown = false;
}
