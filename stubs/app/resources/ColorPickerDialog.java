// Stand-in for the colour-picker library's dialog type; only its wheel-type enum is used.
package app.resources;

public class ColorPickerDialog {
	public enum ColorPickerPreset {FLOWER, CIRCLE}
}
