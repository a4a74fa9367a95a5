// Stand-in for the watch device: sits behind BluetoothDevice.connectGatt under Robolectric and answers the SDK's frames.
package watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.ota.OtaCommandBuilder;
import cn.selnorex.ota.util.OtaUtil;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps what each set frame (tag 0x71) told it and answers queries (tag 0x70) from that; records and
 * watch-initiated frames are handed to it by the test. Takes OTA segments on the OTA service (see OtaCommandBuilder):
 * checks each one's length and crc16 at its end and keeps it.
 */
public class WatchStandIn {
    private final Map<Integer, byte[]> settings = new HashMap<>();
    private final int[][] goals = new int[5][2];
    private final TreeMap<Integer, byte[]> reminders = new TreeMap<>();
    private final List<byte[]> sportRecords = new ArrayList<>();
    private final List<byte[]> sleepRecords = new ArrayList<>();
    private final List<Integer> faces = new ArrayList<>();
    private int breakOffKey = -1;
    private final List<byte[]> heartRecords = new ArrayList<>();
    private final List<byte[]> exerciseRecords = new ArrayList<>();
    private final List<byte[]> written = new ArrayList<>();
    private boolean silent;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private BluetoothGattCharacteristic otaControl;
    private final List<byte[]> otaSegments = new ArrayList<>();
    private final ByteArrayOutputStream otaReceived = new ByteArrayOutputStream();
    private byte[] otaExpected;
    private int otaPackets;
    private int refusedPacket;
    private final BluetoothDevice device;

    public WatchStandIn(String mac) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setGattConnectionInterceptor(this::attach);
    }

    private void attach(BluetoothGatt g) {
        gatt = g;
        ShadowBluetoothGatt shadowGatt = Shadow.extract(g);
        app = shadowGatt.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(BluetoothLeService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BluetoothLeService.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(BluetoothLeService.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.CCC_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        BluetoothGattService ota = new BluetoothGattService(BluetoothLeService.OTA_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        otaControl = new BluetoothGattCharacteristic(OtaCommandBuilder.OTA_CONTROL_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        otaControl.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.CCC_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        ota.addCharacteristic(otaControl);
        ota.addCharacteristic(new BluetoothGattCharacteristic(OtaCommandBuilder.OTA_PACKET_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowGatt.addDiscoverableService(ota);
        shadowGatt.allowCharacteristicNotification(otaControl);
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                if (c.getService().getUuid().equals(BluetoothLeService.OTA_SERVICE_UUID)) {
                    onOtaWrite(c.getUuid().equals(OtaCommandBuilder.OTA_CONTROL_UUID), c.getValue().clone());
                    return;
                }
                onWrite(c.getValue().clone());
            }
        });
        app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    /** No answer to anything from now on. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public int writeCount() {
        return written.size();
    }

    /** The n-th OTA data packet (from 1) is refused: not kept, so its segment fails the check at its end. */
    public void refuseOtaPacket(int n) {
        refusedPacket = n;
    }

    /** The OTA segments taken, in order. */
    public List<byte[]> otaSegments() {
        return otaSegments;
    }

    /** A custom face on the watch (its id, as the app's store numbers it). */
    public void addFace(int id) {
        faces.add(id);
    }

    /** The custom faces on the watch, in their slots' order. */
    public List<Integer> faces() {
        return faces;
    }

    /** The next frame with this key gets no answer: the watch drops the connection instead. */
    public void breakOffAt(int key) {
        breakOffKey = key;
    }

    /** One sport record: time, steps, kcal, metres, minutes. */
    public void addSportRecord(long time, int steps, int kcal, int distance, int minutes) {
        byte[] r = new byte[20];
        le(r, 0, sportRecords.size() + 1, 2);
        le(r, 2, time, 4);
        le(r, 6, steps, 4);
        le(r, 10, kcal, 4);
        le(r, 14, distance, 4);
        le(r, 18, minutes, 2);
        sportRecords.add(r);
    }

    /** One sleep record: time and type (16 begin, 17 end, 0 deep, 1 light, 2-4 awake). */
    public void addSleepRecord(long time, int type) {
        byte[] r = new byte[7];
        le(r, 0, sleepRecords.size() + 1, 2);
        le(r, 2, time, 4);
        r[6] = (byte) type;
        sleepRecords.add(r);
    }

    /** One heart-rate record: time and bpm; the delete frame (0x5A) clears them. */
    public void addHeartRecord(long time, int bpm) {
        byte[] r = new byte[7];
        le(r, 0, heartRecords.size() + 1, 2);
        le(r, 2, time, 4);
        r[6] = (byte) bpm;
        heartRecords.add(r);
    }

    /** One timed exercise: start time, steps, kcal, metres, minutes, average bpm. */
    public void addExerciseRecord(long time, int steps, int kcal, int distance, int minutes, int bpm) {
        byte[] r = new byte[23];
        le(r, 0, exerciseRecords.size() + 1, 2);
        le(r, 2, time, 4);
        le(r, 6, steps, 4);
        le(r, 10, kcal, 4);
        le(r, 14, distance, 4);
        le(r, 18, minutes, 4);
        r[22] = (byte) bpm;
        exerciseRecords.add(r);
    }

    /** Its name, as the app paired with it (its update mode advertises the last five characters of it). */
    public void setName(String name) {
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
    }

    /** In its update mode the watch advertises as "07A" and the last five characters of its name. */
    private void enterUpdateMode() {
        String name = device.getName();
        advertise("07A" + name.substring(name.length() - 5));
    }

    /**
     * Advertises under this name as a device does: every 250 ms for 5 s, through the main looper, to the scans
     * running at that moment (never from within startScan).
     */
    public void advertise(String name) {
        setName(name);
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        ScanResult result = new ScanResult(device, null, -60, 0);
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 1; i <= 20; i++) {
            main.postDelayed(() -> {
                for (ScanCallback scan : scanner.getScanCallbacks()) {
                    scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }, i * 250L);
        }
    }

    /** What the last set frame (tag 0x71) or push (tag 0x80) with this key told it, or null. */
    public byte[] kept(int key) {
        return settings.get(key);
    }

    /** What the watch holds under this key before anyone sets it (its face settings 0x05 ...), given by the test. */
    public void keep(int key, byte... payload) {
        settings.put(key, payload);
    }

    /** A frame the watch sends by itself (music keys 0x81, device data 0x80 ...). */
    public void sendByItself(int key, int tag, byte... payload) {
        send(frame(key, tag, payload));
    }

    private void onWrite(byte[] f) {
        written.add(f);
        if (silent || f.length < 6 || f[0] != 0x6F) {
            return;
        }
        int key = f[1] & 0xFF;
        int tag = f[2] & 0xFF;
        byte[] p = new byte[f.length - 6];
        System.arraycopy(f, 5, p, 0, p.length);
        if (key == breakOffKey) {
            breakOffKey = -1;
            app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            return;
        }
        if (key == 0x20 && p.length >= 2) {
            // custom face: a query (its 2-byte id) or its settings (id at 1) are answered with its slot and address
            byte[] slot = faceSlot((p[tag == 0x71 ? 1 : 0] & 0xFF) | (p[tag == 0x71 ? 2 : 1] & 0xFF) << 8);
            send(frame(key, tag, slot));
            if (tag == 0x71 && slot[0] != 0) {
                // the settings of a new face: its image comes next, through the update mode
                enterUpdateMode();
            }
            return;
        }
        if (tag == 0x80) {
            // what the phone pushes without waiting (song title ...): kept, not answered
            settings.put(key, p);
            return;
        }
        if (tag == 0x71) {
            if (key == 0x50 && p.length == 4 && p[0] < 5) {
                goals[p[0]][0] = (p[1] & 0xFF) | ((p[2] & 0xFF) << 8);
                goals[p[0]][1] = p[3] & 0xFF;
            } else if (key >= 0x41 && key <= 0x45 && p.length > 1) {
                if (!keepReminder(key, p)) {
                    // a reminder at the time of another is refused: left unanswered
                    return;
                }
            } else if (key == 0x1F && p.length > 0) {
                // delete all (1) or one (0, id LE32)
                if (p[0] == 1) {
                    faces.clear();
                } else if (p.length >= 5) {
                    faces.remove(Integer.valueOf((int) ((p[1] & 0xFF) | (p[2] & 0xFF) << 8 | (p[3] & 0xFF) << 16 | (long) (p[4] & 0xFF) << 24)));
                }
            } else if (key == 0x5A) {
                heartRecords.clear();
            } else {
                settings.put(key, p);
            }
            // a set is answered with what it set
            send(frame(key, tag, p));
            if (key == 0x0E) {
                // told to update: its update mode follows
                enterUpdateMode();
            }
            return;
        }
        if (key == 0xB8) {
            // the handshake (sendTestCommand) stays unanswered: this stand-in passes no check
            return;
        }
        if (key == 0x50) {
            byte[] out = new byte[15];
            for (int i = 0; i < 5; i++) {
                le(out, i * 3, goals[i][0], 2);
                out[i * 3 + 2] = (byte) goals[i][1];
            }
            send(frame(key, tag, out));
        } else if (key == 0x56) {
            byte[] out = new byte[10];
            le(out, 0, sportRecords.size(), 2);
            le(out, 2, sleepRecords.size(), 2);
            send(frame(key, tag, out));
        } else if (key == 0x5B || key == 0x66) {
            byte[] out = new byte[2];
            le(out, 0, (key == 0x5B ? heartRecords : exerciseRecords).size(), 2);
            send(frame(key, tag, out));
        } else if (key == 0x52 || key == 0x54 || key == 0x59 || key == 0x67) {
            List<byte[]> records = key == 0x52 ? sportRecords : key == 0x54 ? sleepRecords : key == 0x59 ? heartRecords : exerciseRecords;
            int from = (int) (p.length > 0 ? (p[0] & 0xFF) | (p.length > 1 ? (p[1] & 0xFF) << 8 : 0) : 0);
            for (int i = Math.max(0, from - 1); i < records.size(); i++) {
                send(frame(key, tag, records.get(i)));
            }
        } else if (key == 0x03) {
            // version queries (model, software, ... device info): this stand-in's firmware version, a whole number as the app and the API compare them
            send(frame(key, tag, "7".getBytes(java.nio.charset.StandardCharsets.US_ASCII)));
        } else if (key == 0x40) {
            send(frame(key, tag, (byte) reminders.size()));
        } else if (key == 0x1F) {
            byte[] out = new byte[faces.size() * 4];
            for (int i = 0; i < faces.size(); i++) {
                le(out, i * 4, faces.get(i), 4);
            }
            send(frame(key, tag, out));
        } else if (key >= 0x41 && key <= 0x45) {
            byte[] r = reminders.get(p.length > 0 ? p[0] & 0xFF : 0);
            send(frame(key, tag, r == null ? new byte[0] : r));
        } else {
            byte[] value = settings.get(key);
            send(frame(key, tag, value == null ? new byte[0] : value));
        }
    }

    /** Control point: start (01 index len crc), end (02 index), activate (03 count); answers 10 op status. */
    private void onOtaWrite(boolean control, byte[] v) {
        written.add(v);
        if (silent) {
            return;
        }
        if (!control) {
            if (++otaPackets != refusedPacket) {
                otaReceived.write(v, 0, v.length);
            }
            return;
        }
        boolean ok;
        if (v[0] == OtaCommandBuilder.OP_START && v.length == 8) {
            otaExpected = v;
            otaReceived.reset();
            if (v[1] == 0) {
                otaSegments.clear();
            }
            ok = v[1] == otaSegments.size();
        } else if (v[0] == OtaCommandBuilder.OP_END && otaExpected != null) {
            byte[] data = otaReceived.toByteArray();
            byte[] crc = OtaUtil.crc16(data);
            long len = (otaExpected[2] & 0xFF) | (otaExpected[3] & 0xFF) << 8 | (otaExpected[4] & 0xFF) << 16 | (long) (otaExpected[5] & 0xFF) << 24;
            ok = data.length == len && crc[0] == otaExpected[6] && crc[1] == otaExpected[7];
            if (ok) {
                otaSegments.add(data);
            }
            otaExpected = null;
        } else {
            ok = v[0] == OtaCommandBuilder.OP_ACTIVATE && v.length == 2 && v[1] == otaSegments.size();
            byte[] last = ok ? otaSegments.get(otaSegments.size() - 1) : null;
            if (last != null && last.length == 8 && new String(last, 3, 5, java.nio.charset.StandardCharsets.US_ASCII).equals("UFACE")) {
                // a custom face: address, image, then its id (LE16), slot and "UFACE"
                faces.add((last[0] & 0xFF) | (last[1] & 0xFF) << 8);
            }
        }
        otaControl.setValue(new byte[]{OtaCommandBuilder.OP_RESPONSE, v[0], ok ? OtaCommandBuilder.STATUS_OK : 0x02});
        app.onCharacteristicChanged(gatt, otaControl);
    }

    /** A face already on the watch takes slot 0 (settings only); another the next slot, at its own address. */
    private byte[] faceSlot(int id) {
        byte[] out = new byte[5];
        int slot = faces.contains(id) ? 0 : faces.size() + 1;
        out[0] = (byte) slot;
        le(out, 1, 0x200000 + slot * 0x40000L, 4);
        return out;
    }

    /** Operation byte (0 add, 1 change, 2 delete, 3 clear), records, content; record starts with its index. */
    private boolean keepReminder(int key, byte[] p) {
        int recLen = key == 0x41 ? 5 : key == 0x42 ? 9 : key == 0x43 ? 6 : key == 0x44 ? 10 : 14;
        int op = p[0];
        if (op == 3) {
            reminders.clear();
            return true;
        }
        int at = op == 1 ? 1 + recLen : 1;
        if (p.length < at + recLen) {
            return true;
        }
        // the watch numbers its reminders 1..count itself (the count query asks for the last): an added one goes last
        int index = op == 0 ? reminders.size() + 1 : p[at] & 0xFF;
        if (op == 2) {
            reminders.remove(index);
            List<byte[]> rest = new ArrayList<>(reminders.values());
            reminders.clear();
            for (byte[] r : rest) {
                r[0] = (byte) (reminders.size() + 1);
                reminders.put(reminders.size() + 1, r);
            }
            return true;
        }
        for (Map.Entry<Integer, byte[]> r : reminders.entrySet()) {
            if (r.getKey() != (op == 1 ? p[1] & 0xFF : -1) && r.getValue()[2] == p[at + 2] && r.getValue()[3] == p[at + 3]) {
                return false;
            }
        }
        if (op == 1) {
            reminders.remove(p[1] & 0xFF);
        }
        byte[] kept = new byte[p.length - at];
        System.arraycopy(p, at, kept, 0, kept.length);
        kept[0] = (byte) index;
        reminders.put(index, kept);
        return true;
    }

    private void send(byte[] f) {
        notify.setValue(f);
        app.onCharacteristicChanged(gatt, notify);
    }

    private static byte[] frame(int key, int tag, byte... payload) {
        byte[] f = new byte[payload.length + 6];
        f[0] = 0x6F;
        f[1] = (byte) key;
        f[2] = (byte) tag;
        le(f, 3, payload.length, 2);
        System.arraycopy(payload, 0, f, 5, payload.length);
        f[f.length - 1] = (byte) 0x8F;
        return f;
    }

    private static void le(byte[] b, int at, long v, int n) {
        for (int i = 0; i < n; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
