/*
 * Checks that AndroidUtil, given a PNG as bytes and a target width and height, returns JPEG bytes
 * of exactly that size, stretching a 40 by 30 picture to 100 by 20 without keeping its
 * proportions.
 */
package cota.android.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest
{
  @Test
  public void scaleImageStretchesToExactlyWByH() throws Throwable
  {
    Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    b.eraseColor(0xffcc3333);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    b.compress(Bitmap.CompressFormat.PNG, 100, png);

    AndroidUtil u = new AndroidUtil();
    u.setW(100);
    u.setH(20);
    u.setImageBytes(png.toByteArray());
    byte[] jpeg = u.scaleImage();

    // The options are passed to decoding so that outMimeType reports the format of the returned
    // bytes.
    BitmapFactory.Options o = new BitmapFactory.Options();
    Bitmap scaled = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, o);
    assertEquals("image/jpeg", o.outMimeType);
    assertEquals(100, scaled.getWidth());
    assertEquals(20, scaled.getHeight());
  }
}
