package cota.io;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import cota.util.Queue;

/**
 * Reads lines or single bytes from a stream.
 */
public class InStream
{
  InputStream in = null;
  
  public InStream(InputStream in)
  {
    this.in = in;
  }
  
  public InStream(String path) throws Throwable
  {
    this(new FileInputStream(path));
  }
  
  /**
   * Every line to the end of the stream, without its line end; blank lines are kept.
   */
  public Queue readLines() throws Throwable
  {
    Queue q = new Queue();
    
    BufferedReader r = new BufferedReader(new InputStreamReader(in));
    
    String l;
    
    while ( (l = r.readLine()) != null ) q.addObject(l);
    
    r.close();
    
    return q;
  }
  
  /**
   * Throws at the end of the stream.
   */
  public byte readByte() throws Throwable
  {
    int b = in.read();
    
    if ( b == -1 ) throw new EOFException();
    
    return (byte) b;
  }
  
  public void close() throws Throwable
  {
    in.close();
  }
}
