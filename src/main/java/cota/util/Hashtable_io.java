package cota.util;

import java.util.HashMap;

/**
 * Objects under int keys.
 */
public class Hashtable_io
{
  HashMap<Integer, Object> h = new HashMap<Integer, Object>();
  
  public Object get(int key)
  {
    return h.get(key);
  }
  
  public void put(int key, Object o)
  {
    h.put(key, o);
  }
  
  /**
   * Hands back the removed object, or null.
   */
  public Object remove(int key)
  {
    return h.remove(key);
  }
}
