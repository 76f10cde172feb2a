/*
 * Callback interface that hands a caller a loaded theme list, an array of names, or whether the
 * network is reachable.
 */
package app.theme;

import java.util.ArrayList;

/** Results of NetworkLoadTask and of DictionaryLoad's remote list. */
public interface DictionaryLoadListener {
	void onThemesLoaded(ArrayList<ThemeInfo> themes);

	void onNamesLoaded(String[] names);

	void onNetworkState(boolean online);
}
