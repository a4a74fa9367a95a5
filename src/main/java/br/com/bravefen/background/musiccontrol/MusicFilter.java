/*
 * Decides whether a notification's content text may be used as a song title. Empty content is
 * rejected, as is content containing any of the listed phrases, and a rejection is logged before
 * false is returned.
 */
package br.com.bravefen.background.musiccontrol;

import android.text.TextUtils;
import android.util.Log;

class MusicFilter {
    private static final String[] interceptTextArray = new String[]{
            "因版权原因", "下载成功", "开始下载", "Tap for more information", "点按即可", "了解详情或停止应用"};

    public static boolean parse(Notifications mesObj) {
        if (TextUtils.isEmpty(mesObj.content)) {
            return false;
        }

        boolean need = true;
        // Matching is plain substring search, and the first phrase found ends the scan.
        for (String str : interceptTextArray) {
            if (mesObj.content.contains(str)) {
                need = false;
                break;
            }
        }

        if (!need) {
            Log.i("NotificationReceive", "不推送该条音乐消息(" + mesObj.content + ")");

            return false;
        }

        return true;
    }
}
