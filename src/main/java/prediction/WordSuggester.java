/*
 * Picks or orders candidate next words. It uses edit distance together with counts, which arrive
 * either as a list parallel to the words or as a map.
 */
package prediction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * Ranking helpers for next-word suggestions.
 */
public class WordSuggester {

	/** The word nearest to target by edit distance; a tie goes to the higher count. */
	public static String closestWord(String target, ArrayList<String> words, ArrayList<Integer> counts) {
		// With an empty list the loop never runs and the empty string is returned. counts needs an
		// entry for every index of words.
		String best = "";
		double bestDistance = Double.MAX_VALUE;
		int bestCount = -1;
		for (int i = 0; i < words.size(); i++) {
			double d = distance(target, words.get(i));
			// An equal-distance word wins only with a strictly higher count, so among full ties
			// the earliest word stays.
			if (d < bestDistance || (d == bestDistance && counts.get(i) > bestCount)) {
				best = words.get(i);
				bestDistance = d;
				bestCount = counts.get(i);
			}
		}
		return best;
	}

	/** The keys, highest count first. */
	public static ArrayList<String> sortByFrequency(final Map<String, Integer> counts) {
		ArrayList<String> keys = new ArrayList<String>(counts.keySet());
		Collections.sort(keys, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				// Comparing b to a sorts in descending order; a key whose count is null makes
				// compareTo throw.
				return counts.get(b).compareTo(counts.get(a));
			}
		});
		return keys;
	}

	/** Levenshtein edit distance. */
	public static double distance(String a, String b) {
		// Only one row of the table is kept, and diag holds the previous row's value at j - 1. For
		// "ab" against "b" the final row[1] is 1.
		int[] row = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) row[j] = j;
		for (int i = 1; i <= a.length(); i++) {
			int diag = row[0];
			row[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int up = row[j];
				row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diag + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
				diag = up;
			}
		}
		return row[b.length()];
	}
}
