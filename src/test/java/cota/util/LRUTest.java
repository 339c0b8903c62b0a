/*
 * Tests the byte-array caches LRU_ib and LRU_lb: eviction of the least recently used entry when
 * the charged total would pass the limit, the charge per entry, emptying down to no newest entry,
 * refusal of a zero size and of an array over half the limit, and each class's main run as a
 * process.
 */
package cota.util;

import static org.junit.Assert.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LRUTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  // each 100-byte array is charged 24 + 8 + 48 + 100 = 180 in LRU_ib, 32 + 16 + 48 + 100 = 196 in LRU_lb

  @Test
  public void ibEvictsTheLeastRecentlyUsedAndPrintsItsHitRate() throws Throwable
  {
    LRU_ib c = new LRU_ib(3 * 180);
    c.name = "t";
    String printed = Run.printed(() -> {
      c.put(1, new byte[100]);
      c.put(2, new byte[100]);
      c.put(3, new byte[100]);
      // Putting key 3 again leaves the total at three entries' worth, so a repeated key is not
      // charged twice.
      c.put(3, new byte[100]);
      assertEquals(3 * 180, c.currentCacheSize);
      assertNotNull(c.get(1));
      // Getting 1 made it the newest, so the fourth entry pushes out 2, now the oldest.
      c.put(4, new byte[100]);
      assertNull(c.get(2));
      // With the two gets before, these bring the count to 100001, which prints the second line;
      // the single miss on 2 rounds away to 100.00%.
      for ( int i = 0; i < 99999; i++ ) assertNotNull(c.get(1));
    });
    // a line on the first get and on the 100001st
    assertEquals("ib cache t: 0M / 0M\t\t0.00% hit\nib cache t: 0M / 0M\t\t100.00% hit\n", printed);
    // emptied, it holds on to no evicted entry
    for ( int i = 0; i < 3; i++ ) c.removeOldest();
    assertNull(c.newest);
  }

  @Test
  public void lbEvictsTheLeastRecentlyUsed() throws Throwable
  {
    LRU_lb c = new LRU_lb(3 * 196);
    // A key above the int range shows that long keys are kept whole.
    c.put(1L << 40, new byte[100]);
    c.put(2, new byte[100]);
    c.put(3, new byte[100]);
    c.put(3, new byte[100]);
    assertEquals(3 * 196, c.currentCacheSize);
    assertNotNull(c.get(1L << 40));
    c.put(4, new byte[100]);
    assertNull(c.get(2));
    assertNotNull(c.get(3));
    for ( int i = 0; i < 3; i++ ) c.removeOldest();
    assertNull(c.newest);
  }

  @Test
  public void aZeroSizeIsRefusedAndAnArrayOverHalfTheSizeNotStored() throws Throwable
  {
    for ( Run.Call zero : new Run.Call[] { () -> new LRU_ib(0), () -> new LRU_lb(0) } )
    {
      try
      {
        zero.call();
        fail();
      }
      catch ( Throwable e )
      {
        assertEquals("STARTING WITH CACHE SIZE OF ZERO", e.getMessage());
      }
    }

    LRU_ib ib = new LRU_ib(1000);
    ib.put(1, new byte[501]);
    // 501 is over half of 1000, so nothing is stored or charged.
    assertEquals(0, ib.currentCacheSize);

    LRU_lb lb = new LRU_lb(1000);
    assertEquals("ARRAY TOO LARGE TO FIT IN THE CACHE!!!!!!\n", Run.printed(() -> lb.put(1, new byte[501])));
    assertEquals(0, lb.currentCacheSize);
  }

  @Test
  public void mainPrintsTheChargedSizeBesideTheHeapGrowth() throws Exception
  {
    // Main charges 99M in all; the heap growth is only checked to be over 90M.
    Pattern line = Pattern.compile("charged: 99M\t\theap grew: (\\d+)\\.0M\n");
    for ( String[] args : new String[][] { { "cota.util.LRU_ib", "24" }, { "cota.util.LRU_lb", "32" } } )
    {
      String out = new Run(folder.getRoot(), args).out;
      Matcher m = line.matcher(out);
      assertTrue(out, m.matches());
      // the 1000-byte arrays alone take over 90M
      assertTrue(out, Integer.parseInt(m.group(1)) > 90);
    }
  }
}
