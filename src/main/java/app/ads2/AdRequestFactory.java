package app.ads2;

public final class AdRequestFactory
{
  public static LayoutTable create(int i, int j,String k)
  {
      return new LayoutTable(i,j,k);
  }
  
  /**
   * Unlike create, this marks its field enabled after construction. The value goes both to the
   * constructor and to the setter.
   */
  public static LayoutTable createWithFlags(int i, int flags)
  {
      LayoutTable localLayoutTable= new LayoutTable(i, flags);
      localLayoutTable.setFlagEnabled(true);
      localLayoutTable.setFlagValue(flags);
      return localLayoutTable;
  }
  
  public static LayoutTable createWithSize(int i, int size)
  {
	 LayoutTable localLayoutTable= new LayoutTable(i,size);
	 localLayoutTable.setSizeEnabled(true);
     localLayoutTable.setSizeValue(size);
     return localLayoutTable;
  }

  /**
   * These accessors forward to LayoutTable, so a null argument throws NullPointerException.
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
