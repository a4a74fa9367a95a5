/*
 * Converts between Protocol request objects and the byte stream exchanged with a device, in which
 * each record is a command byte, a length byte and that many payload bytes. encodeAll passes every
 * Protocol through the private encode switch on its type. It skips those that yield null and
 * concatenates the rest in list order into one array. parse walks an incoming stream record by
 * record, dispatches on the command byte, writes decoded values into the BluetoothVar it is given
 * and logs each result. The codec keeps no state besides the constant log tag, so encoding and
 * parsing need no call order, and the caller owns the BluetoothVar being filled.
 */
package cn.selnorex.bluetooth.convert;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.mode.Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A single-constant enum, so INSTANCE is the only codec object and every caller shares it.
 */
public enum  ProtocolCodec {
    INSTANCE;
    /**
     * Used as the tag argument of every Logger.log call in parse.
     */
    private final String TAG = "ProtocolUnit";

    /**
     * Returns null, not an empty array, when the list is null or empty or when no element encodes,
     * so callers must check before sending. Each element must be non-null because encode reads its
     * type and contents directly.
     */
    public byte[] encodeAll(List<Protocol> protocols,boolean isControl){
        if(protocols == null || protocols.size() == 0){
            return null;
        }
        List<byte[]> bytesList = new ArrayList<>();
        int size = 0;
        // The first pass keeps each non-null encoding and sums the sizes so the result can be
        // allocated once at its exact length.
        for(Protocol protocol:protocols){
            byte[] bytes = encode(protocol, isControl);
            if(bytes == null){
                continue;
            }
            size += bytes.length;
            bytesList.add(bytes);
        }
        byte[] result = null;
        // Example: a type 0 protocol and a valid type 3 protocol give 3 + 4 = 7 bytes, copied at
        // positions 0 and 3 in list order.
        if(size >  0){
            result = new byte[size];
            int position = 0;
            for(byte[] bytes:bytesList){
                System.arraycopy(bytes,0,result,position,bytes.length);
                position += bytes.length;
            }
        }
        return result;
    }

    /**
     * Builds one record for a protocol, or null when the type is not 0 to 28, when the contents do
     * not match the shape that type expects, or when a control-only type (13 to 28) is asked for
     * with isControl false. In every frame built here the second byte equals the number of bytes
     * that follow it, matching the record layout parse reads.
     */
    private byte[] encode(Protocol protocol, boolean isControl){
        byte[] mBytes = null;
        // A bare (byte) cast on an Object element needs a Byte, and (byte)((int)x) needs an
        // Integer, so a different boxed type throws ClassCastException instead of returning null.
        Object[] contents = protocol.getContentArray();
        switch(protocol.getType()){
            // Types 0, 1 and 2 always produce a fixed three-byte frame with a one-byte payload,
            // ignoring both contents and isControl.
            case 0:
                mBytes = new byte[3];
                mBytes[0] = 0x02;
                mBytes[1] = 0x01;
                mBytes[2] = 0x00;
                break;
            case 1:
                mBytes = new byte[3];
                mBytes[0] = 0x03;
                mBytes[1] = 0x01;
                mBytes[2] = 0x01;
                break;
            case 2:
                mBytes = new byte[3];
                mBytes[0] = 0x03;
                mBytes[1] = 0x01;
                mBytes[2] = 0x05;
                break;
            //获取NBIOT 设备信息
            case 3:
                // Needs exactly two elements, a Byte then an Integer. The Integer keeps only its
                // low 8 bits, so 300 is sent as 44.
                if(contents != null && contents.length == 2){
                    mBytes = new byte[4];
                    mBytes[0] = (byte)0x93;
                    mBytes[1] = 0x02;
                    mBytes[2] = (byte)contents[0];
                    mBytes[3] = (byte)((int)contents[1]);
                }
                break;
            case 4:
                // Needs exactly twelve elements: the first two as Byte, the other ten as Integer,
                // each narrowed to its low byte, giving 2 header bytes plus 12 payload bytes.
                if(contents != null && contents.length == 12){
                    mBytes = new byte[14];
                    mBytes[0] = 0x04;
                    mBytes[1] = 0x0C;
                    mBytes[2] = (byte)contents[0];
                    mBytes[3] = (byte)contents[1];
                    mBytes[4] = (byte)(int)contents[2];
                    mBytes[5] = (byte)(int)contents[3];
                    mBytes[6] = (byte)(int)contents[4];
                    mBytes[7] = (byte)(int)contents[5];
                    mBytes[8] = (byte)(int)contents[6];
                    mBytes[9] = (byte)(int)contents[7];
                    mBytes[10] = (byte)(int)contents[8];
                    mBytes[11] = (byte)(int)contents[9];
                    mBytes[12] = (byte)(int)contents[10];
                    mBytes[13] = (byte)(int)contents[11];
                }
                break;
            case 5:
                mBytes = new byte[3];
                mBytes[0] = (byte)0x94;
                mBytes[1] = 0x01;
                mBytes[2] = 0x00;
                break;
            case 6:
                // For types 6 to 9, isControl true sends the same command with a single zero
                // payload byte, while false builds the payload from contents.
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = 0x0C;
                    mBytes[1] = 0x01;
                    mBytes[2] = 0x00;
                }else if(contents != null && contents[0] instanceof Integer){
                    mBytes = new byte[3];
                    mBytes[0] = 0x0C;
                    mBytes[1] = 0x01;
                    mBytes[2] = (byte)((int)contents[0]);
                }
                break;
            case 7:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = (byte)0x30;
                    mBytes[1] = (byte)0x01;
                    mBytes[2] = (byte)0x00;
                }else if(contents != null && contents.length == 4){
                    float value = (float)contents[2];
                    byte[] temp = ByteUtils.intToBytesLength((int)((float)contents[3] * 10.0F), 2);
                    mBytes = new byte[7];
                    mBytes[0] = 0x30;
                    mBytes[1] = 0x05;
                    mBytes[2] = (byte)((int)contents[0]);
                    mBytes[3] = (byte)((int)contents[1]);
                    mBytes[4] = (byte)(int)value;
                    mBytes[5] = temp[0];
                    mBytes[6] = temp[1];
                }
                break;
            case 8:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = (byte)0x0B;
                    mBytes[1] = (byte)0x01;
                    mBytes[2] = (byte)0x00;
                }else if(contents != null && (contents[0] instanceof String)){
                    mBytes = new byte[3];
                    mBytes[0] = (byte)0x0B;
                    mBytes[1] = (byte)0x01;
                    mBytes[2] = (byte)ByteUtils.languageCodeToId((String)contents[0]);
                }
                break;
            case 9:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = 0x05;
                    mBytes[1] = 0x01;
                    mBytes[2] = 0x00;
                }else if(contents != null && contents.length == 8){
                    mBytes = new byte[10];
                    mBytes[0] = 0x05;
                    mBytes[1] = 0x08;
                    mBytes[2] = (byte)((int)contents[0]);
                    mBytes[3] = (byte)((int)contents[1]);
                    mBytes[4] = (byte)((int)contents[2]);
                    mBytes[5] = (byte)((int)contents[3]);
                    mBytes[6] = (byte)((int)contents[4]);
                    mBytes[7] = (byte)((int)contents[5]);
                    mBytes[8] = (byte)((int)contents[6]);
                    mBytes[9] = (byte)((int)contents[7]);
                }
                break;
            case 10:
                // Types 10, 11 and 12 share one command and differ only in the payload byte 0, 1
                // or 2; none of them reads contents or isControl.
                mBytes = new byte[3];
                mBytes[0] = 0x28;
                mBytes[1] = 0x01;
                mBytes[2] = 0x00;
                break;
            case 11:
                mBytes = new byte[3];
                mBytes[0] = 0x28;
                mBytes[1] = 0x01;
                mBytes[2] = 0x01;
                break;
            case 12:
                mBytes = new byte[3];
                mBytes[0] = 0x28;
                mBytes[1] = 0x01;
                mBytes[2] = 0x02;
                break;
            case 13:
                // Types 13 to 28 exist only in control mode; with isControl false they return null
                // and encodeAll drops them.
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = 0x5C;
                    mBytes[1] = 0x01;
                    mBytes[2] = 0x00;
                }
                break;
            case 14:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = 0x5D;
                    mBytes[1] = 0x01;
                    mBytes[2] = 0x00;
                }
                break;
            case 15:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = (byte) 0x90;
                    mBytes[1] = 0x01;
                    mBytes[2] = 0x00;
                }
                break;
            case 16:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = 0x50;
                    mBytes[1] = 0x01;
                    mBytes[2] = 0x00;
                }
                break;
            case 17:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = 0x0A;
                    mBytes[1] = 0x01;
                    mBytes[2] = 0x00;
                }
                break;
            case 18:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = (byte)0x5E;
                    mBytes[1] = (byte)0x01;
                    mBytes[2] = (byte)0x00;
                }
                break;
            case 19:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = (byte)0x60;
                    mBytes[1] = (byte)0x01;
                    mBytes[2] = (byte)0x00;
                }
                break;
            case 20:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = (byte)0x58;
                    mBytes[1] = (byte)0x01;
                    mBytes[2] = (byte)0x00;
                }
                break;
            case 21:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = (byte)0x31;
                    mBytes[1] = (byte)0x01;
                    mBytes[2] = (byte)0x00;
                }
                break;
            case 22:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = 0x17;
                    mBytes[1] = 0x01;
                    mBytes[2] = 0x00;
                }
                break;
            case 23:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = 0x25;
                    mBytes[1] = 0x01;
                    mBytes[2] = 0x00;
                }
                break;
            case 24:
                // Produces the same three bytes as type 9 with isControl set.
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = 0x05;
                    mBytes[1] = 0x01;
                    mBytes[2] = 0x00;
                }
                break;
            case 25:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = 0x15;
                    mBytes[1] = 0x01;
                    mBytes[2] = 0x00;
                }
                break;
            case 26:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = 0x14;
                    mBytes[1] = 0x01;
                    mBytes[2] = 0X00;
                }
                break;
            case 27:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = (byte)0x19;
                    mBytes[1] = (byte)0x01;
                    mBytes[2] = (byte)0x00;
                }
                break;
            case 28:
                if(isControl){
                    mBytes = new byte[3];
                    mBytes[0] = (byte)0x21;
                    mBytes[1] = (byte)0x01;
                    mBytes[2] = (byte)0x00;
                }
                break;
        }
        // Null here covers unknown types as well as unmet preconditions, and encodeAll treats both
        // the same way by skipping.
        return mBytes;
    }


    /**
     * Reads records until the bytes run out or a header is malformed. It stops quietly at the
     * first bad record and keeps the fields that earlier records already wrote. Unrecognized
     * command bytes are skipped without touching mVar, so only recognized commands update it.
     */
    public void parse(BluetoothVar mVar, byte[] bytes){
        if(bytes == null || bytes.length == 0){
            return;
        }
        int pos = 0;
        //每条记录：命令字节、长度字节、数据
        while(pos < bytes.length){
            // A single trailing byte cannot hold both header bytes, so parsing ends there.
            if(pos + 1 >= bytes.length){
                break;
            }
            byte command = bytes[pos];
            byte length = bytes[pos + 1];
            // The length is a signed byte, so a declared length of 0x80 or more reads as negative
            // and ends parsing. A payload that would run past the end also ends parsing instead of
            // being read in part.
            if(length < 0 || pos + 2 + length > bytes.length){
                break;
            }
            // The payload is copied out so each case indexes from 0, and pos advances before the
            // switch so every record, handled or not, moves the loop forward. Example:
            // {0x0C,0x01,0x02,0x14,0x01,0x05} sets unit to 2, then snoozeTime to 5.
            byte[] data = new byte[length];
            System.arraycopy(bytes, pos + 2, data, 0, data.length);
            pos += 2 + data.length;
            switch(command){
                //返回开关
                case (byte) 0x90:
                    // Needs at least two bytes. Each bit of data[0], then of data[1], lowest bit
                    // first, sets one switch; for example data[0] = 0x05 turns on antiLostSwitch
                    // and sleepSwitch and clears the other six from that byte. A third byte adds
                    // five more switches.
                    if(length > 1){
                        mVar.antiLostSwitch = (data[0] & 0x01) != 0;
                        mVar.autoSyncSwitch = (data[0] & 0x02) != 0;
                        mVar.sleepSwitch = (data[0] & 0x04) != 0;
                        mVar.autoSleepSwitch = (data[0] & 0x08) != 0;
                        mVar.incomeCallSwitch = (data[0] & 0x10) != 0;
                        mVar.missCallSwitch = (data[0] & 0x20) != 0;
                        mVar.smsSwitch = (data[0] & 0x40) != 0;
                        mVar.socialSwitch = (data[0] & 0x80) != 0;
                        mVar.emailSwitch = (data[1] & 0x01) != 0;
                        mVar.calendarSwitch = (data[1] & 0x02) != 0;
                        mVar.sedentarySwitch = (data[1] & 0x04) != 0;
                        mVar.lowPowerSwitch = (data[1] & 0x08) != 0;
                        mVar.secondRemindSwitch = (data[1] & 0x10) != 0;
                        mVar.ringSwitch = (data[1] & 0x20) != 0;
                        mVar.raiseWakeSwitch = (data[1] & 0x40) != 0;
                        mVar.goalAchievedSwitch = (data[1] & 0x80) != 0;
                        if(length > 2){
                            mVar.realHeartRateSwitch = (data[2] & 0x01) != 0;
                            mVar.superAlarmClockSwitch = (data[2] & 0x02) != 0;
                            mVar.heartRateMonitorSwitch = (data[2] & 0x04) != 0;
                            mVar.threeAxesSensorSwitch = (data[2] & 0x08) != 0;
                            mVar.moodSwitch = (data[2] & 0x10) != 0;
                        }
                    }
                    // This log runs even when the payload was too short, so it then prints the
                    // previous values.
                    Logger.log(TAG, "蓝牙:获取开关成功!!!------"
                            + mVar.antiLostSwitch + " "
                            + mVar.autoSyncSwitch + " "
                            + mVar.sleepSwitch + " "
                            + mVar.autoSleepSwitch + " "
                            + mVar.incomeCallSwitch + " "
                            + mVar.missCallSwitch + " "
                            + mVar.smsSwitch + " "
                            + mVar.socialSwitch + " "
                            + mVar.emailSwitch + " "
                            + mVar.calendarSwitch + " "
                            + mVar.sedentarySwitch + " "
                            + mVar.lowPowerSwitch + " "
                            + mVar.secondRemindSwitch + " "
                            + mVar.ringSwitch + " "
                            + mVar.raiseWakeSwitch + " "
                            + mVar.goalAchievedSwitch+ " "
                            + mVar.realHeartRateSwitch + " "
                            + mVar.superAlarmClockSwitch+ " "
                            + mVar.heartRateMonitorSwitch+ " "
                            + mVar.threeAxesSensorSwitch + " "
                            + mVar.moodSwitch);
                    break;
                //返回序列号
                case 2:
                    try {
                        // The whole payload becomes the watch ID as ASCII text; an empty payload
                        // gives an empty string.
                        mVar.watchID = new String(Arrays.copyOfRange(data, 0, data.length), "US-ASCII");
                        Logger.log(TAG, "蓝牙:获取WatchID成功!!!------" + mVar.watchID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //返回版本号
                case 3:
                    try {
                        // The first payload byte selects the field and the rest is text. An empty
                        // payload makes copyOfRange throw IllegalArgumentException, which the
                        // catch below absorbs, so nothing is stored. Selectors 1 and 5 both write
                        // softVersion, and any unlisted selector goes to otherVersion.
                        String version = new String(Arrays.copyOfRange(data, 1, data.length), "US-ASCII");
                        switch (data[0]){
                            case 0:
                                mVar.deviceType = version;
                                break;
                            case 1:
                                mVar.softVersion = version;
                                break;
                            case 2:
                                mVar.hardwareVersion = version;
                                break;
                            case 3:
                                mVar.commProtocol = version;
                                break;
                            case 4:
                                mVar.functionVersion = version;
                                break;
                            case 5:
                                mVar.softVersion = version;
                                break;
                            case 6:
                                mVar.deviceInfo = version;
                                break;
                            default:
                                mVar.otherVersion = version;
                                break;
                        }
                        Logger.log(TAG, "蓝牙:获取版本号成功!!!------" + version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    // Each byte is masked to 0 to 255. The last three fields are read only when
                    // the length is exactly 8, so a 6- or 7-byte payload updates just the first
                    // five.
                    if(length >= 5){
                        mVar.dateFormat = data[0] & 0xFF;
                        mVar.timeFormat = data[1] & 0xFF;
                        mVar.batteryShow = data[2] & 0xFF;
                        mVar.lunarFormat = data[3] & 0xFF;
                        mVar.screenFormat = data[4] & 0xFF;
                    }
                    if(length == 8){
                        mVar.backgroundStyle = data[5] & 0xFF;
                        mVar.sportDataShow = data[6] & 0xFF;
                        mVar.usernameFormat = data[7] & 0xFF;
                    }
                    Logger.log(TAG, "蓝牙:获取时间格式成功!!!------"
                            + mVar.dateFormat + " "
                            + mVar.timeFormat + " "
                            + mVar.batteryShow + " "
                            + mVar.lunarFormat + " "
                            + mVar.screenFormat + " "
                            + mVar.backgroundStyle + " "
                            + mVar.sportDataShow+ " "
                            + mVar.usernameFormat);
                    break;
                case 10:
                    // Requires at least eight bytes. Index 1 is not read, and the values are
                    // stored without masking, so bytes of 0x80 and above arrive negative.
                    if(length >= 8){
                        mVar.antiShock = data[0];
                        mVar.callShock = data[2];
                        mVar.missCallShock = data[3];
                        mVar.smsShock = data[4];
                        mVar.socialShock = data[5];
                        mVar.emailShock = data[6];
                        mVar.calendarShock = data[7];
                    }
                    break;
                case 12:
                    // Only a one-byte payload updates unit; the log still runs and shows the old
                    // value otherwise.
                    if(length == 1){
                        mVar.unit = data[0] & 0xFF;
                    }
                    Logger.log(TAG, "蓝牙:获取单位成功!!!------" + mVar.unit);
                    break;
                //亮屏时间
                case 19:
                // Commands 19 and 37 decode the same way. One byte is read unsigned, and two bytes
                // are combined by ByteUtils.bytesToLong over indices 0 to 1. Any other length
                // leaves the value unchanged.
                case 37:
                    if(length == 1){
                        mVar.brightScreenTime = data[0] & 0xFF;
                    }
                    if(length == 2){
                        mVar.brightScreenTime = (int)ByteUtils.bytesToLong(data, 0, 1);
                    }
                    Logger.log(TAG, "蓝牙:获取亮屏时间成功!!!------"+ mVar.brightScreenTime);
                    break;
                case 20:
                    if(length == 1) {
                        mVar.snoozeTime = data[0] & 0xFF;
                    }
                    Logger.log(TAG, "蓝牙:获取贪睡成功!!!------" + mVar.snoozeTime);
                    break;
                case 21:
                    if(length == 5){
                        // The switch is on only when the first byte is exactly 1; every other
                        // value, 2 included, turns it off.
                        mVar.doNotDisturbSwitch = data[0] == 1;
                        mVar.doNotDisturbStartHour = data[1] & 0xFF;
                        mVar.doNotDisturbStartMin = data[2] & 0xFF;
                        mVar.doNotDisturbEndHour = data[3] & 0xFF;
                        mVar.doNotDisturbEndMin = data[4] & 0xFF;
                    }
                    Logger.log(TAG, "蓝牙:获取免打扰成功!!!------"
                            + mVar.doNotDisturbSwitch+ " "
                            + mVar.doNotDisturbStartHour
                            + " : "
                            + mVar.doNotDisturbStartMin
                            + " "
                            + mVar.doNotDisturbEndHour
                            + " : "
                            + mVar.doNotDisturbEndMin);
                    break;
                //关机模式
                case 23:
                    // Any non-empty payload is accepted, and only its first byte is used.
                    if(length > 0){
                        mVar.powerOffMode = data[0] & 0xFF;
                    }
                    Logger.log(TAG, "蓝牙:获取关机模式成功!!!------"+ mVar.powerOffMode);
                    break;
                case 40:
                    try {
                        // Uses the same layout as the version record: a selector byte followed by
                        // ASCII text. Selectors other than 0 to 2 decode and log the text but
                        // store nothing, and an empty payload throws inside the try as above.
                        String info = new String(Arrays.copyOfRange(data, 1, data.length), "US-ASCII");
                        switch (data[0]){
                            case 0:
                                mVar.imei = info;
                                break;
                            case 1:
                                mVar.imsi = info;
                                break;
                            case 2:
                                mVar.csq = info;
                                break;
                            default:
                                break;
                        }
                        Logger.log(TAG, "蓝牙:获取NBIOT成功!!!------" + info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 49:
                    // Only a one-byte payload updates the value, masked to 0 to 255.
                    if(length == 1){
                        mVar.usageHabits = data[0] & 0xFF;
                    }
                    Logger.log(TAG, "蓝牙:获取用户习惯（左手模式）成功!!!------"+ mVar.usageHabits);
                    break;
                //返回运动目标
                case 80:
                    if(length > 0){
                        // The payload is read as 3-byte groups of a two-byte goal and a config
                        // byte, in the fixed order step, calorie, distance, sleep, sport time. The
                        // step goal is scaled by 100, so a goal of 80 stores 8000. Groups after
                        // the fifth are ignored, and a length that is not a multiple of 3 updates
                        // nothing.
                        if(length % 3 == 0){
                            int count = length / 3;
                            for(int i = 0; i < count; i++){
                                int goal = (int)ByteUtils.bytesToLong(data, (i * 3), (i * 3) + 1);
                                int config = (data[(i * 3) + 2]) & 0xFF;
                                switch(i){
                                    case 0:
                                        mVar.stepGoalsValue = goal * 100;
                                        mVar.stepGoalsFlag = config;
                                        break;
                                    case 1:
                                        mVar.calorieGoalsValue = goal;
                                        mVar.calorieGoalsFlag = config;
                                        break;
                                    case 2:
                                        mVar.distanceGoalsValue = goal;
                                        mVar.distanceGoalsFlag = config;
                                        break;
                                    case 3:
                                        mVar.sleepGoalsValue = goal;
                                        mVar.sleepGoalsFlag = config;
                                        break;
                                    case 4:
                                        mVar.sportTimeGoalsValue = goal;
                                        mVar.sportTimeGoalsFlag = config;
                                        break;
                                }
                            }
                        }
                    }
                    Logger.log(TAG, "蓝牙:获取目标成功!!!------"
                            + mVar.stepGoalsValue + " "
                            + mVar.calorieGoalsValue + " "
                            + mVar.distanceGoalsValue + " "
                            + mVar.sleepGoalsValue + " "
                            + mVar.sportTimeGoalsValue);
                    break;
                case 88:
                    // Needs exactly five bytes: bed time, wake time and the cycle value, each
                    // masked to 0 to 255.
                    if(length == 5){
                        mVar.bedTimeHour = data[0] & 0xFF;
                        mVar.bedTimeMin = data[1] & 0xFF;
                        mVar.awakeTimeHour = data[2] & 0xFF;
                        mVar.awakeTimeMin = data[3] & 0xFF;
                        mVar.remindSleepCycle = data[4] & 0xFF;
                    }
                    Logger.log(TAG, "蓝牙:获取自动睡眠成功!!!------"
                            + mVar.bedTimeHour + " : "
                            + mVar.bedTimeMin + " "
                            + mVar.awakeTimeHour + " : "
                            + mVar.awakeTimeMin + " "
                            + mVar.remindSleepCycle);
                    break;
                case 92:
                    if(length == 1){
                        // The byte is stored raw, and auto-tracking counts as on only when it is
                        // positive, so 0 or any byte of 0x80 and above leaves it off.
                        mVar.heartRateFrequency = data[0];
                        mVar.heartRateAutoTrackSwitch = mVar.heartRateFrequency > 0;
                    }
                    Logger.log(TAG, "蓝牙:获取自动心率成功!!!------"
                            + mVar.heartRateFrequency + " "
                            + mVar.heartRateAutoTrackSwitch);
                    break;
                case 93:
                    if(length == 3){
                        mVar.heartRateMaxValue = data[0] & 0xFF;
                        mVar.heartRateMinValue = data[1] & 0xFF;
                        // The alarm switch is on only when the third byte is exactly 1.
                        mVar.heartRateAlarmSwitch = (data[2] & 0xFF) == 1;
                    }
                    Logger.log(TAG, "蓝牙:获取心率阈值成功!!!------"
                            + mVar.heartRateMaxValue + " "
                            + mVar.heartRateMinValue + " "
                            + mVar.heartRateAlarmSwitch);
                    break;
                case 94:
                    if(length == 8){
                        // The top bit of the first byte is the switch and the low seven bits are
                        // the cycle, so 0x85 gives switch on with cycle 5.
                        mVar.inactivityAlertSwitch = (data[0] & 0x80) > 0;
                        mVar.inactivityAlertCycle = data[0] & 0x7f;
                        mVar.inactivityAlertInterval = data[1] & 0xFF;
                        mVar.inactivityAlertStartHour = data[2] & 0xFF;
                        mVar.inactivityAlertStartMin= data[3] & 0xFF;
                        mVar.inactivityAlertEndHour = data[4] & 0xFF;
                        mVar.inactivityAlertEndMin = data[5] & 0xFF;
                        // The step threshold comes from bytes 6 and 7, combined by
                        // ByteUtils.bytesToLong.
                        mVar.inactivityAlertStep = (int)ByteUtils.bytesToLong(data, 6, 7);
                    }
                    Logger.log(TAG, "蓝牙:获取久坐提醒成功!!!------"
                            + mVar.inactivityAlertSwitch + " "
                            + mVar.inactivityAlertCycle+ " "
                            + mVar.inactivityAlertInterval+ " "
                            + mVar.inactivityAlertStartHour + " : "
                            + mVar.inactivityAlertStartMin + " "
                            + mVar.inactivityAlertEndHour + " : "
                            + mVar.inactivityAlertEndMin + " "
                            + mVar.inactivityAlertStep);
                    break;
                case 96:
                    if(length == 1){
                        // Stored without masking, so a byte of 0x80 or above arrives negative.
                        mVar.caloriesType = data[0];
                    }
                    Logger.log(TAG, "蓝牙:获取卡路里类型成功!!!------"+ mVar.caloriesType);
                    break;
            }
        }
    }
}
