package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
	@Test
	public void lettersCommitToTheEditor() {
		Host.chooseKeyboard();
		Host.Keyboard k = new Host.Keyboard();
		k.type("hello");
		assertEquals("hello", k.text());
	}
}
