/*
 * Gates Android logging behind a static switch and routes the logging callbacks of LogUtil into
 * it, so a single flag silences or enables both this class's own messages and those from LogUtil.
 */
package cn.selnorex.bluetoothsdk.codec;

import android.util.Log;

import cn.selnorex.ota.interfaces.ILogPrintfCall;
import cn.selnorex.ota.util.LogUtil;

public class DebugLog {
	/**
	 * Starts false, so nothing is logged until a caller sets it.
	 */
	public static boolean debugEnabled = false;

	public static void logInfo(String tag, String msg) {
		if (debugEnabled) {
			Log.i(tag, msg);
		}
	}

	public static void logError(String tag, String msg) {
		if (debugEnabled) {
			Log.e(tag, msg);
		}
	}

	public static void initLogUtil(){
		// All four levels map to logInfo, so warnings and errors appear at info level.
		LogUtil.init(new ILogPrintfCall() {
			@Override
			public void iPrintf(String tag, String content) {
				logInfo(tag, content);
			}

			@Override
			public void wPrintf(String tag, String content) {
				logInfo(tag, content);
			}

			@Override
			public void ePrintf(String tag, String content) {
				logInfo(tag, content);
			}

			@Override
			public void vPrintf(String tag, String content) {
				logInfo(tag, content);
			}
		});
	}

}
