// Stand-in for the colour-picker library's dialog builder (QuadFlask colorpicker, not on a registry):
// an AlertDialog with a grid of swatches (density hues x lightness steps, plus greys) and a hex field.
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.resources.ColorPickerDialog;
import app.resources.ColorSelectListener;
import app.resources.ColorUtils;

public class ColorPickerBuilder {
	private static final float[][] STEPS = {{0.35f, 1f}, {0.65f, 1f}, {1f, 1f}, {1f, 0.7f}, {1f, 0.45f}};
	private final Context context;
	private String title, okText, cancelText;
	private int color = Color.WHITE, density = 10, editTextColor = Color.BLACK;
	private boolean showEdit;
	private ColorSelectListener selectListener;
	private ColorOkListener okListener;
	private DialogInterface.OnClickListener cancelListener;
	private EditText edit;
	private View preview;

	private ColorPickerBuilder(Context context) {
		this.context = context;
	}

	public static ColorPickerBuilder with(Context context) {
		return new ColorPickerBuilder(context);
	}

	public ColorPickerBuilder setTitle(String t) { title = t; return this; }

	public ColorPickerBuilder initialColor(int c) { color = c; return this; }

	/**
	 * The wheel type is ignored in this stub, which always draws the same grid of swatches; in the
	 * colour-picker library it chooses how the colour wheel is drawn.
	 */
	public ColorPickerBuilder wheelType(ColorPickerDialog.ColorPickerPreset type) { return this; }

	/**
	 * Density here sets the swatches per row and is raised to at least 2, so the grey row's step
	 * of 1/(density - 1) never divides by zero; in the library it sets how densely the wheel is
	 * drawn.
	 */
	public ColorPickerBuilder density(int d) { density = Math.max(2, d); return this; }

	public ColorPickerBuilder setOnColorSelectedListener(ColorSelectListener l) { selectListener = l; return this; }

	public ColorPickerBuilder setPositiveButton(String text, ColorOkListener l) { okText = text; okListener = l; return this; }

	public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener l) { cancelText = text; cancelListener = l; return this; }

	public ColorPickerBuilder showColorEdit(boolean show) { showEdit = show; return this; }

	public ColorPickerBuilder setColorEditTextColor(int c) { editTextColor = c; return this; }

	public AlertDialog build() {
		int unit = (int) (28 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(unit / 2, unit / 2, unit / 2, 0);
		for (int r = 0; r <= STEPS.length; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int i = 0; i < density; i++) {
				final int c = r < STEPS.length ? Color.HSVToColor(new float[]{360f * i / density, STEPS[r][0], STEPS[r][1]})
						: Color.HSVToColor(new float[]{0, 0, 1f - (float) i / (density - 1)});
				View swatch = new View(context);
				swatch.setBackgroundColor(c);
				swatch.setOnClickListener(v -> {
					select(c);
					if (selectListener != null) selectListener.onColorSelected(c);
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, unit, 1);
				lp.setMargins(1, 1, 1, 1);
				row.addView(swatch, lp);
			}
			root.addView(row);
		}
		preview = new View(context);
		root.addView(preview, new LinearLayout.LayoutParams(-1, unit));
		if (showEdit) {
			edit = new EditText(context);
			edit.setTextColor(editTextColor);
			edit.setSingleLine();
			root.addView(edit);
			edit.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int a, int b, int c) { }

				public void onTextChanged(CharSequence s, int a, int b, int c) { }

				public void afterTextChanged(Editable s) {
					try {
						color = Color.parseColor(s.toString().startsWith("#") ? s.toString() : "#" + s);
						preview.setBackgroundColor(color);
					} catch (IllegalArgumentException ignored) { }
				}
			});
		}
		select(color);
		AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setView(root);
		if (okText != null) b.setPositiveButton(okText, (d, w) -> {
			if (okListener != null) okListener.onClick(d, color, new Integer[]{color});
		});
		if (cancelText != null) b.setNegativeButton(cancelText, cancelListener);
		return b.create();
	}

	private void select(int c) {
		color = c;
		preview.setBackgroundColor(c);
		if (edit != null) edit.setText(ColorUtils.toHexString(c, true));
	}
}
