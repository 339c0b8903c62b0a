package cota.util;

public class Util
{
  /**
   * Prints the stack trace; the caller goes on.
   */
  public static void printX(Throwable e)
  {
    e.printStackTrace();
  }
  
  /**
   * The same, headed by the message.
   */
  public static void printX(String s, Throwable e)
  {
    System.err.println(s);
    
    printX(e);
  }
}
