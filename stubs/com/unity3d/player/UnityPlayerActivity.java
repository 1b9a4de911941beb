// Stand-in for the Unity engine's host activity: a plain Activity that lets the shell's code run
// without the engine. It renders nothing.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
