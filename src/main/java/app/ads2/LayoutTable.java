/*
 * Mutable holder for one entry, with the id, value and name fixed at construction and the two
 * switch-and-value pairs set afterwards through setters.
 */
package app.ads2;

/**
 * The entry AdRequestFactory builds and reads: an id, a value, an optional name, and two
 * switch-and-value pairs (flag: allowed/limit; size: visible/priority). Loaded means it was made
 * with a name.
 */
public final class LayoutTable
{
  private final int id;
  private final int value;
  private final String name;
  /**
   * Both pairs stay false and 0 until a setter is called.
   */
  private boolean flagEnabled;
  private int flagValue;
  private boolean sizeEnabled;
  private int sizeValue;

  public LayoutTable(int id, int value, String name)
  {
    this.id = id;
    this.value = value;
    this.name = name;
  }

  public LayoutTable(int id, int value)
  {
    this(id, value, null);
  }

  public void setFlagEnabled(boolean enabled) { this.flagEnabled = enabled; }
  public void setFlagValue(int value) { this.flagValue = value; }
  public void setSizeEnabled(boolean enabled) { this.sizeEnabled = enabled; }
  public void setSizeValue(int value) { this.sizeValue = value; }

  public boolean isAllowed() { return flagEnabled; }
  public int getLimitValue() { return flagValue; }
  /**
   * The size pair is read back under different names: isVisibleFlag returns sizeEnabled and
   * getPriorityValue returns sizeValue.
   */
  public boolean isVisibleFlag() { return sizeEnabled; }
  /**
   * The two-argument constructor always yields false here.
   */
  public boolean isLoadedFlag() { return name != null; }
  public int getPriorityValue() { return sizeValue; }
}
