// Stand-in for the WeChat voice recognizer: a recognition result, as a list of words.
package com.qq.wx.voice.recognizer;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecognizerResult {
	public List<Word> words = new ArrayList<Word>();

	public static class Word {
		public String text;

		public Word(String text) { this.text = text; }
	}
}
