/*
 * Wraps an OutputStream: writeBytes hands the whole array to it in one write, and close closes it.
 */
package cota.io;

import java.io.OutputStream;

/**
 * Writes byte arrays to a stream.
 */
public class OutStream
{
  OutputStream out = null;
  
  public OutStream(OutputStream out)
  {
    this.out = out;
  }
  
  public void writeBytes(byte bytes[]) throws Throwable
  {
    out.write(bytes);
  }
  
  public void close() throws Throwable
  {
    out.close();
  }
}
