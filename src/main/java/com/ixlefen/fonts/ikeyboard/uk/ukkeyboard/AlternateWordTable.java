/*
 * Two static, process-wide lists that have to stay the same length and in step, index for index,
 * for the pairing to hold.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import java.util.ArrayList;

/**
 * Parallel lists: alternates.get(i) is offered next to words.get(i) in the suggestion strip.
 */
public class AlternateWordTable {
	public static ArrayList<String> words = new ArrayList<String>();
	public static ArrayList<String> alternates = new ArrayList<String>();
}
