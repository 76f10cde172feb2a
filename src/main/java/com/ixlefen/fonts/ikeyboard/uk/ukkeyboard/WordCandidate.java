/*
 * Partial word built from typed characters, plus the index of the last character it used.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

public class WordCandidate
{
	public String word;
	public int position;
	public WordCandidate(String word, int index)
	{
		this.word=word;
		this.position=index;
	}
}
