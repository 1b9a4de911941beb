/*
 * Tests speech recognition through the shared VoiceRecognizer stub, and recording and playback
 * through Robolectric's media shadows, with Mic replacing the recorder shadow so the test controls
 * amplitude and stop failures. start() builds a fresh activity, then clears the recognizer's
 * running flag and cancels any voice session left from an earlier test. sent() reduces Unity
 * messages to their helper part.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import com.obvifen.x3dgame.lib.WXVoiceHelper;
import com.qq.wx.voice.recognizer.VoiceRecognizer;

import java.time.Duration;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceTest.Mic.class)
public class VoiceTest {
	/** Robolectric's recorder gives no loudness: this one hears what the test sets. */
	@Implements(MediaRecorder.class)
	public static class Mic extends ShadowMediaRecorder {
		/**
		 * Static so a test can set them before the recorder exists. They are never reset between
		 * tests, so a test that sets stopFails must clear it again.
		 */
		static int amp;
		static Mic last;
		static boolean stopFails;

		@Implementation
		protected int getMaxAmplitude() {
			// Recorded on each poll, so last is the recorder the game is currently reading. Tests
			// use it for the output path and state.
			last = this;
			return amp;
		}

		@Implementation
		protected void stop() {
			if (stopFails) throw new RuntimeException("stop failed");
			super.stop();
		}
	}

	X3DGameActivity game;
	VoiceRecognizer reco = VoiceRecognizer.shareInstance();

	@Before
	public void start() {
		game = Robolectric.buildActivity(X3DGameActivity.class).setup().get();
		reco.running = false;
		game.VoiceCancel();
	}

	/** The helpers' messages to GameMain, one a line. */
	String sent() {
		StringBuilder b = new StringBuilder();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Unity")) {
			// Keeps only the text after "Helper_", so messages from different helpers compare the
			// same way.
			if (i.msg.contains("Helper_")) b.append(i.msg.replaceAll(".*Helper_", "")).append('\n');
		}
		return b.toString();
	}

	@Test
	public void recognisesVoice() {
		game.setWXKey("");
		game.VoiceStart();
		assertTrue(reco.running);
		// The repeated 3 must not be sent again, 20 arrives as 7 and -5 as 0. The recognised parts
		// are joined with their spaces removed.
		reco.hearVolume(3);
		reco.hearVolume(3);
		reco.hearVolume(20);
		reco.hearVolume(-5);
		game.VoiceStop();
		reco.answer("ni hao", "ma");
		assertEquals("OnVolumeChange: 3\nOnVolumeChange: 7\nOnVolumeChange: 0\nOnVoiceFinish: nihaoma\n", sent());
	}

	@Test
	public void voiceErrorEmptyKeyAndCancel() {
		game.VoiceStart();
		reco.fail(10);
		// With an empty key VoiceStart does not start the recognizer. The error earlier produced
		// the only OnVoiceFinish, with empty text.
		WXVoiceHelper.screKey = "";
		game.VoiceStart();
		assertFalse(reco.running);
		game.setWXKey("k2");
		game.VoiceStart();
		game.VoiceCancel();
		assertFalse(reco.running);
		game.VoiceStart();
		assertTrue(reco.running);
		assertEquals("OnVoiceFinish: \n", sent());
	}

	@Test
	public void recordsAndPlays() {
		String rec = game.getFilesDir() + "/rec";
		Mic.amp = 6000;
		game.startRecord(rec);
		// A start while already recording is ignored, so the output stays rec.aac.
		game.startRecord(rec + "2");
		assertEquals(rec + ".aac", Mic.last.getOutputPath());
		for (int amp : new int[] {6000, 32767, 0}) {
			Mic.amp = amp;
			// Each 200 ms step lets the amplitude poll run once. 6000, 32767 and 0 are reported as
			// levels 5, 7 and 0.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		game.stopRecord();
		// A second stop must do nothing. The finish message gives the path without ".aac", then
		// '@' and a digit the test accepts as 0 or 1.
		game.stopRecord();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, Mic.last.getState());
		assertTrue(sent(), Pattern.matches("VolumeChanged: 5\nVolumeChanged: 7\nVolumeChanged: 0\nOnRecordFinish: "
				+ Pattern.quote(rec) + "@[01]\n", sent()));

		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
		// Robolectric's player needs media info for a data source before it can prepare.
		// playRecord is given the path without ".aac" and plays the .aac file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rec + ".aac"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		game.playRecord(rec, "");
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		game.endRecord();
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
	}

	@Test
	public void failedStopFreesTheRecorder() {
		String rec = game.getFilesDir() + "/rec";
		game.startRecord(rec);
		Mic.stopFails = true;
		game.stopRecord();
		Mic.stopFails = false;
		// Even when stop throws, the recorder must end up released, so a new recording can start
		// at once.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, Mic.last.getState());
		game.startRecord(rec + "2");
		assertEquals(rec + "2.aac", Mic.last.getOutputPath());
	}
}
