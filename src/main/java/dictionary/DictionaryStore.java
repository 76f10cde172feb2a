/*
 * Counts ordered word pairs in a two-level map from first word to following word to count; addPair
 * builds the counts and the two getters read them. All three methods lock the same instance, so
 * concurrent adds never lose an increment.
 */
package dictionary;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Word-pair counts: how often a word followed another. "-s-" stands for a sentence start.
 */
public class DictionaryStore {
	private final HashMap<String, HashMap<String, Integer>> pairs = new HashMap<String, HashMap<String, Integer>>();

	public DictionaryStore(Context context) {
	}

	public synchronized void addPair(String w1, String w2) {
		HashMap<String, Integer> next = pairs.get(w1);
		if (next == null) {
			next = new HashMap<String, Integer>();
			pairs.put(w1, next);
		}
		Integer n = next.get(w2);
		next.put(w2, n == null ? 1 : n + 1);
	}

	public synchronized HashSet<String> getFollowingWords(String word) {
		HashMap<String, Integer> next = pairs.get(word);
		// A word that never came first gives null, not an empty set; the set returned is a new
		// copy, so later adds leave it unchanged.
		return next == null ? null : new HashSet<String>(next.keySet());
	}

	public synchronized int getPairCount(String w1, String w2) {
		HashMap<String, Integer> next = pairs.get(w1);
		Integer n = next == null ? null : next.get(w2);
		return n == null ? 0 : n;
	}
}
