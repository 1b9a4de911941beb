/*
 * Records microphone audio to AAC files and plays it back for the Unity game. startRecord and
 * stopRecord post their work to the UI thread through the stored Activity and keep one
 * MediaRecorder in mRecorder. Each take is timed in whole seconds. While recording,
 * updateMicStatus polls the amplitude every SPACE ms and sends a 0..7 level to Unity when it
 * changes. stopRecord reports the path and duration to GameMain, and playRecord stops any playing
 * clip before it plays a file.
 */
package com.obvifen.x3dgame.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.obvifen.x3dgame.X3DGameActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Calendar;

public class SoundRecorderHelper {
	// log tag
	private static final String TAG = SoundRecorderHelper.class.getName();
	
	private static Context sContext = null;
	private static String  sTempFilePath   = null;
	private static String  sTempFileName   = null;
	private static MediaRecorder mrRecorder = null;
	private static File          soundFile;
	private static MediaRecorder mRecorder = null;
	private static MediaPlayer   mPlayer   = null;
	private static String 		 mCurPath  = "";
	private static int 			 mLastStartSecond = 0;
	private static int 			 mLastStopSecond = 0;
	private static int           mRandomCount  = 0;
	private static final int 	 mMicNum = 8;
	private static final Handler mHandler = new Handler();
	private static Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
        	updateMicStatus();
        }
	};
	private static int BASE= 600;
	private static int SPACE=200;// 间隔取样时间
	private static int pre_db = 0;

	public static void init(Context ctx)
	{
		sContext = ctx;
		mCurPath = "";
	}
	/**
	 * The true result is returned before the posted work runs and does not depend on it. A call
	 * made while mRecorder exists changes nothing.
	 */
	public static boolean startRecord(final String path)
	{
		((Activity)sContext).runOnUiThread(new Runnable() {
			public void run() {
				try {
					
					if(mRecorder == null)
					{
						Log.i(TAG, "startRecord");
						mCurPath = path;
						mRecorder = new MediaRecorder();
						mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
						mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
						mRecorder.setMaxDuration(60*1000); 
						// The caller passes the path without an extension, and ".aac" is added
						// here and again in playRecord, so both must get the same base name. The
						// recorder stops by itself after 60 s.
						mRecorder.setOutputFile( path + ".aac" );
						mRecorder.prepare();
						mRecorder.start();
						// Times are whole epoch seconds, so a 1.9 s take can report 1 or 2
						// depending on where the second boundaries fall.
						mLastStartSecond = (int) (Calendar.getInstance().getTimeInMillis()/1000);
						updateMicStatus();

					}
					
				} 
				catch (Exception e)
				{
					// Released and cleared so a later start can try again.
					if (mRecorder != null) mRecorder.release();
					mRecorder = null;
					e.printStackTrace();
					return ;
				}
			}
		});
		return true;
	}
	
	@SuppressLint("NewApi")
	public static void stopRecord()
	{
		((X3DGameActivity)sContext).runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (mRecorder != null) {
						mRecorder.stop();
						mRecorder.release();
						mRecorder = null;
						mLastStopSecond = (int) (Calendar.getInstance()
								.getTimeInMillis() / 1000);
						// Sends "path@seconds" to GameMain; a base path p and a 5 s take give
						// "p@5".
						UnityPlayer.UnitySendMessage(
								"GameMain",
								"SoundRecorderHelper_OnRecordFinish",
								mCurPath
										+ "@"
										+ (mLastStopSecond - mLastStartSecond));
					}
				} catch (Exception e) {
					// A stop that fails (e.g. right after start) still frees the recorder.
					if (mRecorder != null) mRecorder.release();
					mRecorder = null;
					e.printStackTrace();
					return;
				}
			}
		});
	}
	public static void playRecord(String recordName,String path){
		// Stops and frees any clip already playing, so only one MediaPlayer exists at a time.
		endRecord();
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(recordName + ".aac");
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			mPlayer.release();
			mPlayer = null;
			e.printStackTrace();
		}
	}
	public static int getRecordSecond()
	{
		// During a new recording the stop time still belongs to the previous take, so the
		// difference can be negative until stopRecord runs.
		return mLastStopSecond - mLastStartSecond;	
	}
	private static native void nativeOnRecordFinish(boolean result,String path,int recordDuration);
	public static void endRecord()
	{
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	private static void updateMicStatus() {
		if (null != mRecorder) {
			try {
				// Example: max amplitude 6000 gives ratio 10, and 20·log10(10) = 20, divided by 4
				// gives level 5. The largest 16-bit amplitude, 32767, gives ratio 54, then 34 / 4
				// = 8, which is clamped to 7. A ratio of 1 or less stays 0.
				int ratio = mRecorder.getMaxAmplitude() / BASE;
				int db = 0;// 分贝
				if (ratio > 1){
					db = (int) (20 * Math.log10(ratio)) / 4;
				}
				// clamp the level to 0..7
				if(db < 0)
					db = 0;
				else if(db >= mMicNum)
					db = mMicNum - 1;
 
				// pre_db is not reset between takes, so a new take that starts at the last level
				// sends nothing until the level changes.
				if(pre_db != db) {
					pre_db = db;
					UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_VolumeChanged", String.valueOf(db));
				}
				
				// Reschedules itself every SPACE ms. The chain ends once stopRecord nulls
				// mRecorder, or when an exception skips this repost.
				mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
