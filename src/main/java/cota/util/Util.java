package cota.util;

public class Util
{
  /**
   * Prints the stack trace, headed by the message; the caller goes on.
   */
  public static void printX(Throwable e)
  {
    e.printStackTrace();
  }
  
  public static void printX(String s, Throwable e)
  {
    System.err.println(s);
    
    printX(e);
  }
}
