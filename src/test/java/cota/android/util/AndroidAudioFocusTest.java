/*
 * Checks under Robolectric that AndroidAudioFocus asks the audio manager for lasting focus on the
 * music stream with itself as the listener, then gives focus back through that same listener.
 */
package cota.android.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class AndroidAudioFocusTest
{
  @Test
  public void audioFocusIsAskedForAndGivenBackUnderOneListener()
  {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    // The shadow records the last focus request and the last abandoned listener, which the
    // assertions read back.
    ShadowAudioManager audio = shadowOf((AudioManager) a.getSystemService(Context.AUDIO_SERVICE));

    AndroidAudioFocus focus = new AndroidAudioFocus(a);
    focus.requestFocus();
    ShadowAudioManager.AudioFocusRequest r = audio.getLastAudioFocusRequest();
    assertSame(focus, r.listener);
    assertEquals(AudioManager.STREAM_MUSIC, r.streamType);
    assertEquals(AudioManager.AUDIOFOCUS_GAIN, r.durationHint);

    focus.abandonFocus();
    assertSame(focus, audio.getLastAbandonedAudioFocusListener());
  }
}
