/*
 * Checks DictionaryStore's word-pair counts, both loaded from the sentences.txt asset and added by
 * hand. Also checks that WordSuggester.sortByFrequency orders the following words by those counts.
 */
package dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import prediction.WordSuggester;

@RunWith(RobolectricTestRunner.class)
public class DictionaryStoreTest {

	@Test
	public void countsPairsFromAssetAndRanksNextWords() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DictionaryStore store = new DictionaryStore(context);
		// get() waits for the background load, and idling the main looper then runs anything the
		// task posts back.
		new DictionaryLoadTask(context, store).execute().get();
		shadowOf(Looper.getMainLooper()).idle();

		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("sentences.txt")));
		// Leading non-letters are stripped first so split does not yield an empty first element;
		// first[0] and first[1] are the line's first two words.
		String[] first = reader.readLine().toLowerCase().replaceAll("^[^\\p{L}]+", "").split("[^\\p{L}]+");
		reader.close();
		// -s- stands before each sentence start, so the first word of a sentence must follow it.
		assertTrue(store.getFollowingWords("-s-").contains(first[0]));
		assertTrue(store.getPairCount(first[0], first[1]) >= 1);
		// An unknown word gives null, not an empty collection.
		assertEquals(null, store.getFollowingWords("no-such-word"));

		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		for (String w : store.getFollowingWords("-s-")) counts.put(w, store.getPairCount("-s-", w));
		ArrayList<String> ranked = WordSuggester.sortByFrequency(counts);
		assertNotNull(ranked);
		assertEquals(counts.size(), ranked.size());
		// Counts must never increase along the ranked list.
		for (int i = 1; i < ranked.size(); i++)
			assertTrue(counts.get(ranked.get(i - 1)) >= counts.get(ranked.get(i)));
	}

	@Test
	public void sortByFrequencyPutsTheMostCountedPairFirst() {
		DictionaryStore store = new DictionaryStore(RuntimeEnvironment.getApplication());
		store.addPair("the", "cat");
		store.addPair("the", "dog");
		store.addPair("the", "dog");
		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		for (String w : store.getFollowingWords("the")) counts.put(w, store.getPairCount("the", w));
		// dog was added twice and cat once, so dog ranks first.
		assertEquals("dog", WordSuggester.sortByFrequency(counts).get(0));
		// Changing one letter gives a distance of 1.0.
		assertEquals(1.0, WordSuggester.distance("cat", "cut"), 0);
	}
}
