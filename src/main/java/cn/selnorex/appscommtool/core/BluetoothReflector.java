/*
 * Drives a Bluetooth SDK through reflection. Each method loads the SDK class and its callback
 * interface by name, builds a fresh SDK instance from the first public constructor, and invokes
 * one named method on it. Failures are printed and caught, but the methods report them
 * differently: the first two return false, the last always returns true.
 */
package cn.selnorex.appscommtool.core;

import cn.selnorex.appscommtool.PointClusterer;
import cn.selnorex.appscommtool.ProtocolResponseHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Calendar;

public enum  BluetoothReflector {
    INSTANCE;

    public boolean triggerHourMoveOne(){
        try {
            Class<?> sdk = Class.forName("cn.selnorex.bluetoothsdk.app.BluetoothSDK");
            Class<?> callback = Class.forName("cn.selnorex.bluetoothsdk.interfaces.ResultCallBack");

            // newInstance() below is called with no arguments, so this constructor must take none
            // or the call throws and is caught.
            Constructor<?> constructor = sdk.getConstructors()[0];
            constructor.setAccessible(true);
            Method method = sdk.getDeclaredMethod("setHourMoveOne", callback, boolean.class, int.class);
            method.setAccessible(true);
            // The callback argument is null, so no result is reported back to this code.
            method.invoke(constructor.newInstance(),null,true, 20);

            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean triggerMachineTiming(int x, int y){
        // Hour of day (0 to 23), minute and second are read before the call and sent after x and
        // y.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int second = Calendar.getInstance().get(Calendar.SECOND);
        try{
            Class<?> sdk = Class.forName("cn.selnorex.bluetoothsdk.app.BluetoothSDK");
            Class<?> callback = Class.forName("cn.selnorex.bluetoothsdk.interfaces.ResultCallBack");
            Constructor<?> constructor = sdk.getConstructors()[0];
            constructor.setAccessible(true);
            Method method = sdk.getDeclaredMethod("machineTiming", callback, int.class,int.class,int.class,int.class,int.class);
            method.setAccessible(true);
            method.invoke(constructor.newInstance(),null, x, y, hour, minute, second);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean sendEncryptedTestCommand(){

        try{
            Class<?> sdk = Class.forName("cn.selnorex.bluetoothsdk.app.BluetoothSDK");
            Class<?> callback = Class.forName("cn.selnorex.bluetoothsdk.interfaces.ResultCallBack");
            ProtocolResponseHandler responseHandler = new ProtocolResponseHandler();
            // The proxy implements the SDK's callback interface and routes every call on it to
            // responseHandler.
            Object cc = Proxy.newProxyInstance(PointClusterer.class.getClassLoader(), new Class<?>[]{callback}, responseHandler);

            Constructor<?> constructor = sdk.getConstructors()[0];

            constructor.setAccessible(true);
            Method m1 = sdk.getDeclaredMethod("sendTestCommand", callback ,byte[].class);
            m1.setAccessible(true);
            // A 13-digit millisecond count plus three characters gives 16 bytes, which PKCS5
            // padding turns into 32 encrypted bytes.
            String cryparcontent = System.currentTimeMillis() + "app";
            byte[] encryptKey = AesCipher.INSTANCE.encrypt("YOUR_16_BYTE_KEY", cryparcontent);
            // The payload is a leading 0x10 byte followed by the first 16 encrypted bytes; a null
            // result from encrypt makes arraycopy throw, which the catch absorbs.
            byte[] keyContent = new byte[17];
            keyContent[0] = 0x10;
            System.arraycopy(encryptKey, 0 , keyContent, 1, 16);
            // The handler is given the plaintext before the command is sent.
            responseHandler.setDecodeKey(cryparcontent);
            m1.invoke(constructor.newInstance(),cc, keyContent);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns true even when a step above failed.
        return true;
    }
}
