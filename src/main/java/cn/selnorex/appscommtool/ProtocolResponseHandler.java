/*
 * Dynamic-proxy InvocationHandler that turns reply callbacks into MeasureController's started
 * flag. For onSuccess with two arguments, it takes the first byte array from the second argument's
 * Object array and decrypts it with AesCipher using the key from setDecodeKey. It sets started to
 * true only when that text is non-empty and contains "selnorex". onFail clears the flag, and other
 * method names or calls without arguments return null and leave it alone.
 */
package cn.selnorex.appscommtool;

import android.text.TextUtils;

import cn.selnorex.appscommtool.core.AesCipher;
import cn.selnorex.appscommtool.core.MeasureController;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProtocolResponseHandler implements InvocationHandler {

    private String decodeKey;

    @Override
    public Object invoke(Object o, Method method, Object[] args) {
        if(args == null || args.length < 1) return null;
        switch (method.getName()) {
            case "onSuccess":
                // onSuccess with any other argument count is ignored, leaving started unchanged.
                if(args.length == 2){
                    Object[] param = (Object[]) args[1];
                    byte[] str = (byte[]) param[0];
                    String reply = AesCipher.INSTANCE.decrypt(str, decodeKey);
                    // 解密后的内容包含"selnorex"时置为已启动
                    if(!TextUtils.isEmpty(reply) && reply.contains("selnorex")){
                        MeasureController.INSTANCE.setStarted(true);
                    } else {
                        MeasureController.INSTANCE.setStarted(false);
                    }
                }
                break;
            case "onFail":
                MeasureController.INSTANCE.setStarted(false);
                break;
            default: break;
        }
        return null;
    }

    /**
     * 设置解析密钥
     */
    public void setDecodeKey(String decodeKey) {
        this.decodeKey = decodeKey;
    }
}
