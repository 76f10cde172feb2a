/*
 * Three arrays of email layout XML ids, one per caps form, each with five entries in matching
 * order so one index selects the same variant in every array.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

public class LayoutTable {
	public static int[] emailCapsIds={R.xml.caps_email_querty0, R.xml.caps_email_querty1,R.xml.caps_email_querty2,R.xml.caps_email_querty3,R.xml.caps_email_querty4};
	public static int[] emailIds={R.xml.email_querty0,R.xml.email_querty1,R.xml.email_querty2,R.xml.email_querty3,R.xml.email_querty4};
	public static int[] emailCapsOnIds={R.xml.capson_email_querty0, R.xml.capson_email_querty1,R.xml.capson_email_querty2,R.xml.capson_email_querty3,R.xml.capson_email_querty4};
}
