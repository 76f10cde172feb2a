/*
 * Static helpers that build LayoutTable objects and read values back from them. createWithFlags
 * and createWithSize pass the same int to the two-argument constructor, then enable the flag or
 * size setting on the table and set it to that value. The reader methods forward to LayoutTable
 * getters.
 */
package app.ads2;

public final class AdRequestFactory
{
  public static LayoutTable create(int id, int value,String name)
  {
      return new LayoutTable(id,value,name);
  }
  
  public static LayoutTable createWithFlags(int id, int flags)
  {
      LayoutTable table= new LayoutTable(id, flags);
      table.setFlagEnabled(true);
      table.setFlagValue(flags);
      return table;
  }
  
  public static LayoutTable createWithSize(int id, int size)
  {
	 LayoutTable table= new LayoutTable(id,size);
	 table.setSizeEnabled(true);
     table.setSizeValue(size);
     return table;
  }

  /**
   * None of the readers checks for null, so a null table throws NullPointerException.
   */
  public static boolean isEnabled(LayoutTable adRequest)
  {
      return adRequest.isAllowed();
  }
  
  public static int getLimit(LayoutTable adRequest)
  {	  
      return adRequest.getLimitValue();
  }
  
  public static boolean isVisible(LayoutTable request)
  {	  
      return request.isVisibleFlag();
  }
  
  public static boolean isLoaded(LayoutTable adRequest)
  {
      return adRequest.isLoadedFlag();
  }
  
  public static int getPriority(LayoutTable adRequest)
  {
      return adRequest.getPriorityValue();
  }
  
}
