package com.drarenor.Mobile.Android.MCloud;

import android.media.MediaRecorder;
import android.os.SystemClock;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * A phone's recorder writes what the microphone heard to the output file; Robolectric's writes
 * nothing. This one writes the recorded time as silence (8 kHz, 8-bit mono WAV) when it stops;
 * the phone's player (see play) plays such a file for as long as it lasts.
 */
@Implements(MediaRecorder.class)
public class RecorderShadow extends ShadowMediaRecorder
{
	private long gStarted;

	@Implementation
	@Override
	protected void start()
	{
		super.start();
		gStarted = SystemClock.uptimeMillis();
	}

	@Implementation
	@Override
	protected void stop()
	{
		super.stop();
		int tSamples = (int) Math.min(8L * (SystemClock.uptimeMillis() - gStarted), 8000L * 600);
		try (DataOutputStream tOut = new DataOutputStream(new FileOutputStream(getOutputPath())))
		{
			tOut.writeBytes("RIFF");
			tOut.writeInt(Integer.reverseBytes(36 + tSamples));
			tOut.writeBytes("WAVEfmt ");
			tOut.writeInt(Integer.reverseBytes(16));
			tOut.writeShort(Short.reverseBytes((short) 1));
			tOut.writeShort(Short.reverseBytes((short) 1));
			tOut.writeInt(Integer.reverseBytes(8000));
			tOut.writeInt(Integer.reverseBytes(8000));
			tOut.writeShort(Short.reverseBytes((short) 1));
			tOut.writeShort(Short.reverseBytes((short) 8));
			tOut.writeBytes("data");
			tOut.writeInt(Integer.reverseBytes(tSamples));
			for (int i = 0; i < tSamples; i++)
			{
				tOut.write(128);
			}
		}
		catch (IOException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/** The player's media for a data source: a WAV file (a path or file: URI) lasts its data length over its byte rate. */
	static ShadowMediaPlayer.MediaInfo play(DataSource pSource)
	{
		String tPath = ReflectionHelpers.getField(pSource, "dataSource");
		try (DataInputStream tIn = new DataInputStream(new FileInputStream(android.net.Uri.parse(tPath).getPath())))
		{
			byte[] tHeader = new byte[44];
			tIn.readFully(tHeader);
			java.nio.ByteBuffer tWav = java.nio.ByteBuffer.wrap(tHeader).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			return new ShadowMediaPlayer.MediaInfo((int) (tWav.getInt(40) * 1000L / Math.max(1, tWav.getInt(28))), 0);
		}
		catch (IOException ex)
		{
			throw new IllegalArgumentException("no media at " + tPath, ex);
		}
	}
}
