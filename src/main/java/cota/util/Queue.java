/*
 * Keeps objects in an ArrayList in the order added; doubleAt casts the element at i to Double, so
 * it needs a Double there.
 */
package cota.util;

import java.util.ArrayList;

/**
 * Objects in the order they were added.
 */
public class Queue
{
  ArrayList<Object> v = new ArrayList<Object>();
  
  public void addObject(Object o)
  {
    v.add(o);
  }
  
  public int size()
  {
    return v.size();
  }
  
  public Object elementAt(int i)
  {
    return v.get(i);
  }
  
  public double doubleAt(int i)
  {
    return ((Double) v.get(i)).doubleValue();
  }
}
