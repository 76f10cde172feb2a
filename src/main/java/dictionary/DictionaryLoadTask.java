/*
 * Reads a UTF-8 text file on a background thread, in one of two modes chosen by whether a store
 * was given. The background work fills either a local list or the store. Only onPostExecute, which
 * runs on the main thread, writes the shared word list.
 */
package dictionary;

import android.content.Context;
import android.os.AsyncTask;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * With a store: counts the word pairs of the asset sentences.txt (one sentence a line) into it.
 * Without: reads the given word list (one word a line) into AppSettings.dictionaryWords.
 */
public class DictionaryLoadTask extends AsyncTask<File, Void, ArrayList<String>> {
	private final Context context;
	private final DictionaryStore store;

	public DictionaryLoadTask(Context context) {
		this(context, null);
	}

	public DictionaryLoadTask(Context context, DictionaryStore store) {
		this.context = context;
		this.store = store;
	}

	@Override
	protected ArrayList<String> doInBackground(File... files) {
		ArrayList<String> words = new ArrayList<String>();
		try {
			// In store mode files is not read and may be empty; otherwise files[0] must be given.
			InputStream in = store != null ? context.getAssets().open("sentences.txt") : new FileInputStream(files[0]);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (store == null) {
					if (line.trim().length() > 0) words.add(line.trim());
					continue;
				}
				// Each line starts from the marker "-s-", so its first word is paired with the
				// marker. E.g. "Hi, there!" gives the pairs (-s-, hi) and (hi, there).
				String prev = "-s-";
				for (String w : line.toLowerCase().split("[^\\p{L}]+")) {
					// A line that begins with a non-letter splits with an empty first part, which
					// is skipped here.
					if (w.length() == 0) continue;
					store.addPair(prev, w);
					prev = w;
				}
			}
			reader.close();
		} catch (Exception e) {
			// Any failure returns null, which leaves the word list untouched; in store mode, pairs
			// already added stay in the store.
			return null;
		}
		return words;
	}

	@Override
	protected void onPostExecute(ArrayList<String> words) {
		// Replaces rather than appends, so the list holds exactly one file's words.
		if (store == null && words != null) {
			AppSettings.dictionaryWords.clear();
			AppSettings.dictionaryWords.addAll(words);
		}
	}
}
