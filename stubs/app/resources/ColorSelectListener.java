// Stand-in for the colour-picker library's colour-selected listener (QuadFlask colorpicker, not on a registry).
package app.resources;

public interface ColorSelectListener {
	void onColorSelected(int selectedColor);
}
