/*
 * Collects double values and draws them as a normalized histogram in an AWT window. paint sorts
 * the values into 200 equal bins over the fixed range 0 to 1, scales the bins to unit area, and
 * stretches the tallest bar to the drawable height. It also prints the mean of the values on each
 * repaint.
 */
package cota.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;

public class Histogram extends Frame
{
  Queue q = new Queue();

  /**
   * The window is sized and shown at once, so values added later show up on the next repaint.
   */
  public Histogram(String name, int w, int h) throws Throwable
  {
    super(name);
    
    resize(w, h);
    
    show();
  }
  
  public void addValue(double v)
  {
    q.addObject(v);
  }
  
  /**
   * Returns Double.MAX_VALUE when no values have been added.
   */
  public double min()
  {
    double min = Double.MAX_VALUE;

    for ( int i = 0; i < q.size(); i++ )
    {
      double v = q.doubleAt(i);

      if ( v < min ) min = v;
    }

    return min;
  }

  /**
   * Starts from 0, so it returns 0 for an empty queue or when all values are negative.
   */
  public double max()
  {
    double max = 0;

    for ( int i = 0; i < q.size(); i++ )
    {
      double v = q.doubleAt(i);
      
      if ( v > max ) max = v;
    }

    return max;
  }
  
  public void paint(Graphics g)
  {
    try
    {
      Dimension d = size();
      
      int width = d.width;
      
      int height = d.height;
      
      g.setColor(new Color(255,255,255));
      
      g.fillRect(0, 0, width, height);
      
      int numBoxes = 200;
  
      double min = 0;
      
      double max = 1;
      
      double boxWidth = (max - min) / numBoxes;
      
      // One slot beyond numBoxes is allocated, and the area and drawing loops never read it.
      int counts[] = new int[numBoxes+1];
      
      double sum = 0;
      
      for ( int i = 0; i < q.size(); i++ )
      {
        // A bin index comes from the value's offset from min divided by the bin width of 0.005.
        int boxNum = (int)((q.doubleAt(i) - min) / boxWidth);
        
        counts[boxNum]++;
        
        sum += q.doubleAt(i);
      }
      
      // With no values this divides 0 by 0 and prints NaN.
      System.out.println("MEAN: " + sum/q.size());

      double area = 0;

      for ( int i = 0; i < numBoxes; i++ )
      {
        area = area + counts[i]*boxWidth;
      }
      
      double maxBoxValue = 0;
      
      double boxValues[] = new double[numBoxes+1];
      
      // normalize counts so that the histogram has unit area
      for ( int i = 0; i < numBoxes; i++ )
      {
        // Dividing by the area makes the bars sum to unit area; 100 values in one bin give an area
        // of 0.5 and a bin value of 200.
        boxValues[i] = counts[i]/area;
        
        if ( boxValues[i] > maxBoxValue ) maxBoxValue = boxValues[i];
      }
      
      int lrMargin = 20;

      int tbMargin = 40;
      
      double drawableWidth = width - 2*lrMargin;

      double drawableHeight = height - 2*tbMargin;
      
      double histogramArea = 0;
      
      for ( int i = 0; i < numBoxes; i++ )
      {  
        // left and right come from i and i+1, so neighbouring bars share an edge with no gap from
        // rounding.
        int left = lrMargin + (int)(i*drawableWidth/numBoxes);
        
        int right = lrMargin + (int)((i+1)*drawableWidth/numBoxes);

        // Heights are scaled against the tallest bin, which fills the whole drawable height.
        int h = (int)(boxValues[i] * drawableHeight/maxBoxValue);

        int top = height - tbMargin - h;
        
        histogramArea += h*drawableWidth/numBoxes;
        
        g.setColor(new Color(175, 175, 145));
        
        g.fillRect(left, top, right-left, h);  

        g.setColor(new Color(155, 155, 125));
        
        g.drawRect(left, top, right-left, h);
      }
    }
    catch ( Throwable e )
    {
      Util.printX(" PROBLEM WITHIN XYDisplay::paint", e);
    }
  }
}
