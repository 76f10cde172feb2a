/*
 * Keyboard that reports a caller-given total height and splits it into equal rows, four or five
 * depending on type and AppSettings.layoutVariant. The constructor sets rowHeight and rowGap
 * before calling setKeyHeight, because setKeyHeight reads both to restack the keys.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.List;

public class AnimeKeyboard extends Keyboard {
	int shiftOffset;
	int type = 0;
	int keyboardHeight;
	int rowHeight;
	int rowGap;
	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
			XmlResourceParser parser)
	{
		return super.createKeyFromXml(res, parent, x, y, parser);
	}
	@Override
	public int getHeight() {
		return keyboardHeight;
	}
	public AnimeKeyboard(Context context, int layoutTemplateResId, int height,int type)
	{
		super(context, layoutTemplateResId);
		this.type = type;
		this.keyboardHeight = height;

		if (type == 0) {
			// these layout modes use five rows instead of four
			if (AppSettings.layoutVariant == 21
					||  AppSettings.layoutVariant == 37
					||  AppSettings.layoutVariant == 44) {
				// With height 800, rows are 160 px here and 200 px in the four-row branches;
				// integer division drops any remainder.
				rowHeight = height/5;
			}
			else {
				rowHeight = height/4;
			}
		} else {
			rowHeight = height/4;
		}
		rowGap = 0;
		getKeyHeight();
		getVerticalGap();
		setKeyHeight(rowHeight);
		getNearestKeys(0,0);
	}
	@Override
	public int[] getNearestKeys(int x, int y)
	{
		List<Key> keylist=getKeys();
		Key[] keys = keylist.toArray(new Key[keylist.size()]);
		int keyIndex = 0;
		for(Key key:keys)
		{
			if(key.isInside(x, y))
			{
				return new int[]{keyIndex};
			}
			keyIndex++;
		}
		return new int[0];
	}

	@Override
	protected void setKeyHeight(int newHeight)
	{
		// Expects getKeys in row order with y never decreasing: each rise in y moves shiftOffset
		// down one row, so rows at 0, 54 and 108 land at 0, 200 and 400 with 200 px rows, and
		// top-row keys keep y 0. shiftOffset is never reset, so a second call pushes the rows
		// lower still.
		int previous = 0;
		for(Key key:getKeys())
		{
			key.height = newHeight;
			if(key.y !=0)
			{
			if((key.y - previous) > 0) {
				shiftOffset += rowHeight + rowGap;
				previous = key.y;
			}
			key.y = shiftOffset;
		}
		}
		super.setKeyHeight(newHeight);
	}
}
