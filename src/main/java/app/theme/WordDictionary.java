/*
 * Does a blocking HTTP POST to the dictionary server and turns the comma-separated reply into an
 * array of names; every failure path yields an empty array instead of an exception. It does
 * network I/O on the calling thread, so on Android it must run off the main thread.
 */
package app.theme;

import android.app.Activity;
import android.content.Context;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/** Blocking remote lookups for NetworkLoadTask (the same request as DictionaryLoad.loadRemoteDictionaries). */
public class WordDictionary {
	/** Posts PName=pkg; the answer is a comma-separated list of file names, returned without ".txt" and spaces. */
	public String[] fetchNames(Context context, String pkg, String type) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(AppSettings.dictionaryServer
					+ "/demo/sample/KeyboardDictionary.php").openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(("PName=" + URLEncoder.encode(pkg, "UTF-8")).getBytes("UTF-8"));
			out.close();
			// Any status outside 200–299 (for example 404, which gives 4 here) returns an empty
			// array without reading the error body.
			if (c.getResponseCode() / 100 != 2) return new String[0];
			InputStream in = c.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
			in.close();
			// The body is decoded with the platform default charset; e.g. "a.txt, b .txt" splits
			// to "a.txt" and " b .txt", and the cleanup below turns those into "a" and "b".
			String[] names = body.toString().split(",");
			for (int i = 0; i < names.length; i++) names[i] = names[i].replace(".txt", "").replace(" ", "");
			return names;
		} catch (Exception e) {
			// Network, encoding and stream errors all end in the same empty result as a bad
			// status, so callers cannot tell the cases apart.
			return new String[0];
		}
	}

	public ArrayList<ThemeInfo> fetchThemes(Activity activity) {
		return new ArrayList<ThemeInfo>();
	}
}
