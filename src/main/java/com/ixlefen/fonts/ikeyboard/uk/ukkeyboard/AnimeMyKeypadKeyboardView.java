/*
 * Draws a skinned soft keyboard on top of the platform KeyboardView, shows a floating preview of
 * the touched character and a row of alternate-character buttons on long press, and turns a
 * one-finger swipe over letter keys into a drawn trail plus a collected word. onDraw paints every
 * key with themed nine-patch drawables and records the top-left corner of each character key in
 * keyXs/keyYs. onTouchEvent reads those cached corners during ACTION_MOVE to append key labels to
 * typedText and add trail segments, then on ACTION_UP publishes the word through AppSettings. The
 * preview window, popup window, preview TextView, shift state and gesture flags are static fields
 * of AppSettings and AnimeSimpleIME shared with the rest of the program. onKeyCodeSelected must
 * run before any popup button is tapped, because it supplies the InputConnection the buttons write
 * to, and applyTheme swaps every drawable and colour and then rebuilds the shared preview.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclass of KeyboardView that draws its own key backgrounds, icons and labels over the base
 * drawing. It also adds swipe tracking and its own long-press handling, and still hands every
 * touch event back to the base class.
 */
@SuppressLint("NewApi")
public class AnimeMyKeypadKeyboardView extends KeyboardView {

	/**
	 * Corner hints for the first 26 keys that reach the default branch of onDraw on a 33-key
	 * keyboard whose variant passes hasSymbolHints. The index counts keys in list order, so the
	 * first such key shows "1" and the eleventh shows "@".
	 */
	String[] symbolLabels = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"0", "@", "#", "$", "&", "*", "-", "+", "(", ")", "!", "\"", "'",
			":", ";", "/", "?" };
	/**
	 * Indexed by AppSettings.previewBackgroundIndex in the constructor, so that index must be 0 to
	 * 9. Index 0 selects preview_bg20 and index 1 selects preview_bg10; the drawable number does
	 * not follow the index.
	 */
	int[] previewBackgrounds = { R.drawable.preview_bg20,
			R.drawable.preview_bg10, R.drawable.preview_bg30,
			R.drawable.preview_bg40, R.drawable.preview_bg50,
			R.drawable.preview_bg60, R.drawable.preview_bg70,
			R.drawable.preview_bg80, R.drawable.preview_bg90,
			R.drawable.preview_bg100 };
	/**
	 * Icons onDraw paints for key codes -2255 (arrowDrawable1), -2253 (arrowDrawable2), -2258
	 * (arrowDrawable3) and -2251 (arrowDrawable4). applyTheme replaces and tints all four.
	 */
	NinePatchDrawable arrowDrawable1, arrowDrawable2, arrowDrawable3,
			arrowDrawable4;
	/**
	 * downX/downY hold the last point of the trail, and each ACTION_MOVE segment starts from them.
	 * strokeWidth is drawTrail's working width and is reset to 5 on every draw.
	 */
	private float downX, downY, strokeWidth;
	/**
	 * Both flags are read before the constructor body runs. setupPaints, called from the
	 * constructor, then overwrites trailEnabled with false for every layout variant except 0 to 2.
	 * trailActive is true while a single-finger swipe is crossing character keys.
	 */
	boolean trailEnabled = AppSettings.gestureEnabled, trailActive = trailEnabled;
	/**
	 * Segment built by the latest qualifying ACTION_MOVE. ACTION_UP resets it, inside a try,
	 * because it is still null if no move ever qualified.
	 */
	private Path currentPath;

	/**
	 * popupX/popupY keep the unadjusted top-left of the last preview, and showPopupKeys places its
	 * window there. cachedKeyHeight/cachedKeyWidth hold the size of the last character key drawn
	 * and act as the hit-box size for every cached key. screenTop is the view's top on screen.
	 * offsetX, offsetY and keyOffsetY are added once into the preview position.
	 */
	int offsetX, offsetY, pointerCount, popupX, popupY, cachedKeyHeight,
			cachedKeyWidth, screenTop, keyOffsetY;

	/**
	 * Top-left corners of the character keys in key-list order, filled by onDraw. Each array holds
	 * 126 slots, one per character key recorded.
	 */
	int[] keyXs, keyYs;
	/**
	 * Both are set to the keyboard's key list on every onDraw and stay null until the first draw.
	 * Until then a move or key selection throws, and the surrounding catch absorbs it.
	 */
	List<Keyboard.Key> keyList = null, currentKeys = null;
	Context context;
	Drawable previewBackground;
	/**
	 * Segments of the current swipe, oldest first. ACTION_MOVE drops the oldest once there are
	 * more than 25, so at most 26 are drawn, and ACTION_UP clears the list.
	 */
	ArrayList<Path> trailPaths = new ArrayList<Path>();
	/**
	 * previewTextColor keeps white until applyTheme runs.
	 */
	int textColor = Color.WHITE, previewTextColor = Color.WHITE;
	/**
	 * keyPressedDrawable is drawn for pressed keys and also backs every popup button.
	 * keyNormalDrawable is drawn for keys that are not pressed. The remaining drawables are icons
	 * chosen by key code in onDraw.
	 */
	NinePatchDrawable keyPressedDrawable, keyNormalDrawable, shiftOffDrawable,
			shiftOnDrawable, spaceDrawable, backDrawable, enterDrawable;
	/**
	 * Multiplies trail widths by screen density. The constructor sets it to 0.25, 0.5 or 1.0.
	 */
	private float strokeScale = 1.0f;
	/**
	 * Box spanned by the latest trail segment. updateTrailBounds resets it from the previous point
	 * to the current one, and extendTrailBounds then grows it over the batched historical points.
	 */
	private final RectF trailBounds = new RectF();
	/**
	 * Created by initTrailPaint with the trail colour that AppSettings holds at construction time.
	 */
	private Paint trailPaint;
	/**
	 * keyTextPaint draws the small corner hints and labelPaint draws the main key labels.
	 * setupPaints gives both their typeface, size and colour.
	 */
	Paint keyTextPaint = new Paint();
	Paint labelPaint = new Paint();
	/**
	 * Stays null when AppSettings.fontIndex is 0. Otherwise setupPaints loads it from the font
	 * asset and the preview uses it for variants in the chosen-font list.
	 */
	Typeface customTypeface = null;
	/**
	 * Letters collected during a swipe. ACTION_MOVE appends to it, onLongPress may add one popup
	 * character, and ACTION_UP clears it after publishing it as AppSettings.gestureWord.
	 */
	String typedText = new String();
	/**
	 * Set on every onKeyCodeSelected call. The popup button handlers commit their text through it.
	 */
	InputConnection inputConnection;
	/**
	 * Computed on the first preview as the view's window position plus offsetX/offsetY, and reused
	 * for every later preview.
	 */
	int[] windowLocation = null;

	/**
	 * The order of steps matters here. textColor is read before setupPaints so the paints get it,
	 * and context is stored first because setupPaints loads the default font through this.context.
	 * All drawables, including previewBackground, are loaded before updatePreviewPopup applies
	 * that background to the shared preview view.
	 */
	public AnimeMyKeypadKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textColor = AppSettings.keyTextColor;
		this.context = context;
		setupPaints();
		initTrailPaint();
		// One slot per character key recorded by onDraw, so a layout can have at most 126
		// character keys.
		keyXs = new int[126];
		keyYs = new int[126];
		keyPressedDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_unpresed20);
		keyNormalDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_presed20);
		// Throws ArrayIndexOutOfBoundsException unless AppSettings.previewBackgroundIndex is
		// between 0 and 9.
		previewBackground = this.getResources().getDrawable(this.previewBackgrounds[AppSettings.previewBackgroundIndex]);
		shiftOffDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_shift_off20);
		shiftOnDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_shift_on20);
		spaceDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_space20);
		backDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_back20);
		enterDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_enter20);
		arrowDrawable2 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_2);
		arrowDrawable1 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_1);
		arrowDrawable4 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_4);
		arrowDrawable3 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_3);
		// Creates the shared popup windows and preview view on first use. It needs
		// previewBackground and previewTextColor to be set already.
		updatePreviewPopup();

		// Density bands: below 330 dpi the scale is 0.25, from 490 dpi up it is 1.0, and anything
		// between is 0.5. For example, 320 dpi gives a short-trail width of 15 × 0.25 = 3.75, 480
		// dpi gives 7.5 and 560 dpi gives 15.
		if (AppSettings.densityDpi < 330) {
			strokeScale = 0.25f;
		} else if (AppSettings.densityDpi >= 490) {
			strokeScale = 1.0f;
		} else
			strokeScale = 0.5f;
	}

	/**
	 * Shows the label of the given key in the shared preview and then positions it above the key.
	 * The preview is 30 px taller than the key in portrait and 40 px in landscape, and 10 px
	 * wider. onKeyCodeSelected calls it for ordinary key codes.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showKeyPreview(Keyboard.Key key, int keyCode) {
		// Cased layouts follow the shift state, so label "a" previews as "A" while shift is on.
		// Other layouts show the label unchanged. A key without a label throws here,
		// onKeyCodeSelected swallows the exception, and no preview appears.
		if (AppSettings.isCasedLayout() && AnimeSimpleIME.shiftOn) {
			AppSettings.previewTextView.setText(key.label.toString()
					.toUpperCase());
		} else if (AppSettings.isCasedLayout() && !AnimeSimpleIME.shiftOn) {
			AppSettings.previewTextView.setText(key.label.toString()
					.toLowerCase());
		} else {
			AppSettings.previewTextView.setText(key.label.toString());
		}

		// This layout list must match usesChosenFont and showCharPreview, so previews use the
		// same typeface as the key labels. customTypeface stays null when fontIndex is 0.
		switch (AppSettings.layoutVariant) {
		case 0:
		case 1:
		case 2:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 18:
		case 19:
		case 20:
		case 24:
		case 25:
		case 26:
		case 28:
		case 29:
		case 30:
		case 33:
		case 34:
		case 35:
		case 36:
		case 42:
		case 47:
		case 48:
			AppSettings.previewTextView.setTypeface(customTypeface);
			break;
		default:
			AppSettings.previewTextView.setTypeface(Typeface.DEFAULT_BOLD);
			break;
		}

		// Landscape keys are usually shorter, so the preview gets 40 px of extra height there
		// instead of 30.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.positionPreview(AppSettings.previewTextView, key, 30, 10);
		} else {
			this.positionPreview(AppSettings.previewTextView, key, 40, 10);
		}

	}

	/**
	 * Strokes every saved segment oldest first. With fewer than 7 segments all use 15 ×
	 * strokeScale. From 7 segments on, widths start at 5 and grow by strokeScale per segment until
	 * they pass 17, so the newest part of the trail is thickest. For example, at scale 1 with 10
	 * segments the widths run 5, 6, … 14.
	 */
	private void drawTrail(Canvas canvas) {
		this.strokeWidth = 5.0f;
		for (int i = 0; i < this.trailPaths.size(); i++) {
			if (this.trailPaths.size() < 7) {
				this.trailPaint.setStrokeWidth(15.0f * strokeScale);
				canvas.drawPath(this.trailPaths.get(i), this.trailPaint);
			} else {
				this.trailPaint.setStrokeWidth(this.strokeWidth);
				canvas.drawPath(this.trailPaths.get(i), this.trailPaint);
				if (this.strokeWidth <= 17.0f) {
					this.strokeWidth = this.strokeWidth + 1.0f * strokeScale;
				}
				
			}
		}
	}

	/**
	 * Widens trailBounds just enough to contain the point. The else-if is enough because a
	 * rectangle with left ≤ right can only be exceeded on one side by a single x, and the same
	 * holds for y.
	 */
	private void extendTrailBounds(float x1, float y1) {
		if (x1 < trailBounds.left) {
			trailBounds.left = x1;
		} else if (x1 > trailBounds.right) {
			trailBounds.right = x1;
		}
		if (y1 < trailBounds.top) {
			trailBounds.top = y1;
		} else if (y1 > trailBounds.bottom) {
			trailBounds.bottom = y1;
		}
	}

	/**
	 * Returns true unless codes[0] is one of the listed special codes. onDraw uses it to decide
	 * which keys get a slot in keyXs/keyYs, and onTouchEvent uses it to walk those slots. The
	 * non-short-circuit | on booleans gives the same result as ||, and a key with an empty codes
	 * array throws.
	 */
	private boolean isCharacterKey(Keyboard.Key key) {
		if ((key.codes[0] != -2830)
				&& !((key.codes[0] == -2831)
						| (key.codes[0] == -5000)
						| (key.codes[0] == -6002)
						| (key.codes[0] == -6003)
						| (key.codes[0] == -1762)
						| (key.codes[0] == -1763)
						| (key.codes[0] == -1764)
						| (key.codes[0] == -1765)
						| (key.codes[0] == 978907)
						| (key.codes[0] == -97890)
						| (key.codes[0] == -9789001)
						| (key.codes[0] == -972550)
						| (key.codes[0] == -978903)
						| (key.codes[0] == -99255)
						| (key.codes[0] == -97255)
						| (key.codes[0] == -978901)
						| (key.codes[0] == -978902)
						| (key.codes[0] == -9789020))) {
			return true;
		}
		return false;
	}

	/**
	 * Layout variants whose 33-key keyboard gets corner hints in onDraw and uses popupCharacters
	 * on long press. A variant missing from this list gets neither, even on 33 keys.
	 */
	private boolean hasSymbolHints() {
		switch (AppSettings.layoutVariant) {
		case 0:
		case 1:
		case 2:
		case 5:
		case 6:
		case 7:
		case 9:
		case 11:
		case 13:
		case 15:
		case 18:
		case 19:
		case 20:
		case 22:
		case 24:
		case 25:
		case 28:
		case 29:
		case 30:
		case 33:
		case 34:
		case 36:
		case 41:
		case 42:
		case 43:
		case 45:
			return true;
		}
		return false;
	}

	/**
	 * Layout variants for which a long press on a keyboard that does not have 33 keys opens the
	 * alternate-character popup. Other variants just send the key's primary code.
	 */
	private boolean supportsPopupCharacters() {
		switch (AppSettings.layoutVariant) {
		case 3:
		case 8:
		case 10:
		case 12:
		case 26:
		case 27:
		case 31:
		case 35:
		case 38:
			return true;
		}
		return false;
	}

	/**
	 * When this is true, onDraw keeps the typeface setupPaints put on labelPaint. When it is
	 * false, onDraw sets labelPaint to bold default, and that typeface stays on the shared paint
	 * until setupPaints runs again.
	 */
	private boolean usesChosenFont() {
		switch (AppSettings.layoutVariant) {
		case 0:
		case 1:
		case 2:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 18:
		case 19:
		case 20:
		case 24:
		case 25:
		case 26:
		case 28:
		case 29:
		case 30:
		case 33:
		case 34:
		case 35:
		case 36:
		case 42:
		case 47:
		case 48:
			return true;
		}
		return false;
	}

	/**
	 * Resets trailBounds to the box between the previous point and the new one. For example, downX
	 * 10 and x1 4 give left 4 and right 10, and y is handled the same way.
	 */
	private void updateTrailBounds(float x1, float y1) {
		trailBounds.left = Math.min(downX, x1);
		trailBounds.right = Math.max(downX, x1);
		trailBounds.top = Math.min(downY, y1);
		trailBounds.bottom = Math.max(downY, y1);
	}

	/**
	 * Creates the two static popup windows and the preview TextView only when they are still null,
	 * so every instance after the first reuses them with the first instance's context. The text
	 * colour, background, padding, content and animation are reapplied on every call. applyTheme
	 * depends on this to push new theme values into the shared preview.
	 */
	@SuppressLint("NewApi")
	private void updatePreviewPopup() {
		LayoutInflater inflate = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (AppSettings.previewPopup == null) {
			AppSettings.previewPopup = new PopupWindow(this.context);
		}
		if (AppSettings.popupKeysWindow == null) {
			AppSettings.popupKeysWindow = new PopupWindow(this.context);
		}
		if (AppSettings.previewTextView == null) {
			// Inflated without a parent, so the layout's own root view becomes the popup content.
			AppSettings.previewTextView = (TextView) inflate.inflate(
					R.layout.key_preview_green10, null, false);
		}
		AppSettings.previewTextView.setTextColor(previewTextColor);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			AppSettings.previewTextView.setBackground(previewBackground);
		} else {
			AppSettings.previewTextView.setBackgroundDrawable(previewBackground);
		}
		// The 13 px top padding pushes the preview text down inside its background.
		AppSettings.previewTextView.setPadding(0, 13, 0, 0);
		AppSettings.previewPopup.setContentView(AppSettings.previewTextView);
		AppSettings.previewPopup.setBackgroundDrawable(null);
		AppSettings.popupKeysWindow.setBackgroundDrawable(null);
		// A non-touchable preview does not take touches, so presses under it still reach the
		// keyboard.
		AppSettings.previewPopup.setTouchable(false);
		AppSettings.previewPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
	}

	/**
	 * Round joins and caps let the many short segments of a swipe blend into one line. The colour
	 * is read only here, and applyTheme does not change it.
	 */
	private void initTrailPaint() {

		this.trailPaint = new Paint();
		this.trailPaint.setAntiAlias(true);
		this.trailPaint.setStyle(Paint.Style.STROKE);
		this.trailPaint.setStrokeJoin(Paint.Join.ROUND);
		this.trailPaint.setStrokeCap(Paint.Cap.ROUND);
		this.trailPaint.setStrokeMiter(40.0f);
		this.trailPaint.setColor(AppSettings.trailColor);
	}

	/**
	 * Sizes the preview to its natural width or the key width plus padding, whichever is larger,
	 * plus widthModifier, and makes it key.height + heightModifier tall, centred over the key. For
	 * example, key x=100, width 60, natural width 50, no padding and modifier 10 give width 70 and
	 * left 100 − (70−60)/2 = 95. With key height 80 and modifier 30 the top is key.y − 110 +
	 * keyOffsetY.
	 */
	private void positionPreview(TextView previewView,
			Keyboard.Key key, int heightModifier, int widthModifier) {
		// A null key leaves the preview untouched.
		if (key == null)
			return;
		// With UNSPECIFIED the text view reports its natural size.
		previewView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int previewWidth = Math.max(previewView.getMeasuredWidth(),
				key.width + previewView.getPaddingLeft()
						+ previewView.getPaddingRight())
				+ widthModifier;
		int previewHeight = key.height + heightModifier;
		int marginLeftX = key.x - (previewWidth - key.width) / 2;
		int marginTopY = key.y - previewHeight + this.keyOffsetY;
		// The window location is measured only once, so later previews assume the view has not
		// moved in its window.
		if (windowLocation == null) {
			windowLocation = new int[2];
			getLocationInWindow(windowLocation);
			windowLocation[0] += offsetX;
			windowLocation[1] += offsetY;
			int[] loc = new int[2];
			getLocationOnScreen(loc);
			screenTop = loc[1];
		}
		// Converts key coordinates into window coordinates, because showAtLocation positions
		// relative to the window.
		marginLeftX += windowLocation[0];
		marginTopY += windowLocation[1];
		// Saved before any edge adjustment, so showPopupKeys opens at the centred position above
		// the key even if the preview itself was moved.
		popupX = marginLeftX;
		popupY = marginTopY;

		// Preview would leave the screen at the top: move it beside the key instead
		if (screenTop + marginTopY < 0) {
			// A key in the left half moves the preview 2.5 key widths to the right, and any other
			// key moves it 2.5 widths to the left. With key width 60 that is 150 px, and adding
			// previewHeight brings the top back down to the key's own row.
			if (key.x + key.width <= getWidth() / 2) {
				marginLeftX += (int) (key.width * 2.5);
			} else {
				marginLeftX -= (int) (key.width * 2.5);
			}
			marginTopY += previewHeight;
		}
		// An already-visible preview is moved and resized in place rather than shown again. The
		// two paths use slightly different vertical offsets, −20 for update and −18 for
		// showAtLocation.
		if (AppSettings.previewPopup.isShowing()) {
			AppSettings.previewPopup.update(marginLeftX - 5, marginTopY - 20, previewWidth,
					previewHeight);
		} else {
			AppSettings.previewPopup.setWidth(previewWidth);
			AppSettings.previewPopup.setHeight(previewHeight);
			AppSettings.previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, marginLeftX,
					marginTopY - 18);
		}
	}

	/**
	 * Inflates a layout of 20 buttons (a to t) in two rows and shows the first numpop of them with
	 * the strings in PopupKey. Each button is key.width + modifier wide and show_preview_height −
	 * 20 tall, and the window opens at popupX/popupY from the last preview. Tapping a button
	 * commits its text, refreshes suggestions and closes the window. PopupKey must hold at least
	 * numpop strings, and any exception leaves no popup shown.
	 */
	private void showPopupKeys(Keyboard.Key key, int marginleft,
			int modifier, int numpop, String[] PopupKey) {
		try {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.popup_lay, null, false);
			LinearLayout linearLayout = (LinearLayout) view
					.findViewById(R.id.popup_linear1);
			LinearLayout linearLayout1 = (LinearLayout) view
					.findViewById(R.id.popup_linear2);
			// Above 10 characters the second row is shown and each button loses 10 px. With the
			// callers' modifier of 10 a button is then exactly key.width wide, and for 12
			// characters the window is key.width × 12 wide and twice the preview height tall.
			if (numpop > 10) {
				modifier = modifier - 10;
				linearLayout1.setVisibility(View.VISIBLE);
			} else {
				linearLayout1.setVisibility(View.GONE);
			}
			// One LayoutParams object is shared by all twenty buttons, so every button gets the
			// same size.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(key.width + modifier,
					((int) getResources().getDimension(
							R.dimen.show_preview_height)) - 20);
			Button buttona = (Button) view.findViewById(R.id.buttona);
			Button buttonb = (Button) view.findViewById(R.id.buttonb);
			Button buttonc = (Button) view.findViewById(R.id.buttonc);
			Button buttond = (Button) view.findViewById(R.id.buttond);
			Button buttone = (Button) view.findViewById(R.id.buttone);
			Button buttonf = (Button) view.findViewById(R.id.buttonf);
			Button buttong = (Button) view.findViewById(R.id.buttong);
			Button buttonh = (Button) view.findViewById(R.id.buttonh);
			Button buttoni = (Button) view.findViewById(R.id.buttoni);
			Button buttonj = (Button) view.findViewById(R.id.buttonj);
			Button buttonk = (Button) view.findViewById(R.id.buttonk);
			Button buttonl = (Button) view.findViewById(R.id.buttonl);
			Button buttonm = (Button) view.findViewById(R.id.buttonm);
			Button buttonn = (Button) view.findViewById(R.id.buttonn);
			Button buttono = (Button) view.findViewById(R.id.buttono);
			Button buttonp = (Button) view.findViewById(R.id.buttonp);
			Button buttonq = (Button) view.findViewById(R.id.buttonq);
			Button buttonr = (Button) view.findViewById(R.id.buttonr);
			Button buttons = (Button) view.findViewById(R.id.buttons);
			Button buttont = (Button) view.findViewById(R.id.buttont);
			buttona.setLayoutParams(param);
			buttonb.setLayoutParams(param);
			buttonc.setLayoutParams(param);
			buttond.setLayoutParams(param);
			buttone.setLayoutParams(param);
			buttonf.setLayoutParams(param);
			buttong.setLayoutParams(param);
			buttonh.setLayoutParams(param);
			buttoni.setLayoutParams(param);
			buttonj.setLayoutParams(param);
			buttonk.setLayoutParams(param);
			buttonl.setLayoutParams(param);
			buttonm.setLayoutParams(param);
			buttonn.setLayoutParams(param);
			buttono.setLayoutParams(param);
			buttonp.setLayoutParams(param);
			buttonq.setLayoutParams(param);
			buttonr.setLayoutParams(param);
			buttons.setLayoutParams(param);
			buttont.setLayoutParams(param);
			// setBackground exists from API 16; older systems use the deprecated
			// setBackgroundDrawable. The same drawable instance backs every button.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				buttona.setBackground(keyPressedDrawable);
				buttonb.setBackground(keyPressedDrawable);
				buttonc.setBackground(keyPressedDrawable);
				buttond.setBackground(keyPressedDrawable);
				buttone.setBackground(keyPressedDrawable);
				buttonf.setBackground(keyPressedDrawable);
				buttong.setBackground(keyPressedDrawable);
				buttonh.setBackground(keyPressedDrawable);
				buttoni.setBackground(keyPressedDrawable);
				buttonj.setBackground(keyPressedDrawable);
				buttonk.setBackground(keyPressedDrawable);
				buttonl.setBackground(keyPressedDrawable);
				buttonm.setBackground(keyPressedDrawable);
				buttonn.setBackground(keyPressedDrawable);
				buttono.setBackground(keyPressedDrawable);
				buttonp.setBackground(keyPressedDrawable);
				buttonq.setBackground(keyPressedDrawable);
				buttonr.setBackground(keyPressedDrawable);
				buttons.setBackground(keyPressedDrawable);
				buttont.setBackground(keyPressedDrawable);
			} else {
				buttona.setBackgroundDrawable(keyPressedDrawable);
				buttonb.setBackgroundDrawable(keyPressedDrawable);
				buttonc.setBackgroundDrawable(keyPressedDrawable);
				buttond.setBackgroundDrawable(keyPressedDrawable);
				buttone.setBackgroundDrawable(keyPressedDrawable);
				buttonf.setBackgroundDrawable(keyPressedDrawable);
				buttong.setBackgroundDrawable(keyPressedDrawable);
				buttonh.setBackgroundDrawable(keyPressedDrawable);
				buttoni.setBackgroundDrawable(keyPressedDrawable);
				buttonj.setBackgroundDrawable(keyPressedDrawable);
				buttonk.setBackgroundDrawable(keyPressedDrawable);
				buttonl.setBackgroundDrawable(keyPressedDrawable);
				buttonm.setBackgroundDrawable(keyPressedDrawable);
				buttonn.setBackgroundDrawable(keyPressedDrawable);
				buttono.setBackgroundDrawable(keyPressedDrawable);
				buttonp.setBackgroundDrawable(keyPressedDrawable);
				buttonq.setBackgroundDrawable(keyPressedDrawable);
				buttonr.setBackgroundDrawable(keyPressedDrawable);
				buttons.setBackgroundDrawable(keyPressedDrawable);
				buttont.setBackgroundDrawable(keyPressedDrawable);
			}
			buttona.setTextColor(textColor);
			buttonb.setTextColor(textColor);
			buttonc.setTextColor(textColor);
			buttond.setTextColor(textColor);
			buttone.setTextColor(textColor);
			buttonf.setTextColor(textColor);
			buttong.setTextColor(textColor);
			buttonh.setTextColor(textColor);
			buttoni.setTextColor(textColor);
			buttonj.setTextColor(textColor);
			buttonk.setTextColor(textColor);
			buttonl.setTextColor(textColor);
			buttonm.setTextColor(textColor);
			buttonn.setTextColor(textColor);
			buttono.setTextColor(textColor);
			buttonp.setTextColor(textColor);
			buttonq.setTextColor(textColor);
			buttonr.setTextColor(textColor);
			buttons.setTextColor(textColor);
			buttont.setTextColor(textColor);
			// numpop n fills buttons 0 to n−1 from PopupKey and hides the rest. A count outside 1
			// to 20 matches no case, so the buttons keep the text and visibility the layout was
			// inflated with.
			switch (numpop) {
			case 1:
				buttona.setText(PopupKey[0]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.GONE);
				buttonc.setVisibility(View.GONE);
				buttond.setVisibility(View.GONE);
				buttone.setVisibility(View.GONE);
				buttonf.setVisibility(View.GONE);
				buttong.setVisibility(View.GONE);
				buttonh.setVisibility(View.GONE);
				buttoni.setVisibility(View.GONE);
				buttonj.setVisibility(View.GONE);
				buttonk.setVisibility(View.GONE);
				buttonl.setVisibility(View.GONE);
				buttonm.setVisibility(View.GONE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 2:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.GONE);
				buttond.setVisibility(View.GONE);
				buttone.setVisibility(View.GONE);
				buttonf.setVisibility(View.GONE);
				buttong.setVisibility(View.GONE);
				buttonh.setVisibility(View.GONE);
				buttoni.setVisibility(View.GONE);
				buttonj.setVisibility(View.GONE);
				buttonk.setVisibility(View.GONE);
				buttonl.setVisibility(View.GONE);
				buttonm.setVisibility(View.GONE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 3:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.GONE);
				buttone.setVisibility(View.GONE);
				buttonf.setVisibility(View.GONE);
				buttong.setVisibility(View.GONE);
				buttonh.setVisibility(View.GONE);
				buttoni.setVisibility(View.GONE);
				buttonj.setVisibility(View.GONE);
				buttonk.setVisibility(View.GONE);
				buttonl.setVisibility(View.GONE);
				buttonm.setVisibility(View.GONE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 4:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.GONE);
				buttonf.setVisibility(View.GONE);
				buttong.setVisibility(View.GONE);
				buttonh.setVisibility(View.GONE);
				buttoni.setVisibility(View.GONE);
				buttonj.setVisibility(View.GONE);
				buttonk.setVisibility(View.GONE);
				buttonl.setVisibility(View.GONE);
				buttonm.setVisibility(View.GONE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 5:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.GONE);
				buttong.setVisibility(View.GONE);
				buttonh.setVisibility(View.GONE);
				buttoni.setVisibility(View.GONE);
				buttonj.setVisibility(View.GONE);
				buttonk.setVisibility(View.GONE);
				buttonl.setVisibility(View.GONE);
				buttonm.setVisibility(View.GONE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 6:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.GONE);
				buttonh.setVisibility(View.GONE);
				buttoni.setVisibility(View.GONE);
				buttonj.setVisibility(View.GONE);
				buttonk.setVisibility(View.GONE);
				buttonl.setVisibility(View.GONE);
				buttonm.setVisibility(View.GONE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 7:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.GONE);
				buttoni.setVisibility(View.GONE);
				buttonj.setVisibility(View.GONE);
				buttonk.setVisibility(View.GONE);
				buttonl.setVisibility(View.GONE);
				buttonm.setVisibility(View.GONE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 8:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.GONE);
				buttonj.setVisibility(View.GONE);
				buttonk.setVisibility(View.GONE);
				buttonl.setVisibility(View.GONE);
				buttonm.setVisibility(View.GONE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 9:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttoni.setText(PopupKey[8]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.VISIBLE);
				buttonj.setVisibility(View.GONE);
				buttonk.setVisibility(View.GONE);
				buttonl.setVisibility(View.GONE);
				buttonm.setVisibility(View.GONE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 10:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttoni.setText(PopupKey[8]);
				buttonj.setText(PopupKey[9]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.VISIBLE);
				buttonj.setVisibility(View.VISIBLE);
				buttonk.setVisibility(View.GONE);
				buttonl.setVisibility(View.GONE);
				buttonm.setVisibility(View.GONE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 11:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttoni.setText(PopupKey[8]);
				buttonj.setText(PopupKey[9]);
				buttonk.setText(PopupKey[10]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.VISIBLE);
				buttonj.setVisibility(View.VISIBLE);
				buttonk.setVisibility(View.VISIBLE);
				buttonl.setVisibility(View.GONE);
				buttonm.setVisibility(View.GONE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 12:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttoni.setText(PopupKey[8]);
				buttonj.setText(PopupKey[9]);
				buttonk.setText(PopupKey[10]);
				buttonl.setText(PopupKey[11]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.VISIBLE);
				buttonj.setVisibility(View.VISIBLE);
				buttonk.setVisibility(View.VISIBLE);
				buttonl.setVisibility(View.VISIBLE);
				buttonm.setVisibility(View.GONE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 13:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttoni.setText(PopupKey[8]);
				buttonj.setText(PopupKey[9]);
				buttonk.setText(PopupKey[10]);
				buttonl.setText(PopupKey[11]);
				buttonm.setText(PopupKey[12]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.VISIBLE);
				buttonj.setVisibility(View.VISIBLE);
				buttonk.setVisibility(View.VISIBLE);
				buttonl.setVisibility(View.VISIBLE);
				buttonm.setVisibility(View.VISIBLE);
				buttonn.setVisibility(View.GONE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 14:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttoni.setText(PopupKey[8]);
				buttonj.setText(PopupKey[9]);
				buttonk.setText(PopupKey[10]);
				buttonl.setText(PopupKey[11]);
				buttonm.setText(PopupKey[12]);
				buttonn.setText(PopupKey[13]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.VISIBLE);
				buttonj.setVisibility(View.VISIBLE);
				buttonk.setVisibility(View.VISIBLE);
				buttonl.setVisibility(View.VISIBLE);
				buttonm.setVisibility(View.VISIBLE);
				buttonn.setVisibility(View.VISIBLE);
				buttono.setVisibility(View.GONE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 15:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttoni.setText(PopupKey[8]);
				buttonj.setText(PopupKey[9]);
				buttonk.setText(PopupKey[10]);
				buttonl.setText(PopupKey[11]);
				buttonm.setText(PopupKey[12]);
				buttonn.setText(PopupKey[13]);
				buttono.setText(PopupKey[14]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.VISIBLE);
				buttonj.setVisibility(View.VISIBLE);
				buttonk.setVisibility(View.VISIBLE);
				buttonl.setVisibility(View.VISIBLE);
				buttonm.setVisibility(View.VISIBLE);
				buttonn.setVisibility(View.VISIBLE);
				buttono.setVisibility(View.VISIBLE);
				buttonp.setVisibility(View.GONE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 16:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttoni.setText(PopupKey[8]);
				buttonj.setText(PopupKey[9]);
				buttonk.setText(PopupKey[10]);
				buttonl.setText(PopupKey[11]);
				buttonm.setText(PopupKey[12]);
				buttonn.setText(PopupKey[13]);
				buttono.setText(PopupKey[14]);
				buttonp.setText(PopupKey[15]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.VISIBLE);
				buttonj.setVisibility(View.VISIBLE);
				buttonk.setVisibility(View.VISIBLE);
				buttonl.setVisibility(View.VISIBLE);
				buttonm.setVisibility(View.VISIBLE);
				buttonn.setVisibility(View.VISIBLE);
				buttono.setVisibility(View.VISIBLE);
				buttonp.setVisibility(View.VISIBLE);
				buttonq.setVisibility(View.GONE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 17:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttoni.setText(PopupKey[8]);
				buttonj.setText(PopupKey[9]);
				buttonk.setText(PopupKey[10]);
				buttonl.setText(PopupKey[11]);
				buttonm.setText(PopupKey[12]);
				buttonn.setText(PopupKey[13]);
				buttono.setText(PopupKey[14]);
				buttonp.setText(PopupKey[15]);
				buttonq.setText(PopupKey[16]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.VISIBLE);
				buttonj.setVisibility(View.VISIBLE);
				buttonk.setVisibility(View.VISIBLE);
				buttonl.setVisibility(View.VISIBLE);
				buttonm.setVisibility(View.VISIBLE);
				buttonn.setVisibility(View.VISIBLE);
				buttono.setVisibility(View.VISIBLE);
				buttonp.setVisibility(View.VISIBLE);
				buttonq.setVisibility(View.VISIBLE);
				buttonr.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 18:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttoni.setText(PopupKey[8]);
				buttonj.setText(PopupKey[9]);
				buttonk.setText(PopupKey[10]);
				buttonl.setText(PopupKey[11]);
				buttonm.setText(PopupKey[12]);
				buttonn.setText(PopupKey[13]);
				buttono.setText(PopupKey[14]);
				buttonp.setText(PopupKey[15]);
				buttonq.setText(PopupKey[16]);
				buttonr.setText(PopupKey[17]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.VISIBLE);
				buttonj.setVisibility(View.VISIBLE);
				buttonk.setVisibility(View.VISIBLE);
				buttonl.setVisibility(View.VISIBLE);
				buttonm.setVisibility(View.VISIBLE);
				buttonn.setVisibility(View.VISIBLE);
				buttono.setVisibility(View.VISIBLE);
				buttonp.setVisibility(View.VISIBLE);
				buttonq.setVisibility(View.VISIBLE);
				buttonr.setVisibility(View.VISIBLE);
				buttons.setVisibility(View.GONE);
				buttont.setVisibility(View.GONE);
				break;

			case 19:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttoni.setText(PopupKey[8]);
				buttonj.setText(PopupKey[9]);
				buttonk.setText(PopupKey[10]);
				buttonl.setText(PopupKey[11]);
				buttonm.setText(PopupKey[12]);
				buttonn.setText(PopupKey[13]);
				buttono.setText(PopupKey[14]);
				buttonp.setText(PopupKey[15]);
				buttonq.setText(PopupKey[16]);
				buttonr.setText(PopupKey[17]);
				buttons.setText(PopupKey[18]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.VISIBLE);
				buttonj.setVisibility(View.VISIBLE);
				buttonk.setVisibility(View.VISIBLE);
				buttonl.setVisibility(View.VISIBLE);
				buttonm.setVisibility(View.VISIBLE);
				buttonn.setVisibility(View.VISIBLE);
				buttono.setVisibility(View.VISIBLE);
				buttonp.setVisibility(View.VISIBLE);
				buttonq.setVisibility(View.VISIBLE);
				buttonr.setVisibility(View.VISIBLE);
				buttons.setVisibility(View.VISIBLE);
				buttont.setVisibility(View.GONE);
				break;

			case 20:
				buttona.setText(PopupKey[0]);
				buttonb.setText(PopupKey[1]);
				buttonc.setText(PopupKey[2]);
				buttond.setText(PopupKey[3]);
				buttone.setText(PopupKey[4]);
				buttonf.setText(PopupKey[5]);
				buttong.setText(PopupKey[6]);
				buttonh.setText(PopupKey[7]);
				buttoni.setText(PopupKey[8]);
				buttonj.setText(PopupKey[9]);
				buttonk.setText(PopupKey[10]);
				buttonl.setText(PopupKey[11]);
				buttonm.setText(PopupKey[12]);
				buttonn.setText(PopupKey[13]);
				buttono.setText(PopupKey[14]);
				buttonp.setText(PopupKey[15]);
				buttonq.setText(PopupKey[16]);
				buttonr.setText(PopupKey[17]);
				buttons.setText(PopupKey[18]);
				buttont.setText(PopupKey[19]);
				buttona.setVisibility(View.VISIBLE);
				buttonb.setVisibility(View.VISIBLE);
				buttonc.setVisibility(View.VISIBLE);
				buttond.setVisibility(View.VISIBLE);
				buttone.setVisibility(View.VISIBLE);
				buttonf.setVisibility(View.VISIBLE);
				buttong.setVisibility(View.VISIBLE);
				buttonh.setVisibility(View.VISIBLE);
				buttoni.setVisibility(View.VISIBLE);
				buttonj.setVisibility(View.VISIBLE);
				buttonk.setVisibility(View.VISIBLE);
				buttonl.setVisibility(View.VISIBLE);
				buttonm.setVisibility(View.VISIBLE);
				buttonn.setVisibility(View.VISIBLE);
				buttono.setVisibility(View.VISIBLE);
				buttonp.setVisibility(View.VISIBLE);
				buttonq.setVisibility(View.VISIBLE);
				buttonr.setVisibility(View.VISIBLE);
				buttons.setVisibility(View.VISIBLE);
				buttont.setVisibility(View.VISIBLE);
				break;
			}
			// Each button commits its own text with cursor position 1, which leaves the cursor
			// after the inserted text. It then closes the popup. inputConnection must already have
			// been set by onKeyCodeSelected.
			buttona.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttona.getText(), 1);
					// Suggestions are updated with the long-pressed key's primary code, not the
					// character chosen in the popup.
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttonb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttonb.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttonc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttonc.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttond.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttond.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttone.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttonf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttonf.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttong.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttong.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttonh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttonh.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttoni.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttoni.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttonj.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttonj.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttonk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttonk.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttonl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttonl.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttonm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttonm.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttonn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttonn.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttono.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttono.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttonp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttonp.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttonq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttonq.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttonr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttonr.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttons.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttons.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});
			buttont.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inputConnection.commitText("" + buttont.getText(), 1);
					if (AppSettings.suggestionsEnabled && AnimeSimpleIME.suggestionsAllowed) {
						((AnimeSimpleIME) AnimeSimpleIME.imeService)
								.updateSuggestions(key.codes[0],
										inputConnection);
					}
					dismissPopup();
				}
			});

			int densityDpi = getResources().getDisplayMetrics().densityDpi;
			AppSettings.popupKeysWindow.setContentView(view);
			// Matches the second row made visible earlier: two rows need twice the height.
			if (numpop > 10) {
				AppSettings.popupKeysWindow
						.setHeight((int) (getResources().getDimension(
								R.dimen.show_preview_height)) * 2);
			} else {

				AppSettings.popupKeysWindow
						.setHeight((int) (getResources().getDimension(
								R.dimen.show_preview_height)));
			}
			// The width is computed as if all numpop buttons sat in one row, even when they are
			// split over two.
			AppSettings.popupKeysWindow.setWidth((key.width + modifier) * numpop);
			AppSettings.popupKeysWindow.setAnimationStyle(R.style.PreviewPopupAnimation);
			getResources().getDimension(R.dimen.show_preview_x);
			getResources().getDimension(R.dimen.show_preview_y);
			// Placed at popupX/popupY, the unadjusted top-left of the preview last shown over a
			// key.
			AppSettings.popupKeysWindow.showAtLocation(this, Gravity.NO_GRAVITY,
					popupX, popupY);

		} catch (Exception e) {
		}
	}

	/**
	 * Shows one given character, typically from a key's popupCharacters, in the shared preview. It
	 * uses the same typeface rule as showKeyPreview, but widens the preview by 15 px instead of
	 * 10.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showCharPreview(Keyboard.Key key, char keyCode) {
		AppSettings.previewTextView.setText("" + keyCode);

		switch (AppSettings.layoutVariant) {
		case 0:
		case 1:
		case 2:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 18:
		case 19:
		case 20:
		case 24:
		case 25:
		case 26:
		case 28:
		case 29:
		case 30:
		case 33:
		case 34:
		case 35:
		case 36:
		case 42:
		case 47:
		case 48:
			AppSettings.previewTextView.setTypeface(customTypeface);
			break;
		default:
			AppSettings.previewTextView.setTypeface(Typeface.DEFAULT_BOLD);
			break;
		}

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.positionPreview(AppSettings.previewTextView, key, 30, 15);
		} else {
			this.positionPreview(AppSettings.previewTextView, key, 40, 15);
		}
	}

	/**
	 * Does nothing if the preview is not showing. Otherwise it dismisses the preview and redraws
	 * every key so the area the popup covered is repainted. It needs the shared preview window
	 * that the constructor creates.
	 */
	public void hidePreview() {
		if (AppSettings.previewPopup.isShowing()) {
			AppSettings.previewPopup.dismiss();
			invalidateAllKeys();
		}
		return;
	}

	/**
	 * Closes the alternate-character window if it is open. Exceptions such as a missing window are
	 * swallowed.
	 */
	public void dismissPopup() {
		try {
			if (AppSettings.popupKeysWindow.isShowing()) {
				AppSettings.popupKeysWindow.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Picks the label typeface and configures both paints. Font index 0 loads rob.ttf and falls
	 * back to bold default if loading fails. Any other index loads the asset named in
	 * AppSettings.fontAssets and has no fallback. It also turns swipe trails on only for layout
	 * variants 0 to 2, clears the gesture flags for all other variants, and then requests a
	 * redraw.
	 */
	public void setupPaints() {
		if (AppSettings.fontIndex == 0) {
			try {
				Typeface typeface = Typeface.createFromAsset(this.context
						.getAssets(), "rob.ttf");
				keyTextPaint.setTypeface(typeface);
				labelPaint.setTypeface(typeface);
			} catch (Exception e) {
				this.keyTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
				this.labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
			}
		} else {
			// Also fills customTypeface, which the previews use for variants in the chosen-font
			// list.
			customTypeface = Typeface.createFromAsset(getContext()
					.getAssets(), AppSettings.fontAssets[AppSettings.fontIndex]);
			labelPaint.setTypeface(customTypeface);
			keyTextPaint.setTypeface(customTypeface);
		}
		// Centre alignment makes the x passed to drawText the middle of the text, so labels centre
		// on key.x + key.width / 2.
		this.keyTextPaint.setTextAlign(Paint.Align.CENTER);
		this.keyTextPaint.setTextSize(getResources().getDimension(
				R.dimen.key_small_text_size));
		this.keyTextPaint.setAntiAlias(true);
		this.keyTextPaint.setColor(textColor);
		this.keyTextPaint.setStrokeWidth(1.0f);
		this.keyTextPaint.setStyle(Paint.Style.FILL);
		this.labelPaint.setTextAlign(Paint.Align.CENTER);
		this.labelPaint.setColor(textColor);
		this.labelPaint.setStyle(Paint.Style.FILL);
		this.labelPaint.setAntiAlias(true);
		// Only these three variants can draw a trail. The others also clear any pending gesture
		// word and the in-progress flag.
		if ((AppSettings.layoutVariant == 0) || (AppSettings.layoutVariant == 1)
				|| (AppSettings.layoutVariant == 2)) {
			this.trailEnabled = AppSettings.gestureEnabled;
		} else {
			this.trailEnabled = false;
			AppSettings.gestureWordReady = false;
			AppSettings.gestureInProgress = false;
		}
		invalidate();
	}

	/**
	 * Draws the base keyboard first, then paints over each key. It paints the pressed or normal
	 * background, then an icon for special codes or a label for all others, and records each
	 * character key's corner for swipe hit testing. defaultCharsCount counts keys reaching the
	 * default branch, which picks corner hints, and mCharsCount counts character keys, which picks
	 * cache slots. The trail goes on top last.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int defaultCharsCount = 0;
		int mCharsCount = 0;
		String label = "";
		currentKeys = null;
		// Both fields take the list on every draw, so onTouchEvent and onLongPress always see the
		// keys of the keyboard drawn last.
		currentKeys = this.getKeyboard().getKeys();
		keyList = this.getKeyboard().getKeys();

		for (Keyboard.Key key : currentKeys) {
			// Both backgrounds get the key's bounds every time because one drawable instance is
			// shared by all keys.
			keyPressedDrawable.setBounds(key.x, key.y, key.x + key.width, key.y
					+ key.height);
			keyNormalDrawable.setBounds(key.x, key.y, key.x + key.width, key.y
					+ key.height);
			if (key.pressed) {
				keyPressedDrawable.draw(canvas);
			} else {
				keyNormalDrawable.draw(canvas);
			}
			// 32 is space. The shift icon follows AnimeSimpleIME.shiftOn.
			switch (key.codes[0]) {
			// This code always shows the shift-on icon, whatever the shift state.
			case -978903:
				shiftOnDrawable.setBounds(key.x, key.y, key.x + key.width,
						key.y + key.height);
				shiftOnDrawable.draw(canvas);
				break;

			case Keyboard.KEYCODE_SHIFT:
				if (!AnimeSimpleIME.shiftOn) {
					shiftOffDrawable.setBounds(key.x, key.y, key.x + key.width,
							key.y + key.height);
					shiftOffDrawable.draw(canvas);
				} else {
					shiftOnDrawable.setBounds(key.x, key.y, key.x + key.width,
							key.y + key.height);
					shiftOnDrawable.draw(canvas);
				}
				break;

			case 32:
				spaceDrawable.setBounds(key.x, key.y, key.x + key.width, key.y
						+ key.height);
				spaceDrawable.draw(canvas);
				break;

			case Keyboard.KEYCODE_DELETE:
			case -2264:
				backDrawable.setBounds(key.x, key.y, key.x + key.width, key.y
						+ key.height);
				backDrawable.draw(canvas);
				break;

			case Keyboard.KEYCODE_DONE:
				enterDrawable.setBounds(key.x, key.y, key.x + key.width, key.y
						+ key.height);
				enterDrawable.draw(canvas);
				break;

			case -2251:
				arrowDrawable4.setBounds(key.x, key.y, key.x + key.width, key.y
						+ key.height);
				arrowDrawable4.draw(canvas);
				break;

			case -2255:
				arrowDrawable1.setBounds(key.x, key.y, key.x + key.width, key.y
						+ key.height);
				arrowDrawable1.draw(canvas);
				break;

			case -2253:
				arrowDrawable2.setBounds(key.x, key.y, key.x + key.width, key.y
						+ key.height);
				arrowDrawable2.draw(canvas);
				break;

			case -2258:
				arrowDrawable3.setBounds(key.x, key.y, key.x + key.width, key.y
						+ key.height);
				arrowDrawable3.draw(canvas);
				break;

			default:
				// Hints appear only on a 33-key keyboard in a hinted variant, and only for the
				// first 26 default keys. Each sits key_small_text_x from the key's right edge and
				// key_small_text_y below its top.
				if ((currentKeys.size() == 33) && (hasSymbolHints())
						&& (defaultCharsCount < this.symbolLabels.length)) {
					canvas.drawText(
							this.symbolLabels[defaultCharsCount],
							key.x
									+ key.width
									- (int) getResources().getDimension(
											R.dimen.key_small_text_x),
							key.y
									+ (int) getResources().getDimension(
											R.dimen.key_small_text_y),
							this.keyTextPaint);
				}
				// Counted for every default key, even one without a hint, so the hint index is the
				// key's position among default keys.
				defaultCharsCount++;
				if (key.label != null) {
					if (usesChosenFont()) {
						if (key.label.toString().equals("?123")) {
							labelPaint.setTextSize((int) getResources()
									.getDimension(R.dimen.key123_text_size));
						} else if (key.label.toString().equals("sym")) {
							labelPaint.setTextSize((int) getResources()
									.getDimension(R.dimen.keysym_text_size));
						} else {
							labelPaint.setTextSize((int) getResources()
									.getDimension(R.dimen.key_text_size));
						}
						// Labels are upper-cased only when upperCaseLabels is set and the variant
						// passes isAlphabetMode, and forceLowerCase then overrides that. For
						// example, label "a" with upperCaseLabels on draws "A" in variant 4, "a"
						// in variant 3, and "a" in either variant if forceLowerCase is set.
						if (AppSettings.upperCaseLabels && isAlphabetMode()) {
							label = key.label.toString().toUpperCase();
						} else {
							label = key.label.toString().toLowerCase();
						}
						if (AppSettings.forceLowerCase) {
							label = key.label.toString().toLowerCase();
						}
						// The baseline sits at the key's vertical centre plus text_top_margin.
						canvas.drawText(label,
								key.x + key.width / 2,
								key.y
										+ key.height
										/ 2
										+ (int) (getResources().getDimension(R.dimen.text_top_margin)),
								labelPaint);
					} else {
						if (key.label.toString().equals("?123")) {
							labelPaint.setTextSize((int) getResources()
									.getDimension(R.dimen.key123_text_size));
						} else if (key.label.toString().equals("sym")) {
							labelPaint.setTextSize((int) getResources()
									.getDimension(R.dimen.keysym_text_size));
						} else {
							labelPaint.setTextSize((int) getResources()
									.getDimension(R.dimen.key_text_size));
						}
						// Overwrites the typeface on the shared labelPaint, and it stays bold
						// default until setupPaints runs again.
						labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
						if (AppSettings.upperCaseLabels && isAlphabetMode()) {
							label = key.label.toString().toUpperCase();
						} else {
							label = key.label.toString().toLowerCase();
						}
						if (AppSettings.forceLowerCase) {
							label = key.label.toString().toLowerCase();
						}
						canvas.drawText(label,
								key.x + key.width / 2,
								key.y
										+ key.height
										/ 2
										+ (int) (getResources().getDimension(R.dimen.text_top_margin)),
								labelPaint);
					}
				}
				// Slots are filled in key-list order, one per character key, so slot n belongs to
				// the n-th character key drawn. Every key overwrites the cached size, so all hit
				// boxes assume the size of the last character key.
				if (isCharacterKey(key)) {
					this.keyXs[mCharsCount] = key.x;
					this.keyYs[mCharsCount] = key.y;
					this.cachedKeyHeight = key.height;
					this.cachedKeyWidth = key.width;
					mCharsCount++;
				}
				break;
			}
		}

		// Trails are drawn only on a 33-key keyboard with trails enabled. Otherwise any pending
		// gesture word is dropped.
		if ((this.trailEnabled) && (this.currentKeys.size() == 33)) {
			drawTrail(canvas);
		} else {
			AppSettings.gestureWordReady = false;
		}
	}

	/**
	 * Hides the preview, marks a swipe as in progress when at least two letters are collected, and
	 * then acts on the key. Special keys do nothing. A 33-key keyboard uses popupCharacters as
	 * described below. Other keyboards open the popup for variants in supportsPopupCharacters and
	 * otherwise send the primary code. The boolean result does not depend on which path ran.
	 */
	@Override
	protected boolean onLongPress(Keyboard.Key popupKey) {
		hidePreview();
		// Zero or one collected letter counts as a plain long press. "ab" counts as a swipe still
		// under way.
		if (typedText.length() < 2) {
			AppSettings.gestureInProgress = false;
		} else {
			AppSettings.gestureInProgress = true;
		}

		KeyboardView.OnKeyboardActionListener keyboardListener;
		String[] popupLabels;
		switch (popupKey.codes[0]) {
		case -978903:
		case -2264:
		case Keyboard.KEYCODE_SHIFT:
		case 32:
		case -6003:
		case -6002:
		case -2831:
		case -2830:
		case Keyboard.KEYCODE_DELETE:
		case Keyboard.KEYCODE_DONE:
			break;

		default:
			// A 33-key keyboard whose variant is not in hasSymbolHints skips all handling, so the
			// long press sends nothing.
			if (keyList.size() == 33) {
				if (hasSymbolHints()) {
					try {
						if (!AppSettings.gestureInProgress) {
							try {
								CharSequence cs = popupKey.popupCharacters;
								// Two or more characters open the popup. If popupCharacters is
								// null, cs.length() throws and the catch below sends the key's
								// primary code instead.
								if (cs.length() > 1) {
									popupLabels = new String[cs.length()];
									int i = 0;
									while (i < cs.length()) {
										popupLabels[i] = ("" + cs
												.charAt(i));
										i++;
									}
									hidePreview();
									if (AppSettings.popupPreviewEnabled) {
										showPopupKeys(popupKey, 10, 10,
												popupLabels.length,
												popupLabels);
									}

								} else {
									// Exactly one character is previewed and sent as a key code:
									// '5' is sent as 53. An empty string makes charAt throw, and
									// the catch sends the primary code.
									char code = cs.charAt(0);
									if (AppSettings.popupPreviewEnabled) {
										showCharPreview(popupKey, code);
									}
									getOnKeyboardActionListener().onKey(code, null);
								}
							} catch (Exception ex) {
								if (AppSettings.isAlternateLayout()) {
									keyboardListener = getOnKeyboardActionListener();
									keyboardListener.onKey(popupKey.codes[0],
											null);
								} else {
									keyboardListener = getOnKeyboardActionListener();
									keyboardListener.onKey(popupKey.codes[0],
											null);
								}
							}
						} else {
							// While a swipe is under way, the first popup character is added to
							// the collected word and nothing is sent. Missing popupCharacters
							// throws, and the outer catch ignores it.
							char code = popupKey.popupCharacters.charAt(0);
							typedText = typedText + code;
						}
					} catch (Exception ex) {
					}
				}
			} else if (AppSettings.isAlternateLayout()) {
				if (supportsPopupCharacters()) {
					try {
						CharSequence cs = popupKey.popupCharacters;
						// Unlike the 33-key branch, even a single popup character opens the popup
						// here. Letters follow the shift state on cased layouts.
						if (cs.length() >= 1) {
							popupLabels = new String[cs.length()];
							int i = 0;
							while (i < cs.length()) {
								popupLabels[i] = ("" + cs.charAt(i));
								if (AppSettings.isCasedLayout() && AnimeSimpleIME.shiftOn) {
									popupLabels[i] = popupLabels[i]
											.toUpperCase();
								} else if (AppSettings.isCasedLayout()
										&& !AnimeSimpleIME.shiftOn) {
									popupLabels[i] = popupLabels[i]
											.toLowerCase();
								}
								i++;
							}
							hidePreview();
							if (AppSettings.popupPreviewEnabled) {
								showPopupKeys(popupKey, 10, 10,
										popupLabels.length,
										popupLabels);
							}
						} else {
							// Empty popupCharacters sends the primary code. Null popupCharacters
							// throws and reaches the same fallback through the catch.
							keyboardListener = getOnKeyboardActionListener();
							keyboardListener.onKey(popupKey.codes[0], null);
						}
					} catch (Exception ex) {
						keyboardListener = getOnKeyboardActionListener();
						keyboardListener.onKey(popupKey.codes[0], null);
					}
				} else {
					keyboardListener = getOnKeyboardActionListener();
					keyboardListener.onKey(popupKey.codes[0], null);
				}
			} else if (supportsPopupCharacters()) {
				try {
					CharSequence cs = popupKey.popupCharacters;
					if (cs.length() >= 1) {
						popupLabels = new String[cs.length()];
						int i = 0;
						while (i < cs.length()) {
							popupLabels[i] = ("" + cs.charAt(i));
							if (AppSettings.isCasedLayout() && AnimeSimpleIME.shiftOn) {
								popupLabels[i] = popupLabels[i]
										.toUpperCase();
							} else if (AppSettings.isCasedLayout() && !AnimeSimpleIME.shiftOn) {
								popupLabels[i] = popupLabels[i]
										.toLowerCase();
							}
							i++;
						}
						hidePreview();
						if (AppSettings.popupPreviewEnabled) {
							showPopupKeys(popupKey, 10, 10,
									popupLabels.length, popupLabels);
						}

					} else {
						keyboardListener = getOnKeyboardActionListener();
						keyboardListener.onKey(popupKey.codes[0], null);
					}
				} catch (Exception ex) {
					keyboardListener = getOnKeyboardActionListener();
					keyboardListener.onKey(popupKey.codes[0], null);
				}
			} else {
				keyboardListener = getOnKeyboardActionListener();
				keyboardListener.onKey(popupKey.codes[0], null);
			}
			break;

		}
		// Alternates the result between successive long presses
		if (AppSettings.longPressHandled) {
			AppSettings.longPressHandled = false;
			return true;
		}
		AppSettings.longPressHandled = true;
		return false;
	}

	/**
	 * Tracks swipes on MOVE, DOWN and UP, and always passes the event on to the base class
	 * afterwards, so normal key presses keep working. The outer catch makes sure any failure here
	 * still reaches the base class.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// For ACTION_MOVE the action index is 0, so x and y come from the first pointer.
			int index = event.getActionIndex();
			this.pointerCount = event.getPointerCount();
			int pointerId = event.getPointerId(index);
			float x = event.getX(index);
			float y = event.getY(index);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				try {
					// Walks the keys in the same order onDraw used to fill keyXs/keyYs, using i as
					// the slot index. currentKeys is null before the first draw, and the catch
					// then turns the trail off.
					Iterator<Keyboard.Key> keyIterator = currentKeys
							.iterator();
					int i = 0;
					while (keyIterator.hasNext()) {
						Keyboard.Key key = keyIterator.next();
						switch (key.codes[0]) {
						case -978903:
						case Keyboard.KEYCODE_SHIFT:
						case 32:
						case -6003:
						case -6002:
						case -2831:
						case -2830:
						case Keyboard.KEYCODE_DELETE:
						case Keyboard.KEYCODE_DONE:
							break;

						default:
							try {
								if (isCharacterKey(key)) {
									// Only a single finger draws a trail. A second pointer turns
									// the trail off and drops any pending gesture word.
									if (this.pointerCount == 1) {
										this.trailActive = true;
										// i indexes the character-key positions cached in onDraw
										if ((x >= this.keyXs[i])
												&& (x <= (this.keyXs[i] + this.cachedKeyWidth))
												&& (y >= this.keyYs[i])
												&& (y <= (this.keyYs[i] + this.cachedKeyHeight))) {
											// Once at least one letter is collected, a key's label
											// is appended only if the word does not already end
											// with it, so swiping h-e-l-l-o yields "helo". Each
											// new letter also hides the preview. The first letter
											// clears trailActive, but the next character key
											// visited in this same loop sets it back to true.
											if ((this.typedText != null)
													&& (!this.typedText
															.contains("null"))
													&& (this.typedText.length() > 0)) {
												if (!this.typedText
														.endsWith(key.label
																.toString())) {
													this.typedText = (this.typedText + key.label);
													hidePreview();
												}
											} else {
												this.trailActive = false;
												AppSettings.gestureWordReady = false;
												this.typedText = (this.typedText + key.label);
											}
										}
										// The slot index advances only for character keys under a
										// single finger, keeping it aligned with mCharsCount in
										// onDraw.
										i++;
									} else {
										this.trailActive = false;
										AppSettings.gestureWordReady = false;
									}
								}
							} catch (Exception ex) {
								this.trailActive = false;
							}
							break;
						}
					}
					if ((this.pointerCount == 1) && (this.trailActive)) {
						AppSettings.gestureInProgress = true;
						// The oldest segment is dropped before adding a new one once the list
						// passes 25, so at most 26 segments are kept.
						if (this.trailPaths.size() > 25) {
							this.trailPaths.remove(0);
						}
						updateTrailBounds(x, y);
						// Each segment runs from the previous point through the batched historical
						// points to the current one. Moving downX/downY to the current point lets
						// the next segment continue without a gap.
						this.currentPath = new Path();
						this.currentPath.moveTo(this.downX, this.downY);
						int j = event.getHistorySize();
						for (int k = 0; k < j; k++) {
							float x1 = event.getHistoricalX(k);
							float y1 = event.getHistoricalY(k);
							extendTrailBounds(x1, y1);
							this.currentPath.lineTo(x1, y1);
						}
						this.downX = x;
						this.downY = y;
						this.currentPath.lineTo(x, y);
						this.trailPaths.add(this.currentPath);
					}
				} catch (Exception ex) {
					this.trailActive = false;
				}
				// Triggers onDraw, which repaints keys and the trail after every move.
				invalidate();
				break;

			case MotionEvent.ACTION_DOWN:
				this.downX = x;
				this.downY = y;
				break;

			// Ends a swipe. A word of two or more letters is published, and gestureWordReady
			// follows trailEnabled. The collected word and paths are then cleared. typedText is
			// cleared only when this branch runs, that is, when a single finger ends a trail.
			case MotionEvent.ACTION_UP:
				try {
					if ((this.pointerCount == 1) && (this.trailActive)) {
						AppSettings.gestureInProgress = false;

						if (this.typedText.length() > 1) {
							AppSettings.gestureWordReady = this.trailEnabled;
							AppSettings.gestureWord = this.typedText;
						}
						
						this.typedText = "";
						invalidate();
						try {
						this.currentPath.reset();
						this.trailPaths.clear();
						} catch (Exception ex1) {
							
						}
						// Keyboards that are not 33-key, or that have trails disabled, never leave
						// a word ready for pickup.
						if ((this.currentKeys.size() != 33)
								|| (!this.trailEnabled)) {
							AppSettings.gestureWordReady = false;
						}
					}
				} catch (Exception ex) {
					// Any failure drops the pending word, turns the trail off and clears the drawn
					// trail.
					AppSettings.gestureWordReady = false;
					this.trailActive = false;
					try {
						this.currentPath.reset();
						this.trailPaths.clear();
					} catch (Exception ex1) {
						
					}
					invalidate();
				}
				// Runs after every ACTION_UP, 25 ms later. The release has already been handled by
				// the base class by then, so the preview is hidden and the keys repainted.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						hidePreview();
						invalidate();
					}
				}, 25L);

			}

		} catch (Exception ex) {

		}
		return super.onTouchEvent(event);
	}

	/**
	 * Called with the code of a selected key. It stores the connection the popup buttons write to,
	 * then shows the preview for ordinary codes. Listed special codes and shift show nothing, and
	 * delete hides the preview. If several keys share the code, the preview is shown for each in
	 * turn and the last one stays. Exceptions, such as currentKeys still being null, are
	 * swallowed.
	 */
	public void onKeyCodeSelected(int keyCode, InputConnection connection) {
		this.inputConnection = connection;
		try {
			switch (keyCode) {
			case -978903:
			case -2250:
			case -2251:
			case -2252:
			case -2264:
			case -2253:
			case -2254:
			case -2255:
			case -2256:
			case -2257:
			case -2258:
			case -2259:
			case -2260:
			case -2261:
			case -2262:
			case -2263:
			case Keyboard.KEYCODE_DONE:
			case 32:
			case -1762:
			case -1763:
			case -1764:
			case -1765:
			case -9789001:
			case -972550:
			case -97255:
			case -99255:
			case -978901:
			case -978902:
			case -97890:
			case -9789020:
			case -2830:
			case -2831:
			case -6002:
			case -6003:
				break;

			case Keyboard.KEYCODE_SHIFT:
				break;

			case Keyboard.KEYCODE_DELETE:
				hidePreview();
				break;

			default:
				Iterator<Keyboard.Key> keyIterator = currentKeys.iterator();
				while (keyIterator.hasNext()) {
					Keyboard.Key key = keyIterator.next();
					if (key.codes[0] == keyCode) {
						showKeyPreview(key, keyCode);
					}
				}
				break;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Layout variants whose labels onDraw may upper-case when AppSettings.upperCaseLabels is set.
	 */
	public boolean isAlphabetMode() {
		switch (AppSettings.layoutVariant) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 14:
		case 15:
		case 18:
		case 19:
		case 20:
		case 24:
		case 25:
		case 26:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 38:
		case 39:
		case 40:
		case 42:
			return true;
		}
		return false;
	}

	/**
	 * Installs a new theme. Every key drawable is replaced and the colours are re-read from
	 * AppSettings. The icon drawables are tinted with the key text colour, and the preview is
	 * rebuilt with the new background and hint colour. textColor also colours popup buttons
	 * created later.
	 */
	public void applyTheme(NinePatchDrawable keyPressed,
			NinePatchDrawable keyNormal, int color,
			NinePatchDrawable space,
			NinePatchDrawable shiftOff,
			NinePatchDrawable shiftOn, NinePatchDrawable back,
			NinePatchDrawable enter, Drawable previewBg,
			NinePatchDrawable arrow2, NinePatchDrawable arrow1,
			NinePatchDrawable arrow4, NinePatchDrawable arrow3) {

		this.keyPressedDrawable = keyPressed;
		this.keyNormalDrawable = keyNormal;
		this.backDrawable = back;
		this.enterDrawable = enter;
		this.shiftOffDrawable = shiftOff;
		this.shiftOnDrawable = shiftOn;
		this.spaceDrawable = space;
		this.arrowDrawable2 = arrow2;
		this.arrowDrawable1 = arrow1;
		this.arrowDrawable4 = arrow4;
		this.arrowDrawable3 = arrow3;
		// textColor and both paints take AppSettings.keyTextColor at the time of this call.
		this.textColor = AppSettings.keyTextColor;
		this.previewTextColor = AppSettings.hintTextColor;
		this.previewBackground = previewBg;
		labelPaint.setColor(AppSettings.keyTextColor);
		keyTextPaint.setColor(AppSettings.keyTextColor);
		try {
			// SRC_IN keeps each icon's shape (its alpha) and replaces its colours with the text
			// colour, so icons match the labels. A null icon throws here, and the icons after it
			// keep their old tint.
			this.shiftOnDrawable.setColorFilter(new PorterDuffColorFilter(
					this.textColor, PorterDuff.Mode.SRC_IN));
			this.shiftOffDrawable.setColorFilter(new PorterDuffColorFilter(
					this.textColor, PorterDuff.Mode.SRC_IN));
			this.spaceDrawable.setColorFilter(new PorterDuffColorFilter(
					this.textColor, PorterDuff.Mode.SRC_IN));
			this.enterDrawable.setColorFilter(new PorterDuffColorFilter(
					this.textColor, PorterDuff.Mode.SRC_IN));
			this.backDrawable.setColorFilter(new PorterDuffColorFilter(
					this.textColor, PorterDuff.Mode.SRC_IN));
			this.arrowDrawable2.setColorFilter(new PorterDuffColorFilter(
					this.textColor, PorterDuff.Mode.SRC_IN));
			this.arrowDrawable1.setColorFilter(new PorterDuffColorFilter(
					this.textColor, PorterDuff.Mode.SRC_IN));
			this.arrowDrawable4.setColorFilter(new PorterDuffColorFilter(
					this.textColor, PorterDuff.Mode.SRC_IN));
			this.arrowDrawable3.setColorFilter(new PorterDuffColorFilter(
					this.textColor, PorterDuff.Mode.SRC_IN));
		} catch (Exception ex) {

		}
		// Reapplies previewTextColor and previewBackground to the shared preview view. Without
		// this call the preview would keep the old theme.
		updatePreviewPopup();
		invalidate();
	}
}
