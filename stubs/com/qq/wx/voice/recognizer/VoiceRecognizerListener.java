// Stand-in for the WeChat voice recognizer: what it tells the game.
package com.qq.wx.voice.recognizer;

public interface VoiceRecognizerListener {
	void onVolumeChanged(int volume);
	void onGetVoiceRecordState(VoiceRecordState state);
	void onGetResult(VoiceRecognizerResult result);
	void onGetError(int errorCode);
}
