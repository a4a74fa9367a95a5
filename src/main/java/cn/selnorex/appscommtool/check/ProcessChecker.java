/*
 * Decides whether the running process may use the tool by finding its own pid among the
 * ActivityManager's running processes and matching that process's name against a fixed list of
 * names. checkProcess sets the shared allowed flag on a match, and isAllowed only reports it, so
 * checkProcess has to run first.
 */
package cn.selnorex.appscommtool.check;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

public enum ProcessChecker {
    INSTANCE;

    /**
     * Only ever set to true here; a later failed check does not clear it.
     */
    private boolean allowed = false;

    public boolean isAllowed(){
        return allowed;
    }

    public boolean checkProcess(Context context){
        try{
            if(context != null){
                int pid = Process.myPid();
                String pName = "";
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // If this list is null the for-each throws, and the catch below turns that into
                // false.
                for(ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()){
                    if(processInfo.pid == pid){
                        pName = processInfo.processName;
                        break;
                    }
                }
                // With no pid match pName stays empty, so the method returns false and leaves
                // allowed as it was.
                if(!TextUtils.isEmpty(pName)){
                    switch (pName){
                        case "cn.selnorex.common":
                        case "cn.selnorex.hybridwatchplus":
                        case "cn.selnorex.allview":
                        case "com.mykronoz.zetime":
                        case "com.threeplususa.p1":
                        case "com.threeplususa.p1zh":
                        case "com.threeplususa.p1ind":
                        case "com.threeplususa.p1allview":

                            allowed = true;
                            return true;
                        default:
                            return false;
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
