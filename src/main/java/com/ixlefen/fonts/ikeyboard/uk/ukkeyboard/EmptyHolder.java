/*
 * Final class with no members or state; it cannot be subclassed.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

public final class EmptyHolder
{
}
