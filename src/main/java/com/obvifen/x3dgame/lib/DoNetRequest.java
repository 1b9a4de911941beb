/*
 * Builds one Volley queue in init and lets any caller send a GET whose body or error goes only to
 * the log under the DoNetRequest tag. init must run before DoGetRequest or GetmHttpQueue, because
 * until then the queue is null.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue that the game's HTTP calls share.
 */
public class DoNetRequest {
	private static final String TAG = "DoNetRequest";
	private static RequestQueue mHttpQueue = null;

	public static void init(Context ctx) {
		mHttpQueue = Volley.newRequestQueue(ctx.getApplicationContext());
	}

	public static RequestQueue GetmHttpQueue() {
		return mHttpQueue;
	}

	public static void DoGetRequest(final String url) {
		// Nothing is returned to the caller: the result is only written to the log.
		mHttpQueue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "GET " + url + " -> " + response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "GET " + url + " failed: " + error);
			}
		}));
	}
}
