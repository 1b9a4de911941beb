// Stand-in for the JPush client: a local notification, due at broadcastTime (epoch milliseconds).
package cn.jpush.android.data;

public class JPushLocalNotification {
	public long builderId, notificationId, broadcastTime;
	public String content, title;

	public void setBuilderId(long v) { builderId = v; }
	public void setContent(String v) { content = v; }
	public void setTitle(String v) { title = v; }
	public void setNotificationId(long v) { notificationId = v; }
	public void setBroadcastTime(long v) { broadcastTime = v; }
}
