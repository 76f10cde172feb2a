/*
 * Callback fed by StateHolder's accelerometer listener with shake strength and raw axis readings.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

public interface ExtraKeyListener
{
	public void onShake(float strength);
	public void onMotion(float x, float y, float z);
}
