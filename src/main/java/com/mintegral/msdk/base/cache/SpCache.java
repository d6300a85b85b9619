/*
 * Keeps string key/value pairs in one private SharedPreferences file named "mintegral", shared
 * through a lazily created singleton. Each method first gets the Context from SDKContext; when it
 * is null the method logs and does nothing, or returns null. Otherwise the preferences handle is
 * opened once and reused by every later call.
 */
package com.mintegral.msdk.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.mintegral.msdk.base.controller.SDKContext;
import com.mintegral.msdk.base.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpCache {
	public static final String TAG = SpCache.class.getSimpleName();
	/**
	 * Opened by the first call that sees a non-null Context, then reused by all three methods.
	 */
	SharedPreferences sharedPreferences;
	private static SpCache instance = null;

	/**
	 * 构造函数
	 */
	private SpCache() {
	}

	/**
	 * 获取单例
	 */
	public static SpCache getInstance() {
		// Double-checked locking: the outer test skips the lock once the instance exists, and the
		// inner test stops two threads that both passed the outer test from each building one.
		if (instance == null) {
			synchronized (SpCache.class) {
				if (instance == null) {
					instance = new SpCache();
				}
			}
		}
		return instance;
	}

	/**
	 * put
	 */
	public final void putString(String key, String value) {
		try {
			Context context = SDKContext.getInstance().getContext();
			if (context == null) {
				Log.d(TAG, "context is null in put");
			} else {
				if (sharedPreferences == null) {
					if (context != null) {
						sharedPreferences = context.getSharedPreferences(
								"mintegral", Context.MODE_PRIVATE);
					}
				}
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(key, value);
				// apply updates the in-memory values at once and writes to disk in the background;
				// any exception here is printed and swallowed, so a failed put is silent.
				editor.apply();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * get
	 */
	public final String getString(String key) {
		String result = null;
		try {
			Context context = SDKContext.getInstance().getContext();
			if (context == null) {
				Log.d(TAG, "context is null in get");
			} else {
				if (sharedPreferences == null) {
					if (context != null) {
						sharedPreferences = context.getSharedPreferences(
								"mintegral", Context.MODE_PRIVATE);
					}
				}
				// A missing key yields "" rather than null; null comes back only when there is no
				// Context or an exception was caught.
				result = sharedPreferences
						.getString(key, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
		 * get all keys.
		 */
		public final List<String> getAllKeys() {
			List<String> result = new ArrayList<String>();
			Context context = SDKContext.getInstance().getContext();
			if (context == null) {
				Log.d(TAG, "context is null in get");
				// With no Context this returns null, not an empty list, so callers must check for
				// null; an empty preferences file gives an empty list.
				result =  null;
			} else {
				if (sharedPreferences == null) {
					if (context != null) {
						sharedPreferences = context.getSharedPreferences(
								"mintegral", Context.MODE_PRIVATE);
					}
				}
				Map<String,?> keys = sharedPreferences.getAll();  

			    for(Map.Entry<String,?> entry : keys.entrySet()){
			        result.add(entry.getKey());
			      }
			}
			return result;
	}


}
