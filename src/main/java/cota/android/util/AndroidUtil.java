/*
 * Resizes an encoded image to a fixed size. Width, height and the source bytes are set through the
 * setters, then scaleImage decodes the bytes and stretches the bitmap to exactly w by h. The
 * result is returned as JPEG bytes at quality 90.
 */
package cota.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class AndroidUtil {

	int w = 0;
	int h = 0;
	byte[] imageBytes = null;
	
	
	public void setW(int myW) {
		System.out.println("EXEC JAVA::setW: " + myW);
		w = myW;
	}
	
	public void setH(int myH) {
		System.out.println("EXEC JAVA::setH: " + myH);
		h = myH;
	}
	
	
	public void setImageBytes(byte[] myImageBytes) {
		System.out.println("EXEC JAVA: setImageBytes");
		imageBytes = myImageBytes;
	}
	
	/**
	 * Aspect ratio is not kept. For example, an 800 by 600 image with w = h = 400 is squeezed to
	 * 400 by 400. The setters must run first: imageBytes starts null, and a w or h of 0 makes
	 * createBitmap throw.
	 */
	public byte[] scaleImage() throws Throwable {
		
		Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        Bitmap resizedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resizedBitmap);
        // FILTER_BITMAP_FLAG makes the scaled drawBitmap use filtering, which gives a smoother
        // result than nearest-pixel sampling.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(image, new Rect(0,0,image.getWidth(),image.getHeight()),new Rect(0,0,w,h), paint);

        System.out.println("EXEC RESIZE " + w + "\t" + h);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.flush();
        byte[] outBytes = os.toByteArray();
        os.close();
        
        return outBytes;
		
	}
	
}
