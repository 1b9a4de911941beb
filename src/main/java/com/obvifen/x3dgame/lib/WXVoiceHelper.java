/*
 * Bridges a speech recognizer to a Unity scene by posting messages to the "GameMain" object. init
 * stores the context and reads the key, and VoiceStart then re-initialises and starts recognition
 * on the UI thread. VoiceStop and VoiceCancel end the session, while the listener forwards volume
 * levels and the final text. The static mRecoState gates these calls: 0 is idle, 1 recognising, 2
 * complete and 3 cancelling. After a result or an error the recognizer is destroyed and the state
 * returns to 0, so the next start builds it again.
 */
package com.obvifen.x3dgame.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obvifen.x3dgame.X3DGameActivity;
import com.qq.wx.voice.recognizer.VoiceRecognizer;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecognizerResult;
import com.qq.wx.voice.recognizer.VoiceRecordState;
import com.unity3d.player.UnityPlayer;

public class WXVoiceHelper {
    //Key read from the WX_KEY meta-data in the manifest, or set through setWXKey
	public static String screKey = "";
    
    private static Context sContext = null;
    /**
     * Return value of the recognizer's init, where 0 means success; start is attempted only when
     * it is 0.
     */
    private static int mInitSucc=0;//初始化结果
    private static String mRecognizerResult;    
    static protected final String TAG="WXVoice";
    /**
     * Number of volume levels sent to Unity, so reported values are clamped to 0..7.
     */
    private final static int mMicNum=8;
    //0 无状态,可以重新开启语音识别, 1: 正在识别, 2: 识别结束, 3: 正在取消
    private static int mRecoState=0;

	/**
	 * Must run before VoiceStart or VoiceStop, since both cast this stored context to
	 * X3DGameActivity.
	 */
	public static void init(Context ctx) {
		sContext = ctx;        
		try
        {
             ApplicationInfo appInfo = sContext.getPackageManager()
                     .getApplicationInfo(sContext.getPackageName(),
                             PackageManager.GET_META_DATA);
             screKey = appInfo.metaData.getString("WX_KEY");
		} catch (PackageManager.NameNotFoundException e)
		{
			 Log.e(TAG, "Can't Read the wx key from mainfest");
			 e.printStackTrace();
		}
	}
	
	public static void setWXKey(String wxKey) {
        // An empty string is ignored, so it cannot replace a key already read from the manifest.
        if(!"".equals(wxKey)) {
            screKey = wxKey;
        }
    }
	
	/**
	 * Runs on every start because onGetResult and onGetError destroy the recognizer after each
	 * session.
	 */
	public static void preInitVoiceRecognizer(){
	    VoiceRecognizer.shareInstance().setSilentTime(1000);
        VoiceRecognizer.shareInstance().setListener(voiceListener);
        mInitSucc = VoiceRecognizer.shareInstance().init(sContext,screKey);
        Log.d(TAG,"");
        if (mInitSucc != 0) {
            Log.d(TAG,"");
        }
	}
	
    @SuppressLint("NewApi")
    public static void VoiceStart() {
		((X3DGameActivity)sContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
		    	{
					// Acts only when idle, so repeated taps during a session are ignored; the
					// state becomes 1 only if both init and start return 0, otherwise it stays 0
					// and a later call retries.
					if (mRecoState == 0)
					{
						preInitVoiceRecognizer();
						if (mInitSucc == 0 && startRecognizer() == 0)
						{
							mRecoState = 1;
						}
					}
		    	}
		    	catch(Exception e)
		    	{
		    		Log.d(TAG,"wxvoice exception at start");
		    		mRecoState = 0;
		    	}
			}
		});		
	}
    
    @SuppressLint("NewApi")
    public static void VoiceStop() {
		((X3DGameActivity)sContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Stops only an active session; the recognised text arrives later through
				// onGetResult.
				if (1 == mRecoState)
		    	{
		    		try
		    		{
		    			VoiceRecognizer.shareInstance().stop();
		    		}
		    		catch (Exception stopex) {
		    			Log.d(TAG,"wxvoice exception at stop");
		    		}
		    	}
			}
		});
	}
    
    
    /**
     * Unlike start and stop, this runs on the caller's thread, and the state is forced to 0 even
     * when cancel throws.
     */
    public static void VoiceCancel() {
    	try
    	{
    		VoiceRecognizer.shareInstance().cancel();
    	}
    	catch (Exception cancelex)
    	{
    		Log.d(TAG,"wxvoice exception at cancel");
    	}
    	mRecoState = 0;
	}
    
	/**
	 * Any nonzero return from start is reported as -1.
	 */
	private static int startRecognizer() {
		int iRet=-1;
		iRet = VoiceRecognizer.shareInstance().start();
		
		if (iRet == 0) {
			Log.d(TAG,"");
			iRet = 0;
		} else {
			Log.d(TAG,"");
	        iRet = -1;
		}
		return iRet;
	}
    
    private static VoiceRecognizerListener voiceListener = new VoiceRecognizerListener() {
        // Keeps the last level sent; because it starts at 0, an initial level of 0 sends nothing.
        int pre_index = 0;
        @Override
        public void onVolumeChanged(int volume) {
            // Clamp to the microphone level range and only report changes
            int index = volume;
            // For example, a volume of 12 becomes 7 and -3 becomes 0.
            if (index < 0 ) {
                index = 0;
            } else if (index >= mMicNum) {
                index = mMicNum - 1;
            }
            
            // Only changed levels are sent, and only while recognising.
            if (pre_index != index) {
                pre_index = index;
                
                if (1 == mRecoState)
                {
                	UnityPlayer.UnitySendMessage("GameMain","WXVoiceHelper_OnVolumeChange", String.valueOf(index));
                }
            }
        }
        
        @Override
        public void onGetVoiceRecordState(VoiceRecordState state) {
            if (state == VoiceRecordState.Start) {
              	Log.d(TAG,"");
            } else if (state == VoiceRecordState.Complete) {
              	Log.d(TAG,"");
              	mRecoState = 2;
            } else if (state == VoiceRecordState.Canceling) {
                	mRecoState = 3;
            	Log.d(TAG,"");
            } else if (state == VoiceRecordState.Canceled) {
            	Log.d(TAG,"");
            	mRecoState = 0;
            } 
        }
        
        @Override
        public void onGetResult(VoiceRecognizerResult result) {
            // Reset first so a null result, or one with null words, sends empty text to Unity.
            mRecognizerResult = "";
            if (result != null && result.words != null) {
                int count = result.words.size();
                StringBuilder sb = new StringBuilder();
                VoiceRecognizerResult.Word word;

                for (int i = 0; i < count; i++) {
                    word = result.words.get(i);

                    if (word != null && word.text != null) {
                        // Words are joined with their spaces removed, so "ab c" and "d" give
                        // "abcd".
                        sb.append(word.text.replace(" ", ""));
                    }
                }

                mRecognizerResult = sb.toString();
            }
            // Back to idle before destroy so the next VoiceStart initialises a fresh recognizer.
            mRecoState = 0;
         
            Log.d(TAG,mRecognizerResult+"");
            try {
    			VoiceRecognizer.shareInstance().destroy();
    		} catch (Exception e) {
    			Log.d(TAG,"wxvoice exception at destroy");
    		}
            
            UnityPlayer.UnitySendMessage("GameMain","WXVoiceHelper_OnVoiceFinish",mRecognizerResult);
        }
        
        @Override
        public void onGetError(int errorCode) {
            Log.d(TAG,errorCode+"");
            try {
    			VoiceRecognizer.shareInstance().destroy();
    		} catch (Exception e) {
    			Log.d(TAG,"wxvoice exception at destroy");
    		}
            // Unity gets the same finish message as for a result, with empty text, so an error
            // looks like silence.
            UnityPlayer.UnitySendMessage("GameMain","WXVoiceHelper_OnVoiceFinish","");
            mRecoState = 0;
        }
    };
}
