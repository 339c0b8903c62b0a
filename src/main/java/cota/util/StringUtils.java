package cota.util;

import java.util.Locale;

public class StringUtils
{
  /**
   * Every field between separators, empty ones and a last empty one included.
   */
  public static Queue split(String s, char c)
  {
    Queue q = new Queue();
    
    int start = 0;
    
    int k;
    
    while ( (k = s.indexOf(c, start)) != -1 )
    {
      q.addObject(s.substring(start, k));
      
      start = k + 1;
    }
    
    q.addObject(s.substring(start));
    
    return q;
  }
  
  /**
   * Index of the last w in s that starts at or before from, ignoring case, or -1.
   */
  public static int findWithoutCaseBackwards(String s, String w, int from)
  {
    for ( int i = Math.min(from, s.length() - w.length()); i >= 0; i-- )
    {
      if ( s.regionMatches(true, i, w, 0, w.length()) ) return i;
    }
    
    return -1;
  }
  
  /**
   * The number with two decimals, as "12.50".
   */
  public static String formatPrice(double d)
  {
    return String.format(Locale.ROOT, "%.2f", d);
  }
}
