/*
 * Hosts the Unity game as an Android activity and serves as the bridge that game scripts call
 * into. Most public methods forward unchanged to static helpers for the platform SDK (login,
 * payment, lifecycle), push, location, voice, image picking, notifications and device info.
 * onCreate has to run first: it records the UI thread, gives each helper this activity, and
 * registers numbered and named callbacks that CallPlatformFunc and CallPlatformFuncByString later
 * dispatch to. UI-bound calls run directly on the thread recorded in onCreate and are otherwise
 * posted with runOnUiThread. Lifecycle events are relayed both to the GameMain object through
 * UnitySendMessage and to PlatformHelper.
 */
package com.obvifen.x3dgame;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obvifen.platform.quicksdk;
import com.obvifen.x3dgame.lib.BatteryReceiver;
import com.obvifen.x3dgame.lib.DoNetRequest;
import com.obvifen.x3dgame.lib.IflytekSoundRecorderHelper;
import com.obvifen.x3dgame.lib.ImagePicker;
import com.obvifen.x3dgame.lib.ImagePickerHelper;
import com.obvifen.x3dgame.lib.JpushHelper;
import com.obvifen.x3dgame.lib.LocationHelper;
import com.obvifen.x3dgame.lib.MiPushHelper;
import com.obvifen.x3dgame.lib.NotificationHelper;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterface;
import com.obvifen.x3dgame.lib.PlatformInterfaceManager;
import com.obvifen.x3dgame.lib.SoundRecorderHelper;
import com.obvifen.x3dgame.lib.Unity3DHelper;
import com.obvifen.x3dgame.lib.WXVoiceHelper;
import com.obvifen.x3dgame.lib.WebViewHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class X3DGameActivity extends UnityPlayerActivity{

	/**
	 * Registered in onCreate for battery broadcasts, then unregistered and set back to null in
	 * onDestroy. It is static, so it is shared by every instance of this activity.
	 */
	private static BatteryReceiver batteryReceiver = null;
	/**
	 * Log tag used by the running-process scan and the push parameter check.
	 */
	private static String TAG = "x3dgame";
	/**
	 * Set to this activity in onCreate. The dialogs, package lookups, clipboard access and photo
	 * saving all read it, so none of them may run before onCreate.
	 */
	private Context mContext = null;
	/**
	 * Gathers the messages written by isPushParamValid, and checkPushParamHandler shows the whole
	 * text. Messages are only ever appended to it.
	 */
	private String checkPushParamLog = "";
	/**
	 * onDestroy unbinds this connection only when it is non-null and then clears it.
	 */
	private static ServiceConnection	mPushServiceConnection;
	/*
	 * 退出游戏的确认框的实现
	 * */
	private Runnable exitDialogHandler = new Runnable(){

		@Override
		public void run() {
			// Builds the plain exit confirmation. Confirming sends QuitGame to GameMain and then
			// ends the process with System.exit(0). Cancelling calls the script function
			// registered as test with null data, then dismisses. The dialog must be shown on the
			// UI thread, which exitDialog arranges.
			Builder builder = new AlertDialog.Builder(mContext);		
			builder.setMessage("是否确认退出游戏？");
			builder.setTitle("提示");
				builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {  
	                 @Override  
	                 public void onClick(DialogInterface dialog, int which) {                     	                 
	                	 	 dialog.dismiss();
	                	 	 Log.e("x3dgame","GameMain -- > QuitGame");
	                		 UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
	                		 System.exit(0);
	                     }                   
	                 });  
	                 builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {  
	  
	                     @Override  
	                     public void onClick(DialogInterface dialog, int which) {  
	                    	 PlatformInterfaceManager.Instance().CallScriptFuncByString("test", null);
	                          dialog.dismiss();
	                     }         
	                 });  
	                 builder.create().show();
			
		}

		
		
	};
	/**
	 * Last value passed to onWindowFocusChanged. onResume reads it to decide whether to replay a
	 * focus change.
	 */
	private boolean m_hasFocus = false;
	/**
	 * Shown when platform callback 16 finds a running process that matches one of its fragments.
	 * The dialog's only button ends the process.
	 */
	private Runnable FindIllegalAppHandler = new Runnable()
	{
		public void run(){
			Builder builder = new AlertDialog.Builder(mContext);		
			builder.setMessage("检测到您的手机上正在运行外挂程序，请关闭后再运行游戏？");
			// Because the dialog is not cancelable, neither back nor an outside tap can close it;
			// the only way out is the button that exits.
			builder.setCancelable(false);
	         builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {  
                public void onClick(DialogInterface dialog, int which) {                     	                 
                    dialog.dismiss();
                    System.exit(0); 
                }                   
	         });  
	         builder.create().show();		
		}	
	};
	
	/**
	 * Shows every message collected in checkPushParamLog in a non-cancelable dialog whose only
	 * button ends the process. onCreate runs it only for debuggable builds that fail
	 * isPushParamValid.
	 */
	private Runnable checkPushParamHandler = new Runnable()
	{
		public void run(){
			Builder builder = new AlertDialog.Builder(mContext);		
			builder.setMessage(checkPushParamLog);
			builder.setCancelable(false);
	         builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {  
                public void onClick(DialogInterface dialog, int which) {                     	                 
                    dialog.dismiss();
                    System.exit(0); 
                }                   
	         });  
	         builder.create().show();		
		}	
	};
	
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
@SuppressLint("NewApi")
@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.v("x3dgame", "onCreate");
		super.onCreate(savedInstanceState);
		// This must be set before any helper init, dialog or push check below reads mContext.
		mContext = this;
		
		// Records the thread running onCreate, which is the main thread, as the reference for
		// isInUIThread. Until this line runs, m_uiThread is null and isInUIThread returns false
		// for every caller.
		m_uiThread = Thread.currentThread();
		
		// Each helper receives this activity here. The bridge methods further down assume these
		// init calls have already happened.
		ImagePickerHelper.init(this);
		Unity3DHelper.init(this);

		LocationHelper.init(this);
		DoNetRequest.init(this);
		JpushHelper.init(this);
		SoundRecorderHelper.init(this);
		WXVoiceHelper.init(this);
		NotificationHelper.init(this);
		MiPushHelper.init(this);
		// Wraps this activity in the platform SDK object and hands it to PlatformHelper. Login,
		// pay, lifecycle relays and exit all go through PlatformHelper afterwards.
		PlatformHelper.init(new quicksdk(this), this);
		
		// 腾讯语音项目初始化
		GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
		
		// Crash reporting defaults to on and stays on if the package lookup throws
		// NameNotFoundException. The openBugly meta-data flag turns it off when false, and an
		// absent key also reads as false because Bundle.getBoolean returns false by default.
		boolean bOpenBugly = true;
		try {
			PackageManager packageManager = getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			// 自己的一些参数，参考AndroidManifest.xml文件中的meta-data字段
			bOpenBugly = bundle.getBoolean("openBugly");		
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (bOpenBugly) {
			openCrashReport();
		}
		// Only debuggable builds are checked; thanks to short-circuit evaluation, release builds
		// never call isPushParamValid. On failure the blocking dialog is shown at once, which is
		// valid because onCreate already runs on the UI thread.
		if (isApkDebugable(this) && !isPushParamValid()) {
			checkPushParamHandler.run();
		}
		
		// 监听手机电量变化
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the current
		// battery state immediately as well as later changes.
		batteryReceiver = new BatteryReceiver();
		registerReceiver(batteryReceiver, filter);

		
		/**
		 * 业务型接口
		 */

		PlatformInterfaceManager.Instance().RegistPlatformFunc(1, new PlatformInterface()
				{
					// Callback 1 returns the network type string from Unity3DHelper and ignores
					// both data and value.
					@Override
					public String PlatformFunc(String data, int value) {
						return Unity3DHelper.GetNetWorkType();
					}
		
				});
		
 			// Callback 2 returns the package's versionName. It returns null when versionName is
 			// unset or the lookup throws. The getVersionName entry below repeats this lookup under
 			// a string key.
 			PlatformInterfaceManager.Instance().RegistPlatformFunc(2, new PlatformInterface()
				{
					@Override
					public String PlatformFunc(String data, int value) {
						PackageManager pm = mContext.getPackageManager();
						try {
							PackageInfo info = pm.getPackageInfo(
									mContext.getPackageName(), 0);
							String vs = info.versionName;
							if (vs != null) {
								return vs;
							}
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}
						return null;
					}
		
				});
		
 			// Callback 3 returns the same channel id that getChannelId returns.
 			PlatformInterfaceManager.Instance().RegistPlatformFunc(3, new PlatformInterface()
				{
					@Override
					public String PlatformFunc(String data, int value) {
						return PlatformHelper.getChannelId();
					}
		
				});
			
			// Callback 5 expects data to be a JSON object with numeric fields startHour, startMin,
			// endHour and endMin, for example
			// {"startHour":8,"startMin":0,"endHour":22,"endMin":30}, and passes them to
			// MiPushHelper.SetAcceptTime in that order. If any field is missing or non-numeric, a
			// JSONException is thrown and only printed, so no time is set. The callback returns
			// null in every case.
			PlatformInterfaceManager.Instance().RegistPlatformFunc(5, new PlatformInterface()
			{
				@Override
				public String PlatformFunc(String data, int value) {
					try 
					{
						JSONObject jo = new JSONObject(data);
						
						int startHour = jo.getInt("startHour"); // 包收时间的最小值
						int startMin = jo.getInt("startMin"); 
						int endHour = jo.getInt("endHour");   // 包收时间的最大值
						int endMin = jo.getInt("endMin"); 
						Log.e("Mipush SetTime","startHour: "+startHour+"startMin: "+startMin+"endHour: "+endHour+"endMin: "+endMin );						
						MiPushHelper.SetAcceptTime(startHour, startMin, endHour, endMin);						
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}			
					return null;
				}
	
			});
		
			// Callback 16 takes a colon-separated list of process name fragments and checks them
			// against running processes with isRunningIllegalApp. On a match it shows
			// FindIllegalAppHandler on the UI thread. It returns null whether or not a match was
			// found.
			PlatformInterfaceManager.Instance().RegistPlatformFunc(16, new PlatformInterface()
			{
				@Override
				public String PlatformFunc(String data, int value) {	
					boolean hasIllegalApp = isRunningIllegalApp(data);
					if(hasIllegalApp)
					{
						// The callback may be invoked off the UI thread, and AlertDialog must be
						// shown from it, so the handler is posted whenever the caller is not the
						// recorded thread.
						if(isInUIThread())
						{
							FindIllegalAppHandler.run();
							
						}
						else
						{
							runOnUiThread(FindIllegalAppHandler);
							
						}
					}
					return null;
				}
	
			});
			// Performs the same versionName lookup as callback 2, reachable by name through
			// CallPlatformFuncByString.
			PlatformInterfaceManager.Instance().RegistPlatformFuncByString("getVersionName", new PlatformInterface()
			{
							@Override
							public String PlatformFunc(String data, int value) {
								PackageManager pm = mContext.getPackageManager();
								try {
									PackageInfo info = pm.getPackageInfo(
											mContext.getPackageName(), 0);
									String vs = info.versionName;
									if (vs != null) {
										return vs;
									}
								} catch (NameNotFoundException e) {
									e.printStackTrace();
								}
								return null;
							}
				
						});
	}
	



	/**
	 * Assigned once in onCreate. isInUIThread compares it by reference, so only that exact thread
	 * counts as the UI thread.
	 */
	private Thread m_uiThread;
	/**
	 * Lets bridge methods call UI-bound code directly when possible and post it with runOnUiThread
	 * otherwise.
	 */
	public boolean isInUIThread()
	{
		return m_uiThread == Thread.currentThread(); 
	}
	/***********************************************************************************************/


	public String getOsType(){
		
		// Returns the device id from Unity3DHelper.
		return Unity3DHelper.getDeviceId();
			
	}
	public String getDeviceModel(){		
		return Unity3DHelper.getDeviceModelWithManu();		
	}

	public void DoGetRequest(String url)
	{
		DoNetRequest.DoGetRequest(url);
	}

	/***********************************************************************************************/

	@SuppressLint("NewApi")
	public void OpenLogin()
	{
		// When the caller is not on the UI thread, the login call is posted and OpenLogin returns
		// before the login UI has opened.
		if (isInUIThread()) {
			PlatformHelper.openLogin();
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.openLogin();
				}
			});
		}
	}

	@SuppressLint("NewApi")
	public void OpenYYBLogin(int type) {
			// The posted Runnable captures type without final; Java 8 and later allow this because
			// type is effectively final.
			if (isInUIThread()) {
			PlatformHelper.openYYBLogin(type);
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.openYYBLogin(type);
				}
			});
		}
	}
	/**
	 * 注销用户
	 * 
	 * @param username
	 *            在大多数平台可以为null
	 */
	@SuppressLint("NewApi")
	public void Logout(String username)// username写String还是char[]
	{
		// Uses the same direct-or-posted dispatch as OpenLogin. username is passed through
		// unchanged, including null.
		if (isInUIThread()) {
			PlatformHelper.logout(username);
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.logout(username);
				}
			});
		}
	}

	/**
	 * 发送统计数据
	 * 
	 * @param data
	 *            json格式的数据
	 */
	@SuppressLint("NewApi")
	public void SendStatistic(int id, String data) {
		// If the call is posted, the statistic is sent after SendStatistic has already returned.
		if (isInUIThread()) {
			PlatformHelper.sendSDKStatistic(id, data);
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.sendSDKStatistic(id, data);
				}
			});
		}
	}


	/**
	 * 打开用户中心
	 */
	@SuppressLint("NewApi")
	public void OpenUserPanel() {
		if (isInUIThread()) {
			PlatformHelper.openUserPanel();
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.openUserPanel();
				}
			});
		}
		
	}
	@SuppressLint("NewApi")
	public void OpenPay(int cpid, final int amount,final int price,final int pid,final int sid,final int rid,final String platformUserId,
			final String platformUserName,final String serverName,final String moneyName,final float exchange,final String roleName,
			final String extra, final String ext1,final String ext2,final String ext3	)
	{
		// All sixteen arguments go to PlatformHelper.openPay in the same order. Both calls must
		// stay identical when a parameter is added or removed.
		if (isInUIThread()) {
			PlatformHelper.openPay(cpid,amount,price,pid,sid,rid,platformUserId,platformUserName,serverName,moneyName,exchange,roleName,extra,ext1,ext2,ext3);
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.openPay(cpid,amount,price,pid,sid,rid,platformUserId,platformUserName,serverName,moneyName,exchange,roleName,extra,ext1,ext2,ext3);
				}
			});
		}
	}
	/**
	 * 设置用户信息
	 */	
	@SuppressLint("NewApi")
	public void setUserInfo(int pid,int sid,int rid,String platformUserId,String platformUserName,String serverName,String roleName,int roleLevel,String extraInfo)
	{
		// Both branches pass the same nine values to PlatformHelper.setUserInfo, so a signature
		// change has to be made in both calls.
		if (isInUIThread()) {
			
			PlatformHelper.setUserInfo(pid, sid, rid, platformUserId, platformUserName, serverName, roleName, roleLevel, extraInfo);
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.setUserInfo(pid, sid, rid, platformUserId, platformUserName, serverName, roleName, roleLevel, extraInfo);
				}
			});
		}	
	}
	public String getChannelId()
	{
		return PlatformHelper.getChannelId();
	}
	/**
	 * 重启游戏
	 */	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	@SuppressLint("NewApi")
	public void RebootApplication()
	{
		 // Builds the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP and hands it to the
		 // system, then ends this process with System.exit(0). startActivity only queues the
		 // request, so the relaunch happens after this process is gone.
		 Intent intent = getBaseContext()
			        .getPackageManager()
			        .getLaunchIntentForPackage(getBaseContext().getPackageName());
		              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		               startActivity(intent);
		               System.exit(0);
		
	}

	/*
	 * 退出游戏的确认框的实现
	 * */
	@SuppressLint("NewApi")
	public void exitDialog() {
		Log.d("Jave diaoyong", "exitdialog");
		
		// Chooses between two exit flows. When PlatformHelper.isSdkExit() is true, the SDK quit
		// handling runs first through doSdkQuit, with the confirmation dialog passed as its
		// callback. Otherwise exitDialogHandler shows the confirmation directly. Both flows are
		// moved to the UI thread when needed.
		if(PlatformHelper.isSdkExit())
		{
			if (isInUIThread()) {
				// The Runnable given to doSdkQuit builds the same dialog as exitDialogHandler.
				// PlatformHelper decides whether and when it runs.
				PlatformHelper.doSdkQuit(new Runnable() {
						public void run() {
							Builder builder = new AlertDialog.Builder(mContext);		
							builder.setMessage("是否确认退出游戏？");
							builder.setTitle("提示");
							builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {  
					             @Override  
					             public void onClick(DialogInterface dialog, int which) {                     	                 
					                 dialog.dismiss();
					            	 Log.e("x3dgame","GameMain -- > QuitGame");
					        		 UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
					        		 System.exit(0);
					                 }                   
					             });  
							builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {  
				  
				                     @Override  
				                     public void onClick(DialogInterface dialog, int which) {  
				                    	 PlatformInterfaceManager.Instance().CallScriptFuncByString("test", null);
				                          dialog.dismiss();
				                     }         
				                 });  
						        builder.create().show();
						}		
						
				});
			} else {
				// Same doSdkQuit call as the branch above, posted to the UI thread. The dialog
				// exists in three copies, so a change to one must be made to all of them.
				runOnUiThread(new Runnable() {
					public void run() {
						PlatformHelper.doSdkQuit(new Runnable() {
									public void run() {
										Builder builder = new AlertDialog.Builder(mContext);		
										builder.setMessage("是否确认退出游戏？");
										builder.setTitle("提示");
										builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {  
								             @Override  
								             public void onClick(DialogInterface dialog, int which) {                     	                 
								                 dialog.dismiss();
								            	 Log.e("x3dgame","GameMain -- > QuitGame");
								        		 UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
								        		 System.exit(0);
								                 }                   
								             });  
										builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {  
							  
							                     @Override  
							                     public void onClick(DialogInterface dialog, int which) {  
							                    	 PlatformInterfaceManager.Instance().CallScriptFuncByString("test", null);
							                          dialog.dismiss();
							                     }         
							                 });  
									        builder.create().show();
									}		
									
							});
					}
				});

			}
			
		}
		else
		{
			// With no SDK exit, the shared exitDialogHandler is run directly or posted to the UI
			// thread.
			if (isInUIThread()) {
				exitDialogHandler.run();
			} else {
				runOnUiThread(exitDialogHandler);
			}
		}
	}

	/**
	 * 启动一个定时推送本地通知
	 * @param delayMinutes 从现在开始延时多少分钟后开始启动通知
	 * @param title 通知的标题
	 * @param content 通知的内容
	 * @param fireMinutes 连续启动的间隔时间
	 */
	public void scheduleNotification(int _id, int delayMinutes, String title, String content, int fireMinutes) 
	{
		// The notification methods forward their arguments unchanged to NotificationHelper, which
		// onCreate initialised.
		NotificationHelper.scheduleNotification(_id, delayMinutes, title, content, fireMinutes);
	}

	public void unscheduleNotification(int _id) 
	{
		NotificationHelper.unscheduleNotification(_id);
	}
	public void unscheduleAllNotifications()
	{
		NotificationHelper.unscheduleAllNotifications();
	}
	public void readyForNotificationService(){
		NotificationHelper.readyForNotificationService();
	}
	@SuppressLint("NewApi")
	public void TakePhoto(String _type) {
		Log.e("x3dgame", "takePhoto begin and type = " + _type);

		// Starts the ImagePicker activity with the type string in the extra named type.
		// startActivity is used rather than startActivityForResult, so no result comes back to
		// onActivityResult from this path.
		Intent intent = new Intent(mContext, ImagePicker.class);
		intent.putExtra("type", _type);
		startActivity(intent);
	}

	public void openPhotoLibrary() {
		Log.d("_________", "HELLO -> openPhotoLibrary");
		// Unlike TakePhoto, this path has its results delivered to onActivityResult, which passes
		// the REQUEST_LIBRARY and REQUEST_CAMERA codes on to ImagePickerHelper.onPickFinish.
		ImagePickerHelper.openPhotoLibrary();
	}
	
	public void openCamera() {
		Log.d("_________", "HELLO -> openCamera");
		ImagePickerHelper.openCamera();
	}

	public boolean resizeJpegImage(String src_jpeg_file_path,String dest_jpeg_file_path, int output_width, int output_height, int quality)
	{
		Log.d("_________", "HELLO -> resizeJpegImage");
		Log.d("____", "HELLO ->"+src_jpeg_file_path +"   "+ dest_jpeg_file_path);
		// ImagePickerHelper's result is returned as is. The two paths are only logged here, never
		// checked.
		return ImagePickerHelper.resizeJpegImage(src_jpeg_file_path,dest_jpeg_file_path,output_width,output_height,quality);
	}
	

// 微信语音相关接口
	public void setWXKey(String wxkey){
		WXVoiceHelper.setWXKey(wxkey);
		
	}
		
//xf yuyin
	public void VoiceSetPath(String path){
		// Only the path setter goes to IflytekSoundRecorderHelper. VoiceStart, VoiceStop and
		// VoiceCancel go to WXVoiceHelper instead.
		IflytekSoundRecorderHelper.SetPath(path);
		
	}
	public void VoiceStart(){
		WXVoiceHelper.VoiceStart();
	}
	public void VoiceStop(){
		WXVoiceHelper.VoiceStop();
	}
	public void VoiceCancel(){
		WXVoiceHelper.VoiceCancel();
	}
	public void startRecord(String name)
	{
		// startRecord, stopRecord, playRecord and endRecord all go to SoundRecorderHelper, which
		// is separate from the voice calls above.
		SoundRecorderHelper.startRecord(name);
	}
	public void stopRecord()
	{
		SoundRecorderHelper.stopRecord();
	}
	public void playRecord(String fileName,String action)
	{
		SoundRecorderHelper.playRecord(fileName, action);
	}
	public void endRecord()
	{
		SoundRecorderHelper.endRecord();
	}

	public void startUpdatingLocation()
	{
		// The location methods forward to LocationHelper, which onCreate initialised with this
		// activity.
		LocationHelper.startUpdatingLocation();
	}
	public void stopUpdatingLocation()
	{
		LocationHelper.stopUpdatingLocation();
	}
	/**
	* @brief 获取纬度
	*/
	public double getLatitude()
	{
		return LocationHelper.getLatitude();
	}
	/**
	* @brief 获得经度
	*/
	public double getLongitude()
	{
		return LocationHelper.getLongitude();
	}
	/**
	* @brief 获取LocationHelper的更新状态
	*/
	public boolean isPendingUpdate()
	{
		return LocationHelper.isPendingUpdate();
	}
	public void setPendingUpdate(boolean p)
	{
		LocationHelper.setPendingUpdate(p);
	}
	/**
	* @brief 计算两个地理位置点的地理距离
	*/
	public double calcGPSDistance(float laa, float loa, float lab, float lob)
	{
		return LocationHelper.calcGPSDistance(laa, loa, lab, lob);
	}
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
        // The image picker's request codes go to ImagePickerHelper. Every other code is forwarded to
        // PlatformHelper so SDK results still arrive.
        switch (requestCode) {  
        case ImagePickerHelper.REQUEST_LIBRARY: 
    		Log.d("1001"+" "+String.valueOf(resultCode),">>>>> onActivityResult");  
        	ImagePickerHelper.onPickFinish(requestCode, resultCode, data);
        	break;
        case ImagePickerHelper.REQUEST_CAMERA: 
    		Log.d("1002"+" "+String.valueOf(resultCode),">>>>> onActivityResult");  
        	ImagePickerHelper.onPickFinish(requestCode, resultCode, data);
        	break;
    	default:
    		PlatformHelper.onActivityResult(requestCode,resultCode,data);
    		break;
        }  

    } 
	/*********************************************************************Unity3dHelper*******************************************************************/
	 public int getNumberOfCPUCores()
	    {
			// This block only forwards: each method returns Unity3DHelper's value unchanged, so
			// units and failure values are whatever that helper defines.
			return Unity3DHelper.getNumberOfCPUCores();
		}

	 /**
	  * 获取CPU最大频率（单位KHZ）
	  * @return
	  */
	 public int getCPUMaxFreqKHz()
	 {
			return Unity3DHelper.getCPUMaxFreqKHz();
	 }
	 
	 /**
	  * Returns the amount of allocated memory in the native heap.
	  * @return
	  */
	 public long getNativeHeapAllocateSize()
	 {
			return Unity3DHelper.getNativeHeapAllocateSize();
	 }
		 
		 /**
		  * Returns the actual size of the native heap in bytes.
		  * @return
		  */
	public long getNativeHeapSize()
	{
			return Unity3DHelper.getNativeHeapSize();
	}
	
		 /**
		  * Returns the amount of free memory in the native heap.
		  * @return
		  */
	public long getNativeHeapFreeSize()
	{
		return Unity3DHelper.getNativeHeapFreeSize();
	}
	
	public String getSdcardRootPath()
	{
		return Unity3DHelper.getSdcardRootPath();
	}
	
	public byte[] readBytesFromAssets(String filename)
	{
		return Unity3DHelper.readBytesFromAssets(filename);
	}
	
	public long getSDCardAvailaleSize()
	{
		return Unity3DHelper.getSDCardAvailaleSize();
	}
	
	public boolean checkSDCardUsable()
	{
		return Unity3DHelper.checkSDCardUsable();
	}
	
	public long getVailMemory()
	{
		return Unity3DHelper.getVailMemory();
	}
	
	/**
	 * isReplace is passed straight through. Unity3DHelper decides whether existing files get
	 * overwritten.
	 */
	public boolean exportResourceFile2OtherPath(String filePath,String sourcePath,boolean isReplace)
    {
    	return Unity3DHelper.exportResourceFile2OtherPath(filePath, sourcePath,isReplace);
    }
	
	public boolean exportResourceFile(String filename,boolean isReplace)
	{
		return Unity3DHelper.exportResourceFile(filename, isReplace);
	}
	
	public boolean exportResourceDirectory(String folderPath,boolean isReplace)
	{
		return Unity3DHelper.exportResourceDirectory(folderPath, isReplace);
	}

	public float getScreenWidth()
	{
		return Unity3DHelper.getScreenWidth();
	}
	
	public float getScreenHeight()
	{
		return Unity3DHelper.getScreenHeight();
	}
	
	public float getScreenMetricsWidth()
	{
		return Unity3DHelper.getScreenMetricsWidth();
	}
	
	public float getScreenMetricsHeight()
	{
		return Unity3DHelper.getScreenMetricsHeight();
	}
	
	public float getScreenInches()
	{
		return Unity3DHelper.getScreenInches();
	}
	
	public int getDPI()
	{
		return Unity3DHelper.getDPI();
	}
	
	public String getLocalIpAddress()
	{
		return Unity3DHelper.getLocalIpAddress();
	}
	
	public String getMacAddress()
	{
		return Unity3DHelper.getMacAddress();
	}
	
	public void openLink(String url)
	{
		Unity3DHelper.openLink(url);
	}
	

	public boolean isWifiConnected()
	{
		return Unity3DHelper.isWifiConnected();
	}
	public boolean is3GConnected()
	{
		return Unity3DHelper.is3GConnected();
	}
	
	public boolean is2GConnected()
	{
		return Unity3DHelper.is2GConnected();
	}
	
	public boolean is4GConnected()
	{
		return Unity3DHelper.is4GConnected();
	}
	
	public boolean isInternetConnected()
	{
		return Unity3DHelper.isInternetConnected();
	}
	public String getSdkVersion()
	{
		return Unity3DHelper.getSdkVersion();
	}
	public String getAndroidVersion()
	{
		return Unity3DHelper.getAndroidVersion();
	}
	public boolean IsFileExist(String strFile)
	{
		// b starts false and becomes true only when File.exists() reports the path, which also
		// holds for directories. A null path makes new File throw NullPointerException, and the
		// catch turns that into false.
		boolean b = false;
		try
		{
			File f = new File(strFile);
			if (f.exists())
			{
				b = true;
			}
		}
		catch (Exception e)
		{
			b = false;
		}
		return b;
	}
	
	public String CallPlatformFunc(int dwDataKey, String strData,int length) 
	{
		
		// Dispatches to the callback registered under dwDataKey in onCreate. For example, key 2
		// returns the version name and key 16 runs the process scan. strData and length are passed
		// on unchanged.
		return PlatformInterfaceManager.Instance().CallPlatformFunc(dwDataKey, strData, length);
	}
	public String CallPlatformFuncByString(String funcName, String strData,int unitystr_length) 
	{
		
		// Name-keyed counterpart of CallPlatformFunc; onCreate registers getVersionName under this
		// scheme.
		return PlatformInterfaceManager.Instance().CallPlatformFuncByString(funcName, strData, unitystr_length);
	}
	
	
	/**********************************************************************推送通知********************************************************************/
	public void Jpush_Init()
	{
		// onPause and onResume call the JPush pause and resume hooks only once
		// JpushHelper.HasInit() reports true.
		JpushHelper.initJpush();
	}
	public void Jpush_Stop(){
		JpushHelper.stopJpush();
	}

	public void Jpush_Resume(){
		JpushHelper.resumeJpush();
	}
	/**
 	* @brief 获取注册ID(字符串)
 	*/
	public String Jpush_GetRegistationID()
	{
		return JpushHelper.getRegistationID();
	}
	/**
 	* @brief 设置推送tag
 	*/
	public void Jpush_SetTag(String mTag)
	{
		JpushHelper.setTag(mTag);
	}
	/**
 	* @brief 设置推送别名
 	*/
	public void Jpush_SetAlias(String mAlias)
	{
		JpushHelper.setAlias(mAlias);
	}
	public void Jpush_SetPushTime(String m_days,String m_startTime ,String m_endTime)
	{
		JpushHelper.setPushTime(m_days,m_startTime,m_endTime);
	}
	//创建通知
	public void CreateJPushLocalNotification(long delyTime,String alert,String title,long uid,long badgeNumber)
	{
		// delyTime is added to System.currentTimeMillis(), so it is in milliseconds and the helper
		// receives an absolute fire time. For example, a delyTime of 60000 at wall-clock time T
		// gives T+60000. The first argument is fixed at 0.
		JpushHelper.CreateJPushLocalNotification(0,alert,title,uid,System.currentTimeMillis()+delyTime);
	}

	public void RemoveLocalNotificationById(long uid)
	{
		JpushHelper.RemoveLocalNotificationById(uid);
	}
	public void ClearLocalNotification()
	{
		JpushHelper.ClearLocalNotification();
	}

	/************************************************************************************************************************************************/
	public void MiPush_Init()
	{
		MiPushHelper.initMiPush();
	}

	public void MiPush_Close(){
		MiPushHelper.closeMiPush();
	}


	public void MiPush_Pause(){
		MiPushHelper.pauseMiPush();
	}
	public void MiPush_Resume(){
		MiPushHelper.resumeMiPush();
	}
	
	public void MiPush_SetAlias(String alias){
		MiPushHelper.setAlias(alias);
	}
	
	public void MiPush_UnSetAlias(String alias){
		MiPushHelper.unSetAlias(alias);
	}
	public void MiPush_SetUserAccount(String userAccount){
		MiPushHelper.setUserAccount(userAccount);
	}
	public void MiPush_UnSetUserAccount(String userAccount){
		MiPushHelper.unSetUserAccount(userAccount);
	}
	
	
	public String MiPush_GetRegID()
	{
		return MiPushHelper.getRegID();
	}
	
 	public String getPkgName()
	{	
			// Looks the package up by its own name and returns the packageName from the
			// PackageInfo. Returns null if the lookup throws NameNotFoundException.
			PackageInfo pinfo;
		try {
			pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			return pinfo.packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		 
		return null;								
	}
	
    public void showProgress(String strMessage)
    {
		Unity3DHelper.showProgress(strMessage);    	
    }
    public void closeProgress()
    {
    	Unity3DHelper.closeProgress();
    }
    
    public String getManufacturer()
    {
    	// Read straight from the static Build field; no helper is involved.
    	return Build.MANUFACTURER;
    }

	/*********************************************************************************************************************************************/
    
	@SuppressLint("NewApi")
	@Override
	protected void onStart()
	{
		Log.v("x3dgame", "OnStart");

		super.onStart();
		// super.onStart runs first, then GameMain is told OnStart, then PlatformHelper. Lifecycle
		// callbacks run on the main thread recorded in onCreate, so the direct branch is the one
		// normally taken.
		UnityPlayer.UnitySendMessage("GameMain", "OnStart", "");
		if (isInUIThread()) {
			PlatformHelper.onStart();
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.onStart();
				}
			});
		}		
	}

	@SuppressLint("NewApi") 
	@Override
	protected void onPause()
	{
		Log.v("x3dgame", "OnPause");

		super.onPause();
		
		// The JPush pause hook runs only when JpushHelper reports that it has been initialised.
		if (JpushHelper.HasInit()) {
			JpushHelper.jpush_onPause();
		}
		
		// Order matters here: super first, then JPush, then the Unity OnPause message, then
		// PlatformHelper.
		UnityPlayer.UnitySendMessage("GameMain", "OnPause", "");
		if (isInUIThread()) {
			PlatformHelper.onPause();
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.onPause();
				}
			});
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onStop()
	{
		Log.v("x3dgame", "OnStop");

		super.onStop();
		UnityPlayer.UnitySendMessage("GameMain", "OnStop", "");
		if (isInUIThread()) {
			PlatformHelper.onStop();
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.onStop();
				}
			});
		}

	}
	@SuppressLint("NewApi")
	@Override
	protected void onRestart() {
		Log.v("x3dgame", "OnRestart");

		super.onRestart();
		UnityPlayer.UnitySendMessage("GameMain", "OnRestart", "");
		if (isInUIThread()) {
			PlatformHelper.onRestart();
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.onRestart();
				}
			});
		}

	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Stored so onResume can tell whether the window had focus at the time it resumed.
		m_hasFocus = hasFocus;
	}
		
	@SuppressLint("NewApi")
	@Override
	protected void onResume()
	{
		Log.v("x3dgame", "OnResume");

		super.onResume();
		
		if (JpushHelper.HasInit()) {
			JpushHelper.jpush_onResume();
		}

		UnityPlayer.UnitySendMessage("GameMain", "OnResume", "");

		// When the window lacks focus at resume, super receives true and then the stored false.
		// The base Unity activity therefore sees a gain followed by a loss and ends up unfocused.
		// Calling super directly bypasses this override, so m_hasFocus is left unchanged.
		if(false == m_hasFocus)
		{
			super.onWindowFocusChanged(true);
			super.onWindowFocusChanged(m_hasFocus);	
		}

		if (isInUIThread()) {
			PlatformHelper.onResume();
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.onResume();
				}
			});
		}
	}
	/**
	 * @brief 复制字符串到剪贴板
	 */
	
	@SuppressLint("NewApi")
	public void copyToClipBoard(String text) {
		Log.d("x3dgame", "copyToClipBoard text = " + text);
		// The write is always posted, even from the UI thread, so the text reaches the clipboard
		// after this method returns. android.content.ClipboardManager extends the imported
		// android.text.ClipboardManager, so setText is the text-only API.
		runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager c = (android.content.ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				c.setText(text);
			}
		});
	}
	/**
	 * @brief 获取剪贴板字符串
	 */
	
	@SuppressLint("NewApi")
	public String getTextFormClipBoard() {
		Log.d("x3dgame", "getTextFormClipBoard");
		// Reads the clipboard on the calling thread, without posting. With a primary clip, every
		// item is coerced to text and joined with no separator: items "ab" and "cd" give "abcd",
		// and a clip with zero items gives "". With no primary clip, a toast is posted and null is
		// returned, so callers must treat null differently from an empty string.
		android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence str;
		String resultString = "";
		if (clipBoard.hasPrimaryClip()) {
			ClipData clipData = clipBoard.getPrimaryClip();
			int count = clipData.getItemCount();
			for (int i = 0; i < count; i++) {
				ClipData.Item item = clipData.getItemAt(i);
				str = item.coerceToText(mContext);
				resultString = resultString + str;
			}
			return resultString;
		} else {
			// Declared final so the posted toast Runnable can capture it.
			final String emptyClipboardTip = "\u9353\ue047\u521b\u93c9\u5938\u8d1f\u7ecc\ufffd";
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(mContext, emptyClipboardTip, Toast.LENGTH_SHORT).show();
				}
			});
			return null;
		}
	}
	
	
	public int GetBatteryLevel()
	{
		return Unity3DHelper.getLevel();
	}
	/**
	 * @brief弹出对话框通知用户有更新
	 */
	@SuppressLint("NewApi")
	public void popUpdateAlertView(String title,String message,String okString,String cancelString,final String url)
	{
		// The alert is built on the UI thread either way. url is declared final and the other
		// strings are captured as effectively final.
		if (isInUIThread()) {
			Unity3DHelper.popUpdateAlertView(title, message, okString, cancelString, url);
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					Unity3DHelper.popUpdateAlertView(title, message, okString, cancelString, url);
				}
			});
		}
	}
	
	public void openCrashReport()
	{
		// Initialised with the application context. onCreate calls this only when the openBugly
		// flag is true or the package lookup failed.
		CrashReport.initCrashReport(getApplicationContext());
	}
	/************************************************************************************************************************************************/
	@Override
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		boolean flag = true;
		// Returning true consumes the back key, so it only opens the exit dialog and never reaches
		// the default handling in super.
		if (KeyEvent.KEYCODE_BACK == keycode) {
			exitDialog();
		} else {
			flag = super.onKeyDown(keycode, keyevent);
		}
		return flag;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	@SuppressLint("NewApi")
	protected void onDestroy() 
	{
		Log.v("x3dgame", "onDestroy");

		// The field is set to null after unregistering, so a second pass here would not unregister
		// twice.
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		// Called unconditionally, unlike the guarded unbind just below.
		NotificationHelper.unbindService();
		if(mPushServiceConnection != null){
		unbindService(mPushServiceConnection);
		mPushServiceConnection = null;
		}
		// On the main thread this runs directly, so PlatformHelper.exit and onDestory both finish
		// before super.onDestroy, which runs last.
		if (isInUIThread()) {
			PlatformHelper.exit();
			PlatformHelper.onDestory();
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					PlatformHelper.exit();
					PlatformHelper.onDestory();
				}
			});
		}
		super.onDestroy();
	}

	/**
	 * Only logs; configuration handling is left to the base activity.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v("x3dgame", "onConfigurationChanged");

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is passed to PlatformHelper after super. setIntent is not called, so
		// getIntent() still returns the intent the activity was first started with.
		PlatformHelper.onNewIntent(intent);
	}
	
	@SuppressLint("NewApi") 
	public void updatePhoto(final String path){
		Log.e("x3dgame", "updatephoto : " + path);
		// Runs entirely on the UI thread. It decodes the file, inserts the bitmap into the media
		// store with the title myPhoto, broadcasts a media scan for the returned content URI, and
		// shows a toast.
		runOnUiThread(new Runnable() {
			public void run() {
				// A missing or undecodable file yields null, and then nothing is saved and no
				// toast is shown; so does a media store insert that fails.
				Bitmap bitmap = getDiskBitmap(path);
				if (bitmap != null) {
					// insertImage returns a content URI string or null; only a non-null result is
					// parsed and scanned.
					String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "myPhoto", "");
					Log.e("x3dgame", "save to library url : " + url);
					if (url == null) return;
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.parse(url);
			        mediaScanIntent.setData(contentUri);
			        mContext.sendBroadcast(mediaScanIntent);
					Toast.makeText(mContext, "\u93b4\ue044\u6d58\u5bb8\u8e6d\u7e5a\u701b\u6a3a\u57cc\u9429\u7a3f\u553d\u6d93\ufffd", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	@SuppressWarnings("unused")
	private String getFilePathByContentResolver(Context context, Uri uri) {
		return checkPushParamLog;
	}
	
	private Bitmap getDiskBitmap(String pathString) {
		// The file is deleted after decoding whether or not decodeFile succeeded, so the source is
		// consumed on any call where it exists and a second call with the same path returns null.
		// Exceptions, such as NullPointerException from a null path, are printed and yield null.
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	@SuppressLint("NewApi") 
	public void OpenBowser(String strUrl){
		Log.e("openBrowser", "url = " + strUrl);
		// The intent is built on the calling thread, carrying the url in the extra named url for
		// WebViewHelper. Only startActivity is posted, and it is posted even when the caller is
		// already on the UI thread.
		final Intent intent = new Intent(this, WebViewHelper.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", strUrl);
		intent.putExtras(bundle);
		runOnUiThread(new Runnable() {
			@TargetApi(Build.VERSION_CODES.GINGERBREAD) @Override
			public void run() {	
					startActivity(intent);
			}
		});
	}

	@SuppressLint("NewApi")
	public boolean isRunningIllegalApp(String processNameString){
		boolean ret = false;
		// processNameString must not be null, because split runs before the try. Trailing empty
		// entries are dropped, so "a:b::c" gives a, b, "", c, while an empty input gives a single
		// empty entry.
		String[] illegalApps = processNameString.split(":");
		try{
			if(illegalApps.length>0){
				ArrayList<String> checkList = new ArrayList<String>();
				// checkList collects two sources: the process names of running app processes and
				// the process names of up to 64 running services. Either list may be null, which
				// is why both are checked before looping.
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();	
				if(runningApps != null){
					for (int i = 0; i < runningApps.size(); i++) {
						String runningProcess = runningApps.get(i).processName;
						checkList.add(runningProcess);
						Log.d(TAG,"runningProcess : " + runningProcess);
					}
				}	  	
				// 获取正在运行的服务列表
				List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(64);
				if(runningServices != null){
					for (int i = 0; i < runningServices.size(); i++) {
						String runningService = runningServices.get(i).process;
						checkList.add(runningService);
						Log.d(TAG,"runningService : " + runningService);
					}
				}
				// Matching is substring containment: fragment "foo" matches process "a.foo:b". The
				// break exits only the inner loop, so later fragments are still checked, but once
				// ret is true it stays true.
				for(int i=0;i<illegalApps.length;i++){
					String illegalApp = illegalApps[i];
					// an empty entry would match every process
					if(illegalApp.isEmpty()){
						continue;
					}
					for(int j=0;j<checkList.size();j++){
						String runningName = checkList.get(j);
						if(runningName.contains(illegalApp)){
							ret = true;
							break;
						}
					}
				}
			}					
			
		}catch(Exception err){
			// Any exception inside the try makes the result false, even if a match had already
			// been found.
			ret = false;
			Log.e(TAG,"error : " + err.getStackTrace());
		}
		
		return ret;
	}
	
	public boolean isApkDebugable(Context context)
    {
        try
        {
            ApplicationInfo info= context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit in the given context's application flags. Any
            // exception yields false.
            return (info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        }catch(Exception e)
        {
        }
        return false;
    }
	
	
	public boolean isPushParamValid(){
		// Starts true and turns false on each failed check, appending a message to
		// checkPushParamLog each time. Both blocks always run, so every problem gets listed.
		// Values are compared with fixed strings held in the code. A missing key returns null from
		// getString, so the equals call throws and the catch reports the key as not configured.
		boolean ret = true;
		//Mipush
		try{
			ApplicationInfo appInfo=mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			String MiPush_AppID=appInfo.metaData.getString("MIPUSH_APPID");
			String MiPush_Token=appInfo.metaData.getString("MIPUSH_TOKEN");
			if(MiPush_AppID.equals("Obvifen_AAA")){
				checkPushParamLog+="mipush_appid参数不正确. ";
				ret = false;
			}
			if(MiPush_Token.equals("Obvifen_BBB")){
				checkPushParamLog+="mipush_token参数不正确. ";
				ret = false;
			}				
		}catch(Exception err){
			ret = false;
			checkPushParamLog+="mipush参数未配置到AndroidMainfest.xml. ";
			Log.e(TAG,"isPushParamValid error : " + err.getStackTrace());
		}
		try{
			//JPush
			ApplicationInfo appInfo=mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			String JPush_AppID=appInfo.metaData.getString("JPUSH_APPKEY");
			if(JPush_AppID.equals("XXX")){
				checkPushParamLog+="jpush_appid参数不正确. ";
				ret = false;
			}
		}catch(Exception err){
			ret = false;
			checkPushParamLog+="jpush_appid参数未配置到AndroidMainfest.xml. ";
			Log.e(TAG,"isPushParamValid error : " + err.getStackTrace());
		}		
		
		return ret;
	}
	
}
