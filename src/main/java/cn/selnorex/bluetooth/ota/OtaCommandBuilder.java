/*
 * A single enum instance runs one upgrade at a time. It holds the segments from buildDataCommands
 * or buildPathCommands, the connection and characteristics from startUpgrade, and the segment,
 * offset, inFlight and progress counters. After startUpgrade the state moves through ENABLING,
 * STARTING, SENDING and ENDING, returns to STARTING for each further segment, then goes to
 * ACTIVATING and IDLE. parseResponse drives each step: null input means a GATT write finished, and
 * anything else is a control-point notification. Characteristic writes are posted to the main
 * thread; a failed write sets FAILED and posts a write-callback event, so the following
 * parseResponse(null) returns RESULT_FAILURE. A build call must come before startUpgrade, which
 * fails on an empty segment list.
 */
package cn.selnorex.bluetooth.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import cn.selnorex.bluetooth.BluetoothEvent;
import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.DeviceConnection;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack;
import cn.selnorex.ota.util.OtaUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @描述 : ota升级命令: 把升级文件 (或字节数组) 分段, 经 OTA 服务写给设备, 由 OtaUpgrader 把写回调与设备应答交回
 * parseResponse 推进.
 * <p>
 * 协议 (OTA 服务 0x1530, {@link BluetoothLeService#OTA_SERVICE_UUID}):
 * <ul>
 * <li>0x1531 控制点 (写, 通知; 先打开它的通知), 0x1532 数据 (写).</li>
 * <li>每个文件 (段) 依次: 控制点写 START {@code 01 序号 长度(LE32) crc16(LE16)}; 设备应答后在 0x1532 上按顺序写
 * 数据包, 每包至多 {@link #PACKET_SIZE} 字节, 无包头, 上一包的写回调到了才写下一包; 写完后控制点写
 * END {@code 02 序号}, 设备核对长度与 crc16 ({@link OtaUtil#crc16}, 低字节在前) 后应答.</li>
 * <li>全部段发完: 控制点写 ACTIVATE {@code 03 段数}, 设备应答后安装, 升级成功.</li>
 * <li>设备应答是控制点通知 {@code 10 操作码 状态}, 状态 01 为接受, 其它值为拒绝 (升级失败).</li>
 * </ul>
 * 进度: 以 {@link #PROGRESS_UNIT} 字节为一个单位 (每段末尾不足一个单位也算一个), 开始时报告总单位数
 * (curUpdateMax), 之后每写完一个单位按顺序报告 1..max (curUpdateProgress).
 * <p>
 * parseResponse 返回 100 成功, 102 失败, 101 进行中.
 */
public enum OtaCommandBuilder {
    INSTANCE;

    public static final UUID OTA_CONTROL_UUID = UUID.fromString("00001531-0000-1000-8000-00805f9b34fb");
    public static final UUID OTA_PACKET_UUID = UUID.fromString("00001532-0000-1000-8000-00805f9b34fb");
    public static final int PACKET_SIZE = 20;
    public static final int PROGRESS_UNIT = 520;

    public static final int RESULT_SUCCESS = 100;
    public static final int RESULT_IN_PROGRESS = 101;
    public static final int RESULT_FAILURE = 102;

    public static final byte OP_START = 0x01;
    public static final byte OP_END = 0x02;
    public static final byte OP_ACTIVATE = 0x03;
    public static final byte OP_RESPONSE = 0x10;
    public static final byte STATUS_OK = 0x01;

    /**
     * FAILED lasts only until the next write callback, which turns it into IDLE.
     */
    private static final int IDLE = 0, ENABLING = 1, STARTING = 2, SENDING = 3, ENDING = 4, ACTIVATING = 5, FAILED = 6;

    private String logTag = OtaCommandBuilder.class.getSimpleName();
    /**
     * Main-looper handler that queues every characteristic write, so the writes run one at a time
     * on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Segments from the last build call; each build call clears the list first.
     */
    private final List<byte[]> segments = new ArrayList<>();
    private DeviceConnection connection;
    private IUpdateProgressCallBack progressCallBack;
    private BluetoothGattCharacteristic control;
    private BluetoothGattCharacteristic packet;
    private int state = IDLE;
    /**
     * Index of the segment being sent; it also goes out as the sequence byte of START and END.
     */
    private int segment;
    /**
     * Bytes of the current segment already confirmed by a write callback; writeStart resets it to
     * 0.
     */
    private int offset;
    /** 已写出, 还没有写回调的数据包长度 */
    private int inFlight;
    /**
     * Units reported so far across all segments; it is not reset per segment, so it runs from 1 up
     * to the max given to curUpdateMax.
     */
    private int progress;

    /**
     * 按字节数组生成升级段 (依次: dataChip, jpgChip, languageChip; 空的跳过)
     *
     * @return 至少有一段时为 true
     */
    public boolean buildDataCommands(byte[] dataChip, byte[] jpgChip, byte[] languageChip) {
        segments.clear();
        for (byte[] data : new byte[][]{dataChip, jpgChip, languageChip}) {
            if (null != data && data.length > 0) {
                segments.add(data);
            }
        }
        return !segments.isEmpty();
    }

    /**
     * 按升级文件路径生成升级段, 每个文件一段, 顺序不变
     *
     * @return 有文件且每个文件都读得到 (非空) 时为 true
     */
    public boolean buildPathCommands(List<String> upgradePaths) {
        segments.clear();
        if (null == upgradePaths) {
            return false;
        }
        for (String path : upgradePaths) {
            byte[] data = OtaUtil.readFile(path);
            // One unreadable or empty file drops every segment read so far, so a partial set is
            // never left behind.
            if (null == data || data.length == 0) {
                Logger.info(logTag, "升级文件不可读 : " + path);
                segments.clear();
                return false;
            }
            segments.add(data);
        }
        return !segments.isEmpty();
    }

    /**
     * 开始发送已生成的升级段: 打开控制点通知, 之后由 parseResponse 推进
     */
    public void startUpgrade(DeviceConnection deviceConnection, IUpdateProgressCallBack iUpdateProgressCallBack) {
        connection = deviceConnection;
        progressCallBack = iUpdateProgressCallBack;
        segment = 0;
        offset = 0;
        inFlight = 0;
        progress = 0;
        BluetoothGatt gatt = deviceConnection.getGatt();
        BluetoothGattService service = null == gatt ? null : gatt.getService(BluetoothLeService.OTA_SERVICE_UUID);
        control = null == service ? null : service.getCharacteristic(OTA_CONTROL_UUID);
        packet = null == service ? null : service.getCharacteristic(OTA_PACKET_UUID);
        // This failure fires at once; fail posts the write-callback event, so the caller's next
        // parseResponse(null) returns RESULT_FAILURE.
        if (segments.isEmpty() || null == control || null == packet) {
            Logger.info(logTag, "设备没有OTA服务或没有升级数据");
            fail();
            return;
        }
        // Units are rounded up per segment: segments of 1040 and 1041 bytes give 2 and 3 units, so
        // max is 5.
        int max = 0;
        for (byte[] data : segments) {
            max += (data.length + PROGRESS_UNIT - 1) / PROGRESS_UNIT;
        }
        if (null != progressCallBack) {
            progressCallBack.curUpdateMax(max);
        }
        gatt.setCharacteristicNotification(control, true);
        BluetoothGattDescriptor descriptor = control.getDescriptor(BluetoothLeService.CCC_UUID);
        // Without a CCC descriptor there is nothing to wait for, so START is sent straight away.
        if (null == descriptor) {
            writeStart();
            return;
        }
        // While ENABLING, the next write callback that comes in as parseResponse(null) sends the
        // first START.
        state = ENABLING;
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(descriptor)) {
            fail();
        }
    }

    /**
     * 解析: data 为 null 是一次写回调, 否则是设备在控制点上的应答
     *
     * @return 100 成功, 102 失败, 101 进行中
     */
    public int parseResponse(byte[] data) {
        if (null == data) {
            return onWritten();
        }
        Logger.debug(logTag, "OTA应答 : " + ByteUtils.bytesToHexString(data));
        // Notifications that arrive while no upgrade is running are ignored rather than reported
        // as a failure.
        if (state == IDLE) {
            return RESULT_IN_PROGRESS;
        }
        // A short frame, a wrong header or any status other than 01 ends the upgrade, whatever
        // step it is in.
        if (data.length < 3 || data[0] != OP_RESPONSE || data[2] != STATUS_OK) {
            state = IDLE;
            return RESULT_FAILURE;
        }
        byte op = data[1];
        // A response is acted on only when its opcode matches the step being waited for; accepted
        // replies that do not match are ignored.
        if (op == OP_START && state == STARTING) {
            state = SENDING;
            writeNextPacket();
        } else if (op == OP_END && state == ENDING) {
            // After END is accepted, the next segment starts; after the last segment, ACTIVATE
            // carries the segment count, so three segments send 03 03.
            segment++;
            if (segment < segments.size()) {
                writeStart();
            } else {
                state = ACTIVATING;
                writeControl(new byte[]{OP_ACTIVATE, (byte) segments.size()});
            }
        } else if (op == OP_ACTIVATE && state == ACTIVATING) {
            state = IDLE;
            return RESULT_SUCCESS;
        }
        return RESULT_IN_PROGRESS;
    }

    private int onWritten() {
        switch (state) {
            // A failure turns into RESULT_FAILURE once, and the state returns to IDLE so later
            // callbacks do not report it again.
            case FAILED:
                state = IDLE;
                return RESULT_FAILURE;
            case ENABLING:
                writeStart();
                break;
            case SENDING:
                // A callback with no packet outstanding must not move offset, or bytes that were
                // never written would be counted.
                if (inFlight == 0) {
                    break;
                }
                // offset advances only when the previous packet's write is confirmed, which keeps
                // one packet in flight at a time.
                int before = offset;
                offset += inFlight;
                inFlight = 0;
                reportProgress(before);
                // Example: a 1010-byte segment sends 50 packets of 20 bytes and one of 10, then
                // sends END once offset reaches 1010.
                if (offset < segments.get(segment).length) {
                    writeNextPacket();
                } else {
                    state = ENDING;
                    writeControl(new byte[]{OP_END, (byte) segment});
                }
                break;
            default:
                break;
        }
        return RESULT_IN_PROGRESS;
    }

    /** 本次写完跨过的进度单位逐个报告 */
    private void reportProgress(int before) {
        // Example for a 1100-byte segment: going from offset 500 to 520 reports unit 1. The last
        // packet, from 1080 to 1100, moves unitsBefore 2 to unitsNow 3, because a finished segment
        // is rounded up.
        int length = segments.get(segment).length;
        int unitsBefore = before / PROGRESS_UNIT;
        int unitsNow = offset >= length ? (length + PROGRESS_UNIT - 1) / PROGRESS_UNIT : offset / PROGRESS_UNIT;
        for (int i = unitsBefore; i < unitsNow; i++) {
            progress++;
            if (null != progressCallBack) {
                progressCallBack.curUpdateProgress(progress);
            }
        }
    }

    private void writeStart() {
        state = STARTING;
        offset = 0;
        byte[] data = segments.get(segment);
        byte[] crc = OtaUtil.crc16(data);
        byte[] start = new byte[8];
        start[0] = OP_START;
        start[1] = (byte) segment;
        // The length is written as four little-endian bytes: 1100 bytes, which is 0x044C, gives 4C
        // 04 00 00.
        for (int i = 0; i < 4; i++) {
            start[2 + i] = (byte) (data.length >> (8 * i));
        }
        // The two CRC bytes are copied in the order OtaUtil.crc16 returns them.
        start[6] = crc[0];
        start[7] = crc[1];
        writeControl(start);
    }

    private void writeNextPacket() {
        byte[] data = segments.get(segment);
        int length = Math.min(PACKET_SIZE, data.length - offset);
        byte[] value = new byte[length];
        System.arraycopy(data, offset, value, 0, length);
        // inFlight records the exact length sent, so onWritten adds just that to offset once the
        // write is confirmed.
        inFlight = length;
        write(packet, value);
    }

    private void writeControl(byte[] value) {
        write(control, value);
    }

    /** 写放到主线程队列里, 不在写回调的调用栈中发下一包 */
    private void write(final BluetoothGattCharacteristic characteristic, final byte[] value) {
        // The connection is captured when the write is posted, so a queued write keeps its target
        // even if startUpgrade runs again.
        final DeviceConnection target = connection;
        handler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothGatt gatt = target.getGatt();
                characteristic.setValue(value);
                // A null gatt or a refused write ends the upgrade through fail.
                if (null == gatt || !gatt.writeCharacteristic(characteristic)) {
                    Logger.info(logTag, "OTA写失败");
                    fail();
                }
            }
        });
    }

    /** 失败经写回调事件交给 OtaUpgrader, parseResponse 随后返回 102 */
    private void fail() {
        state = FAILED;
        inFlight = 0;
        EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_DATA_1532_SEND_CALLBACK,
                null == connection ? null : connection.mac, null));
    }
}
