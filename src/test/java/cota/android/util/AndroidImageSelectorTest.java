/*
 * Drives AndroidImageSelector under Robolectric. A file named use_camera in the app's files folder
 * decides whether it starts a gallery pick or a camera capture, and a stub media store answers the
 * picked Uri with a file path. Each test feeds a result back and reads the scaled picture from
 * selected_image_hack.png. The cases cover gallery and camera scaling, a cancelled result, and
 * which use_camera contents choose the camera.
 */
package cota.android.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidImageSelectorTest
{
  /** The media store: answers the DATA column with the path it is given as the Uri's path. */
  public static class MediaStoreProvider extends ContentProvider
  {
    public boolean onCreate() { return true; }
    public Cursor query(Uri u, String[] c, String s, String[] a, String o)
    {
      // The row has a single value, the Uri's path, so one projected column is assumed and the
      // selector reads back the path it was handed.
      MatrixCursor m = new MatrixCursor(c);
      m.addRow(new Object[] { u.getPath() });
      return m;
    }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  static void writePicture(File f, int w, int h) throws Exception
  {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    b.eraseColor(0xff3366cc);
    FileOutputStream out = new FileOutputStream(f);
    b.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
  }

  static void useCamera(byte... bytes) throws Exception
  {
    // Replaces use_camera with exactly these bytes; the selector reads it at setup to choose
    // camera or gallery.
    Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "use_camera").toPath(), bytes);
  }

  /** How many of this process's open file descriptors point at f. */
  static long openDescriptors(File f) throws Exception
  {
    // Each /proc/self/fd link is compared with this resolved path, so a /proc file system is
    // needed.
    Path real = f.toPath().toRealPath();
    try ( Stream<Path> fds = Files.list(Paths.get("/proc/self/fd")) )
    {
      return fds.filter(fd -> {
        // A descriptor that closed while listing, or is not a link, counts as not matching.
        try { return Files.readSymbolicLink(fd).equals(real); } catch ( Exception e ) { return false; }
      }).count();
    }
  }

  static Bitmap selected(Activity a)
  {
    return BitmapFactory.decodeFile(new File(a.getFilesDir(), "selected_image_hack.png").getPath());
  }

  @Test
  public void galleryPictureIsScaledToTheScreenHeight() throws Exception
  {
    Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
    writePicture(picture, 1000, 600);

    AndroidImageSelector a = Robolectric.buildActivity(AndroidImageSelector.class).setup().get();
    Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    assertEquals("image/*", pick.getType());

    // The data Uri carries the picture's file path as its own path, which the stub hands back.
    shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://media" + picture.getPath())));

    // the screen is 470 high: 1000 / 2 is still taller, 1000 / 3 fits
    Bitmap b = selected(a);
    // 1000 by 600 divided by 3 gives 333 by 200, the width truncated.
    assertEquals(333, b.getWidth());
    assertEquals(200, b.getHeight());
    assertTrue(a.isFinishing());
  }

  @Test
  public void cameraPictureIsScaledToTheScreenHeight() throws Exception
  {
    useCamera((byte) 1);

    AndroidImageSelector a = Robolectric.buildActivity(AndroidImageSelector.class).setup().get();
    // Setup has read use_camera and closed it again: no descriptor of this process still points at
    // it.
    assertEquals(0, openDescriptors(new File(a.getFilesDir(), "use_camera")));
    Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    // The selector names where the camera writes; the test writes a 300 by 940 picture there in
    // its place.
    Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    writePicture(new File(output.getPath()), 300, 940);

    shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);

    Bitmap b = selected(a);
    // 940 halved is 470, the screen height, so the divisor is 2 and the width 300 becomes 150.
    assertEquals(150, b.getWidth());
    assertEquals(470, b.getHeight());
    assertTrue(a.isFinishing());
  }

  @Test
  public void aCancelledResultLeavesOneZeroByte() throws Exception
  {
    for ( byte use : new byte[] { 0, 1 } )
    {
      useCamera(use);
      AndroidImageSelector a = Robolectric.buildActivity(AndroidImageSelector.class).setup().get();
      shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

      // Whether gallery or camera was started, cancelling leaves the output file holding one zero
      // byte.
      assertArrayEquals(new byte[1], Files.readAllBytes(new File(a.getFilesDir(), "selected_image_hack.png").toPath()));
      assertTrue(a.isFinishing());
    }
  }

  @Test
  public void onlyAFirstByteOfOneAsksForTheCamera() throws Exception
  {
    for ( byte[] use : new byte[][] { {}, { 2 }, { 0, 1 } } )
    {
      useCamera(use);
      AndroidImageSelector a = Robolectric.buildActivity(AndroidImageSelector.class).setup().get();
      // An empty file, a first byte of 2, and a first byte of 0 followed by 1 all start the
      // gallery pick.
      assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }
  }
}
