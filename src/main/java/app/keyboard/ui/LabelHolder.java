/*
 * Plain mutable holder for one text value, with no behavior.
 */
package app.keyboard.ui;

public class LabelHolder{
	public String text;
	public LabelHolder() {
	}
}
