// Stand-in for the colour-picker library's positive-button listener (QuadFlask colorpicker, not on a registry).
package colorpicker;

import android.content.DialogInterface;

public interface ColorOkListener {
	void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
