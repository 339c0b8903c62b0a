/*
 * Short-lived Activity that gets one image from the user and hands it back as a file. On creation
 * it reads a flag byte from the "use_camera" file in the app's files directory. If the byte is 1
 * it launches a camera capture into a timestamped PNG under the public Pictures directory;
 * otherwise it opens an image picker. When the result arrives, the image is decoded at reduced
 * size for the screen height, re-encoded as PNG and written to "selected_image_hack.png", and the
 * activity finishes. mCurrentPhotoPath carries the camera file's path from the launch to the
 * result handler.
 */
package cota.android.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import cota.io.InStream;
import cota.io.OutStream;
import cota.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AndroidImageSelector extends Activity {
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
	 * picker result from a camera result.
	 */
	static final int SELECT_PHOTO = 0;
	static final int CAMERA_IMAGE = 1;

	Uri fileURI;
	/**
	 * Set by createImageFile before the camera starts, then read when the CAMERA_IMAGE result
	 * arrives.
	 */
	String mCurrentPhotoPath = null;
	
	/**
	 * Decodes the file twice: the first pass reads only the dimensions, the second decodes pixels
	 * with an integer sample size so the longer side fits the screen height.
	 */
	public Bitmap decodeImageToScreenDims(String myPath) throws Throwable {

		System.out.println("DECODING IMAGE AT PATH: " + myPath);
		
		File f = new File(myPath);
		System.out.println("FILE SIZE: " + f.length());
		
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
		// outHeight.
		myOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(myPath, myOptions);
		
		int w = myOptions.outWidth;
		int h = myOptions.outHeight;
		
		
		System.out.println("BITMAP ORIGINAL DIMS: " + w + " x " + h);

		int maxWH = (w > h) ? w : h;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int screenHeight = metrics.heightPixels;
	    
	    System.out.println("SCREEN HEIGHT: " + screenHeight);
	    
	    double myScale = 1.0;
	    // Example: longer side 4000, screen height 1920. Scale 1 gives 4000, scale 2 gives 2000,
	    // scale 3 gives 1333, so the loop stops at 3. BitmapFactory rounds a non-power-of-two
	    // inSampleSize down, so 3 decodes at half size.
	    while((maxWH * 1.0 / myScale) > screenHeight) {
	    	myScale += 1.0;
	    }
	    
	    System.out.println("USED SCALE: " + myScale);
	    
		
	    BitmapFactory.Options myOptions2 = new BitmapFactory.Options();
		// myScale only ever holds whole numbers, and the small addition keeps the int cast from
		// truncating one below.
		myOptions2.inSampleSize = (int) (myScale + .01);
		myOptions2.inJustDecodeBounds = false;
		Bitmap myBitmap2 = BitmapFactory.decodeFile(myPath, myOptions2);
		
		w = myBitmap2.getWidth();
		h = myBitmap2.getHeight();
		
		
		System.out.println("BITMAP REDUCED DIMS: " + w + " x " + h);
		
		return myBitmap2;
		
	}
	
/**
 * Maps a content URI to a file path by querying its MediaStore DATA column, then decodes that
 * path.
 */
private Bitmap decodeURI(Uri selectedImage) throws Throwable {
		
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		// Only the first row is read.
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String myPath = cursor.getString(columnIndex);
		cursor.close();
	    
		return decodeImageToScreenDims(myPath);
		
	}




@Override
protected void onActivityResult(int requestCode, int resultCode,
		Intent imageReturnedIntent) {
	super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	
	System.out.println("AndroidImageSelector::onActivityResult: " + requestCode + "\t" + resultCode);
	
	try {
	
		Bitmap myBitmap = null;
		
		switch (requestCode) {
		case SELECT_PHOTO:
		
			// If the user cancels, this one zero byte is written in place of image data, so the
			// output file is still replaced.
			byte[] myBytes = new byte[1];
			if (resultCode == RESULT_OK) {
				Uri selectedImage = imageReturnedIntent.getData();
				myBitmap = decodeURI(selectedImage);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				myBytes = out.toByteArray();
			} 

			// Both request codes write to this same file name, so the caller reads one location
			// whichever source was used.
			File f2 = new File(getFilesDir(),"selected_image_hack.png");
			System.out.println("FILE WRITTEN TO: " + f2.getAbsolutePath());
			
			OutStream out2 = new OutStream(new FileOutputStream(f2));
			out2.writeBytes(myBytes);
			out2.close();
			Thread.sleep(500);
			

			
			break;
			
		case CAMERA_IMAGE:
			
			byte[] myBytes2 = new byte[1];
			if (resultCode == RESULT_OK) {
				myBitmap = decodeImageToScreenDims(mCurrentPhotoPath);
    			ByteArrayOutputStream out3 = new ByteArrayOutputStream();
    			myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out3);
    			myBytes2 = out3.toByteArray();
    		} 

    		File f4 = new File(getFilesDir(),"selected_image_hack.png");
    		System.out.println("FILE WRITTEN TO: " + f4.getAbsolutePath());
			
    		OutStream out4 = new OutStream(new FileOutputStream(f4));
    		out4.writeBytes(myBytes2);
    		out4.close();

    		Thread.sleep(500);
			
			break;
		}

	} catch (Throwable err) {
		Util.printX(err);
	}

	// Runs on every result, successful or not, returning control to the activity that started this
	// one.
	finish();

}

private File createImageFile() throws IOException {
    // Create an image file name
	File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	// Creates the Pictures directory if needed, since the camera app writes the capture into it.
	storageDir.mkdirs();
    
	File image = new File(storageDir, System.currentTimeMillis() + ".png");

    // Stored so the camera result handler can find the capture, because that result is decoded
    // from this path.
    mCurrentPhotoPath = image.getAbsolutePath();
    System.out.println("WRITING TO PATH: " + mCurrentPhotoPath);
    
    return image;
}

public void cameraAction() {
	
	try {
		
		System.out.println("STARTING CAMERA INTENT");
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera app write the full image to the new file.
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
		takePictureIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

		startActivityForResult(takePictureIntent, CAMERA_IMAGE);

	} catch (Throwable err) {
		Util.printX(err);
	}
	
	
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	boolean useCamera = false;
	
	// A missing or unreadable flag file is printed and leaves useCamera false, so the picker is
	// used.
	try {
		File f = new File(getFilesDir(), "use_camera" );
		InStream in = new InStream(new FileInputStream(f));
		byte b = in.readByte();
		in.close();
		// Only the byte value 1 selects the camera; every other value opens the picker.
		if (b == 1) {
			useCamera = true;
		} else {
			useCamera = false;
		}
	} catch (Throwable err) {
		Util.printX(err);
	}
	
	if (useCamera) {
		cameraAction();
	} else {
	
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, SELECT_PHOTO);
	
	}
}
}
