/*
 * Builds all its content in the constructor. The title feature is requested before setContentView,
 * as the platform requires, and the text view is looked up only after the layout is set. Callers
 * just show the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

/** Untitled progress dialog: moving dots over the message, written in the given colour. */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context, String msg, int color) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		TextView text = (TextView) findViewById(R.id.loadingText);
		text.setText(msg);
		text.setTextColor(color);
	}
}
