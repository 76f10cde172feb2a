/*
 * Guesses a word from a sequence of typed characters. The first character is kept, and later
 * characters are chosen in order while the result stays a prefix of some word in the list. predict
 * seeds two-letter candidates, and expandCandidates grows them one character per level until
 * candidates reach the last typed character. bestWord and suggestions persist between calls.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class WordPredictor {
	public String bestWord = "";
	public String[] words;
	
	private ArrayList<String> wordList;
	char[] inputChars;
	int inputIndex;
	String firstChar;
	String lastChar;
	ArrayList<String> suggestions;
	
	public WordPredictor(String[] words)
	{
		suggestions=new ArrayList<String>();
		this.words=words;
		// Throws on an empty array. This value remains the answer until some prediction finds a
		// candidate.
		bestWord=words[0];
	}

	private boolean matchesPrefixAndLastChar(char[] prefix)
	{
		String check="";
		boolean hasMatch=false;
		for(char c:prefix)
			check+=c;
		
		// An empty wordList gives false.
		for(String word:wordList)
		{
			hasMatch=(word.startsWith(check) && word.endsWith(lastChar));
			if(hasMatch)
				break;
		}
		return hasMatch;
	}

	@SuppressWarnings("unused")
	private boolean hasPrefixMatch(char[] prefix, boolean fullSearch)
	{
		String check="";
		boolean hasMatch=false;
		for(char c:prefix)
			check+=c;
		
		for(String word:wordList)
		{
			hasMatch=word.startsWith(check);
			if(hasMatch)
				break;
		}
		return hasMatch;
	}
	
	private void expandCandidates( ArrayList<WordCandidate> candidates)
	{
		ArrayList<WordCandidate> nextCandidates=new ArrayList<WordCandidate>();
		for(WordCandidate candidate:candidates)
		{
			// A candidate using the last typed character is finished. It is only known to be a
			// prefix of some word, not a whole word.
			if(candidate.position+1==inputChars.length)
			{
				suggestions.add(candidate.word);
				continue;
			}
			// Any later character may be skipped, so the number of candidates can grow at each
			// level.
			for(int i=candidate.position+1;i < inputChars.length; i++)
			{
				char[] input=(candidate.word+inputChars[i]).toCharArray();
				if(hasPrefixMatch(input,false))
				{
					nextCandidates.add(new WordCandidate(candidate.word+inputChars[i], i));
				}
			}
		}
		// Once no candidate can grow, the best word is the last finished one. If none finished,
		// the first candidate of this final level is used, and the whole level becomes
		// suggestions.
		if(nextCandidates.size()<1)
		{
			if(suggestions.size()>0)
			{
				bestWord=suggestions.get(suggestions.size()-1);
			}
			else
			{
				bestWord=candidates.get(0).word;
				for(WordCandidate c:candidates)
				{
					suggestions.add(c.word);
				}
			}
		}
		else
			expandCandidates(nextCandidates);
	}
	
	public String predict(ArrayList<String> wordList, int length, char[] charSequence)
	{
		inputChars=charSequence;
		this.wordList=wordList;
		// Needs at least one character. For "cxat" with wordList ["cat"], "ca" is seeded because
		// "cat" starts with it and ends with "t". Expansion adds "t" at index 3, which is the last
		// one, so bestWord becomes "cat".
		firstChar=""+charSequence[0];
		lastChar=""+charSequence[charSequence.length-1];
		ArrayList<WordCandidate> candidates=new ArrayList<WordCandidate>();
		inputIndex=1;
		while(inputIndex<inputChars.length)
		{
			char[] input=(firstChar+inputChars[inputIndex]).toCharArray();
			if(matchesPrefixAndLastChar(input))
			{
				if(!candidates.contains((firstChar+inputChars[inputIndex])))
				{
					candidates.add(new WordCandidate(firstChar+inputChars[inputIndex], inputIndex));
				}
			}
			inputIndex++;
		}
		// Cleared only here, so when no seed is found the suggestions are empty and bestWord keeps
		// its earlier value.
		suggestions.clear();
		if(candidates.size()>0)
		{
			expandCandidates(candidates);
		}
		return bestWord;
	}
	
	public ArrayList<String> getSuggestions()
	{
		if(suggestions!=null)
		{
			// Duplicates are removed through a HashSet, so the returned order is not the order in
			// which suggestions were found.
			Set<String> unique=new HashSet<String>();
			unique.addAll(suggestions);
			suggestions.clear();
			suggestions.addAll(unique);
			return suggestions;
		}
		return suggestions;
	}
}
