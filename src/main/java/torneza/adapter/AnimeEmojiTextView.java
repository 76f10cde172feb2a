/*
 * A TextView that keeps the Context it was built with and, while constructing, creates an image
 * getter that maps an image name to a drawable resource in the app's package.
 */
package torneza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnimeEmojiTextView extends TextView
{

	private Context context;

	public AnimeEmojiTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Resolves emoji names to drawables scaled to 125%; the getter is not kept
		new Html.ImageGetter()
		{
			public Drawable getDrawable(String source)
			{
				int resID = getResources().getIdentifier(source, "drawable", getViewContext(AnimeEmojiTextView.this).getPackageName());
				Drawable drawable = getResources().getDrawable(resID);
				// A 40 by 30 drawable gets bounds of 50 by 37, since each side is multiplied by
				// 1.25 and then truncated.
				drawable.setBounds(0, 
								0, 
								(int)(drawable.getIntrinsicWidth() * 1.25D), 
								(int)(drawable.getIntrinsicHeight() * 1.25D));
				return drawable;
				
			}
		};
		this.context = context;
	}
	static Context getViewContext(AnimeEmojiTextView tv)
	{
		return tv.context;
	}
}
