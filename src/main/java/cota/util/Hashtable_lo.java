package cota.util;

import java.util.HashMap;

/**
 * Objects under long keys.
 */
public class Hashtable_lo
{
  HashMap<Long, Object> h = new HashMap<Long, Object>();
  
  public Object get(long key)
  {
    return h.get(key);
  }
  
  public void put(long key, Object o)
  {
    h.put(key, o);
  }
  
  /**
   * Hands back the removed object, or null.
   */
  public Object remove(long key)
  {
    return h.remove(key);
  }
}
