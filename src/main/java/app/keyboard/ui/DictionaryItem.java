/*
 * Holds one dictionary row: its display name and whether it is already available.
 */
package app.keyboard.ui;

public class DictionaryItem {

	public String name;
	public boolean available;

	public DictionaryItem(String name, boolean available) {
		this.name = name;
		this.available = available;
	}

}
