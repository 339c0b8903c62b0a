/*
 * Holds a string and an int as two public fields, set together.
 */
package cota.util;

public class PairSI
{
  public String x;
  public int y;
  
  public PairSI(String x, int y)
  {
    this.x = x;
    this.y = y;
  }
}
