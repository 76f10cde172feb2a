package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

/**
 * Declares no members, so its instances carry no state.
 */
final public class PlaceholderHolder
{
}
