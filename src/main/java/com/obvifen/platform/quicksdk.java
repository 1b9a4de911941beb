/*
 * Connects the game's platform interface to QuickSDK. The constructor initialises the SDK and
 * registers its callbacks, and the game's lifecycle, login, pay, logout and exit calls are passed
 * on to the SDK singletons. After a successful SDK login, the user's channel, uid and token are
 * stored, and logincheck posts the token to the game server and reports success or failure through
 * PlatformHelper.loginResult. Role data arrives piece by piece through _QdsetUserInfo and
 * _QdSendStatistic into shared string fields, which later fill the GameRoleInfo sent with payments
 * and role reports. Every SDK call uses the Activity saved at initialisation.
 */
package com.obvifen.platform;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obvifen.x3dgame.lib.DoNetRequest;
import com.obvifen.x3dgame.lib.IQdSDKAbstract;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class quicksdk extends IQdSDKAbstract {
	private String username;
    private String userId;
    private String token;
    /**
     * Platform-wide user key built at login from the channel type, an underscore and the uid; it
     * is the value handed back to the game after a successful server check.
     */
    private String muid;
    private String channelId;
    private String serverName;
    private String serverid;
    /**
     * Role fields are kept as strings because the GameRoleInfo setters take strings; each stays
     * null until the game supplies it.
     */
    private String rolelv;
    private String rolename;
    private String roleviplevel;
    private String rolediamondnum;
    private String rolepartyname = "无";//todo:暂时得不到
    private String rolecreatetime;
    /**
     * Set by statistic type 15 and reset to "false" once a role-creation report has been sent, so
     * each "true" setting yields at most one creation report.
     */
    private String iscreaterole = "false";
    private String curtype;
	/**
	 * The Activity passed at construction; all SDK calls and the exit finish use it.
	 */
	private Activity curcontext;
	
    public quicksdk(Activity context){
    	_Qdinit(context);
    }
    
	@Override
	public void _Qdinit(Activity context) {
		curcontext = context;
		// Orientation and notifiers are set before Sdk.init so the SDK already has the callbacks
		// when it reports init and later results.
		QuickSDK.getInstance().setIsLandScape(true);
		this.initQkNotifiers();
		Sdk.getInstance().init(curcontext, PlatformConfig.appid, PlatformConfig.appkey);//初始化sdk
		// Sdk onCreate is called here because init runs from the constructor rather than from a
		// lifecycle method.
		Sdk.getInstance().onCreate(curcontext);
	}
    void initQkNotifiers() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(String code, String msg) {
                //初始化失败回调
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo result) {
            	// The channel type is turned into a string by concatenating it with the empty
            	// string.
            	channelId = Extend.getInstance().getChannelType() + "";
            	username = result.getUserName();
            	userId = result.getUID();
            	token = result.getToken();
            	// For example, channel 12 and uid 345 give "12_345".
            	muid = channelId + "_" + userId;
            	// The login is not reported to the game yet; the reply to the server check decides
            	// the result.
            	logincheck();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String code, String msg) {
                //登录失败回调
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            //注销成功回调。注销成功后，请游戏关闭当前用户的各种信息显示，避免用户信息泄露
            //重新回到登录界面。
            @Override
            public void onSuccess() {
        	    // Logout and account switch both end in this same game callback, so the game
        	    // handles both the same way.
        	    PlatformHelper.logoutCallback();
            }

            @Override
            public void onFailed(String code, String msg) {
                //注销失败回调
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo result) {
               //切换账号成功回调。切换账号成功后，请游戏关闭当前用户的各种信息显示，避免用户信息泄露
               //重新回到登录界面。
            	PlatformHelper.logoutCallback();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String code, String msg) {
                //切换账号失败回调
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                //成功接收支付结果回调

            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                //支付失败回调

            }

            @Override
            public void onCancel(String cpOrderID) {
                //取消支付回调

            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
            	// Runs after the SDK's exit is confirmed; finishing the Activity and then exiting
            	// the process ends the game outright.
            	curcontext.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String msg) {
                //取消退出，不需要写任何代码
            }
        });

    }

	@Override
	public void _Qdlogin(String username, String password, String sdkUid, Object objParam) {
		
	}

	@Override
	public void _QdopenLogin() {
		// The result arrives later through the LoginNotifier set in initQkNotifiers.
		User.getInstance().login(curcontext);
	}

	@Override
	public void _QdopenYYBLogin(int bopensavelogin) {
		
	}

	@Override
	public void _QdopenPay(int chargeId, int amount, int price, int pid,
			int sid, int rid, String platformUserId, String platformUserName, String serverName, String moneyName, 
			float exchange, String roleName, String extra, String ext1, String ext2, String ext3) {
		// Role data for the order comes from fields set earlier by _QdsetUserInfo and
		// _QdSendStatistic; only the server name and role name come from this call's arguments,
		// and the role ID is the login uid.
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(serverid);//服务器id
        gameRoleInfo.setServerName(serverName);//服务器名称
        gameRoleInfo.setGameRoleName(roleName);//角色名
        gameRoleInfo.setGameRoleID(userId);//角色id
        gameRoleInfo.setGameUserLevel(rolelv);//角色等级
        gameRoleInfo.setVipLevel(roleviplevel);//vip等级
        gameRoleInfo.setGameBalance(rolediamondnum);//角色当前余额(必传)
        gameRoleInfo.setPartyName(rolepartyname);//帮派(必传)

        OrderInfo orderInfo = new OrderInfo();
        // extra serves as both the order number and the pass-through parameters, so the game's
        // order ID comes back as cpOrderID in the pay callbacks.
        orderInfo.setCpOrderID(extra);//订单号(必传)
        orderInfo.setGoodsName(moneyName);//商品名称(必传)
        orderInfo.setCount(amount);//购买数量(必传)
        // price is the total and amount the quantity; chargeId, pid, sid, rid and exchange are not
        // passed on.
        orderInfo.setAmount(price);//总金额(必传)
        // The goods ID is fixed, so every purchase is reported as the same goods.
        orderInfo.setGoodsID("1");//商品id(必传)
        orderInfo.setExtrasParams(extra);//透传参数(必传)

        Payment.getInstance().pay(curcontext, orderInfo, gameRoleInfo);
	}

	@Override
	public void _QdsetUserInfo(int pid, int sid, int rid,
			String platformUserId, String platformUserName, String serverName,
			String roleName, int roleLevel, String extraInfo) {
		// Ints become strings by concatenation, so a level of 0 is stored as "0" rather than left
		// null.
		serverid = sid + "";
		this.serverName = serverName;
		rolename = roleName;
		rolelv = roleLevel + "";
	}

	@Override
	public void _QdopenUserPanel() {
		
	}

	@Override
	public void _QdplayAnimation() {
		
	}

	@Override
	public void _Qdlogout(String userName) {
		User.getInstance().logout(curcontext);
	}

	@Override
	public void _Qdexit() {
		
	}

	@Override
	public int _QdgetLoginState(String userName) {
		// Returns 0 whatever the user; the login outcome reaches the game through
		// PlatformHelper.loginResult instead.
		return 0;
	}

	@Override
	public String _QdgetError(String userName) {
		return null;
	}

	@Override
	public String _QdgetChannelId() {
		// Null until the first successful login sets it.
		return channelId;
	}

	@Override
	public String _QdgetPlatformAppId() {
		return PlatformConfig.appid;
	}

	@Override
	public void _QdonResume() {
		Sdk.getInstance().onResume(curcontext);
	}

	@Override
	public void _QdonPause() {
		Sdk.getInstance().onPause(curcontext);
	}

	@Override
	public void _QdonActivityResult(int requestCode, int resultCode, Intent intent) {
		Sdk.getInstance().onActivityResult(curcontext, requestCode, resultCode, intent);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void _QdSendStatistic(int type, String msg) {
		// Each type code stores msg in one role field, and unlisted codes are ignored; only types
		// 15 and 16 can send a role report.
		switch(type){
		case 1:
			rolelv = msg;
			break;
		case 10:
			rolename = msg;
			break;
		case 11:
			serverid = msg;
			break;
		case 12:
			rolecreatetime = msg;
			break;
		case 13:
			rolediamondnum = msg;
			break;
		case 14:
			roleviplevel = msg;
			break;
		case 15:
			iscreaterole = msg;
			// falls through to report the role info
		case 16:
			// Type 15 falls through to here, so curtype receives the same msg as iscreaterole.
			curtype = msg;
			// The report is skipped while the creation time or role name is null or empty, or the
			// server name is null or "undefine"; the server name is set only by _QdsetUserInfo, so
			// that call must come first.
			if ( (rolecreatetime == null || rolecreatetime.isEmpty()) || (rolename == null || rolename.isEmpty()) || (serverName == null || serverName.equals("undefine")) ) {
				
			} else {
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(serverid);
                gameRoleInfo.setServerName(serverName);
                gameRoleInfo.setGameRoleName(rolename);
                gameRoleInfo.setGameRoleID(userId);    //角色唯一标识，使用userId
                gameRoleInfo.setGameBalance(rolediamondnum);
                gameRoleInfo.setVipLevel(roleviplevel);
                gameRoleInfo.setGameUserLevel(rolelv);
                gameRoleInfo.setPartyName("无帮派");
                gameRoleInfo.setRoleCreateTime(rolecreatetime);
                gameRoleInfo.setPartyId("0");
                gameRoleInfo.setGameRoleGender("男");
                gameRoleInfo.setGameRolePower("0");
                gameRoleInfo.setPartyRoleId("0");
                gameRoleInfo.setPartyRoleName("无");
                gameRoleInfo.setProfessionId("0");
                gameRoleInfo.setProfession("0");
                gameRoleInfo.setFriendlist("无");
                
                // With the flag "true", a creation report goes out first and the flag is cleared,
                // then the login report follows, so one type-15 "true" call sends two reports and
                // later calls send only the login report.
                if(iscreaterole.equals("true")){
                	User.getInstance().setGameRoleInfo(curcontext, gameRoleInfo, true);//角色创建上报
                	iscreaterole = "false";
                }
                User.getInstance().setGameRoleInfo(curcontext, gameRoleInfo, false);//角色登录上报

			}
			break;
		}
	}

	@Override
	public void _QdshowDialog(String title, String tips) {
	}

	@Override
	public boolean _QdisSdkQuit() {
		// Returns true, so the game sends its exit through _QddoSdkQuit.
		return true;
	}

	@Override
	public void _QddoSdkQuit(final Runnable run) {
		// When the SDK shows its own exit dialog, the exit finishes in ExitNotifier; otherwise the
		// game's quit runnable runs at once.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(curcontext);
        } else {
        	run.run();
        }
	}

	@Override
	public void _QdCallSdkFuncFromLua(int code, String param, int box) {
		
	}

	@Override
	public void _QdonStart() {
		Sdk.getInstance().onStart(curcontext);
	}

	@Override
	public void _QdonStop() {
		Sdk.getInstance().onStop(curcontext);
	}

	@Override
	public void _QdonRestart() {
		Sdk.getInstance().onRestart(curcontext);
	}

	@Override
	public void _QdonNewIntent(Intent intent) {
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void _QdonDestory() {
		Sdk.getInstance().onDestroy(curcontext);
	}
	
	// Verifies the login token with the game server and reports the login result
	private void logincheck() {
		// The token and uid go in the POST body (getParams below), not in the URL.
		String url = PlatformConfig.loginCheckUrl + "/check_token_quick";
		// Volley request added to the queue from DoNetRequest; the listeners run when the server
		// answers or the request fails.
		StringRequest mPostRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
	    	@Override
	        public void onResponse(String response) {

				boolean resok = false;
				try {
					JSONObject reqjson = new JSONObject(response);
					// The reply must be JSON with a "valid" field reading "true"; a parse error or
					// a missing field throws JSONException, which is caught, and the login fails.
					String resultmsg = reqjson.getString("valid");
					if (resultmsg.equals("true")){
					    resok = true;
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if(resok) {
					// On success the array holds the key "uid" followed by muid as a pair.
					PlatformHelper.loginResult(1, "", "", "", new String[]{"uid", muid});
                } else {
					PlatformHelper.loginResult(0, "", "", "", new String[]{});
				}
	        }
	     }, new Response.ErrorListener() {
	         @Override
	         public void onErrorResponse(VolleyError error) {
	               Log.d("Unity", "!!!! 失败");
	               // A network or HTTP error also reports a failed login, the same way as a
	               // rejected token.
	               PlatformHelper.loginResult(0, "", "", "", new String[]{});
	         }
	     })
	     {
	         @Override
	         protected Map<String, String> getParams() throws AuthFailureError {
	             // Volley reads these form fields when it builds the POST body, so they hold the
	             // field values at send time.
	             Map<String, String> params = new HashMap<String, String>();
	             params.put("token", token);
	             params.put("uid", userId);
	             params.put("product_code", PlatformConfig.appid);
	             params.put("channel_code", channelId);
	             return params;
	        }
	     };
	        
	     // Nothing waits on the request here; only the listeners report the outcome.
	     DoNetRequest.GetmHttpQueue().add(mPostRequest);
	}
}
