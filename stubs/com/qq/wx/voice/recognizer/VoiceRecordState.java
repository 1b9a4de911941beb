// Stand-in for the WeChat voice recognizer: the recording states it reports.
package com.qq.wx.voice.recognizer;

public enum VoiceRecordState {
	Start, Recording, Complete, Canceling, Canceled
}
