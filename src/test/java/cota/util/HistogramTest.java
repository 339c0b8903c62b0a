package cota.util;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class HistogramTest
{
  static final int WHITE = 0xffffffff;

  @Test
  public void paintDrawsTheValuesAsBoxesAndPrintsTheMean() throws Throwable
  {
    Histogram h = new Histogram("test", 300, 200);
    try
    {
      assertTrue(h.isShowing());
      h.addValue(0.0025);
      h.addValue(0.0025);
      h.addValue(0.5);
      h.addValue(1);
      BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);

      // the window's own repaint may print it too
      String printed = Run.printed(() -> h.paint(image.getGraphics()));
      assertTrue(printed, printed.contains("MEAN: 0.37625\n"));

      // drawable height 200 - 2*40 = 120, box width 260/200: box 0 is the tallest, box 100 half of it
      assertEquals(WHITE, image.getRGB(20, 38));
      assertNotEquals(WHITE, image.getRGB(20, 41));
      assertEquals(WHITE, image.getRGB(150, 98));
      assertNotEquals(WHITE, image.getRGB(150, 101));
      // 1 lands in box 200, which is not drawn
      assertEquals(WHITE, image.getRGB(279, 158));
    }
    finally
    {
      h.dispose();
    }
  }

  @Test
  public void rulesOfMinMaxAndOutOfRangeValues() throws Throwable
  {
    Histogram h = new Histogram("test", 300, 200);
    try
    {
      assertEquals(Double.MAX_VALUE, h.min(), 0);
      h.addValue(-0.5);
      h.addValue(-0.25);
      assertEquals(-0.5, h.min(), 0);
      assertEquals(0, h.max(), 0);

      // an out-of-range value throws inside paint, where it is caught and logged
      String printed = Run.printed(() -> h.paint(new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB).getGraphics()));
      assertTrue(printed, printed.contains(" PROBLEM WITHIN XYDisplay::paint\n"));
      assertTrue(printed, printed.contains("java.lang.ArrayIndexOutOfBoundsException"));
    }
    finally
    {
      h.dispose();
    }
  }
}
