/*
 * Three index constants, 0 to 2, and a three-entry int array that they can index.
 */
package app.ads2;

public final class IndexConstants
{
  public static final int INDEX_FIRST=0;
  public static final int INDEX_SECOND=1;
  public static final int INDEX_THIRD=2;
  public static final int[] RESOURCE_IDS= new int[]{0x7F020023,
	      0x7F020024,
	      0x7F020025};
}
