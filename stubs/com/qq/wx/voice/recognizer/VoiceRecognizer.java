// Stand-in for the WeChat voice recognizer. No recognition server is reached: init needs a
// non-empty key, start and stop report the record states, and what a server would send back
// (volume, words, an error code) is handed to the listener by the run through hearVolume,
// answer and fail while recognition runs.
package com.qq.wx.voice.recognizer;

import android.content.Context;

public class VoiceRecognizer {
	private static final VoiceRecognizer INSTANCE = new VoiceRecognizer();
	private VoiceRecognizerListener listener;
	public int silentTime;
	public boolean inited, running;

	public static VoiceRecognizer shareInstance() { return INSTANCE; }

	public void setSilentTime(int ms) { silentTime = ms; }
	public void setListener(VoiceRecognizerListener l) { listener = l; }

	public int init(Context context, String key) {
		inited = key != null && !key.isEmpty();
		return inited ? 0 : -1;
	}
	public int start() {
		if (!inited || listener == null || running) return -1;
		running = true;
		listener.onGetVoiceRecordState(VoiceRecordState.Start);
		return 0;
	}
	public int stop() {
		if (!running) return -1;
		listener.onGetVoiceRecordState(VoiceRecordState.Complete);
		return 0;
	}
	public int cancel() {
		if (!running) return -1;
		running = false;
		listener.onGetVoiceRecordState(VoiceRecordState.Canceling);
		listener.onGetVoiceRecordState(VoiceRecordState.Canceled);
		return 0;
	}
	public void destroy() {
		running = false;
		inited = false;
	}

	public void hearVolume(int volume) {
		if (running) listener.onVolumeChanged(volume);
	}
	public void answer(String... texts) {
		VoiceRecognizerResult result = new VoiceRecognizerResult();
		for (String t : texts) result.words.add(new VoiceRecognizerResult.Word(t));
		running = false;
		listener.onGetResult(result);
	}
	public void fail(int errorCode) {
		running = false;
		listener.onGetError(errorCode);
	}
}
