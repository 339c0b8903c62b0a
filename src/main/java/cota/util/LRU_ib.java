/*
 * Caches byte arrays under int keys and evicts the least recently used ones once a byte budget is
 * exceeded. A hash table maps keys to nodes of a doubly linked list that runs from oldest to
 * newest. put appends at the newest end and evicts from the oldest end, and get moves hits to the
 * newest end. Each entry is charged its array length plus a fixed overhead, and get keeps a moving
 * average of the hit rate.
 */
package cota.util;

public class LRU_ib
{
  /**
   * List node holding one cached array; olderObject points toward oldest, newerObject toward
   * newest.
   */
  private class CacheObject
  {
    int key = 0;    
    byte bytes[] = null;
    CacheObject olderObject = null;
    CacheObject newerObject = null;
    
    public CacheObject(int key, byte bytes[])
    {
      this.key = key;
      this.bytes = bytes;
    }
  }
  
  static final int hitRateAveragePeriod = 10000;
  // smoothing factor of the exponential moving average of the hit rate
  static final double hitRateExponent = 2.0/(hitRateAveragePeriod+1);

  /**
   * Added with the fixed 8 and 48 to each array's length when charging an entry; main overwrites
   * it from its first argument.
   */
  static int kMemoryFudge = 24;
  
  long currentCacheSize = 0;
  public long maxCacheSize = 0;
  Hashtable_io f = new Hashtable_io();
    
  CacheObject newest = null;
  CacheObject oldest = null;
  
  public double averageHitRate = 0;
  
  public String name = "";

  int count = 0;

  /**
   * A zero budget is refused; with it, every put would be rejected or evicted.
   */
  public LRU_ib(long maxCacheSizeInBytes) throws Throwable
  {
    if ( maxCacheSizeInBytes == 0 ) throw new Throwable("STARTING WITH CACHE SIZE OF ZERO");
    
    maxCacheSize = maxCacheSizeInBytes;
  }
  
  /**
   * Returns null on a miss and leaves the list unchanged.
   */
  public byte[] get(int key)
  {
    byte ret[] = null;
    
    CacheObject o = (CacheObject) f.get(key);
    
    // Prints stats on the first call and on every 100000th call after it.
    if ( count % 100000 == 0 )
    {
      System.out.println("ib cache " + name + ": " +
                         currentCacheSize/1024/1024 + "M" + " / " +
                         maxCacheSize/1024/1024 + "M" + "\t\t" +
                         StringUtils.formatPrice(averageHitRate*100.0) + "% hit");
    }
    
    count++;
    
    if ( o != null )
    {
      // move the hit object to the newest end of the list
      if ( o != newest )
      {
        CacheObject older = o.olderObject;
        
        CacheObject newer = o.newerObject;
        
        if ( newer != null ) newer.olderObject = older;
        
        if ( older != null ) older.newerObject = newer;
        
        // When the hit node was oldest, its newer neighbour becomes oldest before the node moves
        // to the newest end.
        if ( oldest == o ) oldest = newer;
        
        o.newerObject = null;
        
        o.olderObject = newest;
        
        if ( newest != null ) newest.newerObject = o;
        
        newest = o;              
      }
      
      // Exponential moving average with weight 2/10001; from 0, one hit raises it to about 0.0002,
      // and each miss decays it by the same factor.
      averageHitRate = averageHitRate*(1.0-hitRateExponent) + hitRateExponent;
      
      ret = o.bytes;      
    }
    else
    {
      averageHitRate = averageHitRate*(1.0-hitRateExponent);
    }
    
    return ret;
  }
  
  /**
   * Unlinks the node, refunds its charge, and returns whether the key was present.
   */
  public boolean remove(int key)
  {
    CacheObject o = (CacheObject) f.remove(key);
    
    if ( o != null )
    {
      CacheObject older = o.olderObject;
      
      CacheObject newer = o.newerObject;
      
      if ( newer != null ) newer.olderObject = older;
      
      if ( older != null ) older.newerObject = newer;      
      
      // The refund must match the charge added in put, or currentCacheSize drifts.
      currentCacheSize -= kMemoryFudge + 8 + 48 + o.bytes.length;
      
      if ( newest == o ) newest = older;
      
      if ( oldest == o ) oldest = newer;
    }
    
    return o != null;
  }
  
  /**
   * Evicts the head of the list; when it was the only node, both ends become null.
   */
  public void removeOldest()
  {
    CacheObject o = oldest;
    
    if ( o != null )
    {
      f.remove(o.key);
      
      CacheObject newer = o.newerObject;
      
      if ( newer != null ) newer.olderObject = null;
            
      currentCacheSize -= kMemoryFudge + 8 + 48 + o.bytes.length;
      
      oldest = newer;
      
      if ( newest == o ) newest = null;
    }
  }
  
  public void put(int key, byte bytes[])
  {
    // Arrays larger than half the budget are dropped without notice and are never cached.
    if ( bytes.length > maxCacheSize/2 ) return;

    // Removing first refunds the old charge when a key is replaced, so it is not counted twice.
    remove(key);
    
    // With a fudge of 24, a 1000-byte array costs 1080 bytes.
    currentCacheSize += kMemoryFudge + 8 + 48 + bytes.length;
    
    CacheObject o = new CacheObject(key, bytes);
    
    f.put(key, o);
    
    if ( newest != null ) newest.newerObject = o;

    o.olderObject = newest;
      
    newest = o;               
    
    if ( oldest == null ) oldest = o;
    
    while ( currentCacheSize > maxCacheSize ) removeOldest();
  }
  
  public static void main(String args[])
  {
    kMemoryFudge = Integer.parseInt(args[0]);

    System.gc();

    Runtime r0 = Runtime.getRuntime();

    double free0 = r0.freeMemory()/1024/1024;

    double total0 = r0.totalMemory()/1024/1024;

    double d = total0 - free0;

    try
    {
      // 200000 arrays of 1000 bytes fill the 100M cache twice over.
      LRU_ib cache = new LRU_ib(100*1024*1024);

      // At 1080 bytes each, 97090 entries fit in 104857600 bytes, so the oldest 102910 are
      // evicted.
      for ( int i = 0; i < 200000; i++ ) cache.put(i, new byte[1000]);

      System.gc();

      double d1 = r0.totalMemory()/1024/1024 - r0.freeMemory()/1024/1024;

      // Prints the charged size next to the measured heap growth so the two can be compared; the
      // charged size here is 99M because of integer division.
      System.out.println("charged: " + cache.currentCacheSize/1024/1024 + "M" + "\t\t" +
                         "heap grew: " + (d1 - d) + "M");
    }
    catch ( Throwable e )
    {
      Util.printX(e);
    }
  }
}
