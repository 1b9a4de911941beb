// Stand-in for the GCloud voice engine: it keeps the context and activity it is initialised with
// and answers 0 (success); it records and plays nothing.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
	private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();
	public Context context;
	public Activity activity;

	public static GCloudVoiceEngine getInstance() { return INSTANCE; }

	public int init(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		return 0;
	}
}
