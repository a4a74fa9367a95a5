/*
 * Builds command frames and parses answers offline: each command gets null as its first argument,
 * getLeaf returns the bytes to send, and parseLeaf reads an answer into the BluetoothVar set
 * beforehand. The tests treat parseLeaf's result as a status: 0 when done, 3 when more packets are
 * expected, 5 when records are missing, and -1 or -4 when an answer is refused. Within a frame,
 * index 3 holds the payload length, index 4 is zero, the payload follows, and the last byte is the
 * end byte. ProtocolCodec record parsing and the ByteUtils text, language and time conversions are
 * checked as well.
 */
package cn.selnorex.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.selnorex.bluetooth.calibration.HandPositionCommand;
import cn.selnorex.bluetooth.command2.AnalogModeCommand;
import cn.selnorex.bluetooth.command2.VolumeCommand;
import cn.selnorex.bluetooth.command2.WatchFaceSettingCommand;
import cn.selnorex.bluetooth.command2.WeatherCommand;
import cn.selnorex.bluetooth.command3.GetGpsDataCommand;
import cn.selnorex.bluetooth.command3.GoalCommand;
import cn.selnorex.bluetooth.command3.RealTimeSportCommand;
import cn.selnorex.bluetooth.command3.SportDataCommand;
import cn.selnorex.bluetooth.command4.DisplaySettingCommand;
import cn.selnorex.bluetooth.command4.ReminderListCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.ProtocolCodec;
import cn.selnorex.bluetooth.mode.SportBT;
import cn.selnorex.bluetooth.mode.WeatherBT;
import cn.selnorex.bluetooth.setting.WeatherForecastCommand;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class CommandFrameTest {

    /**
     * Lets bytes be written as ints; the cast keeps the low 8 bits, so 0x8F is stored as -113.
     */
    private static byte[] b(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    @Test
    public void setCommandBuildsFrame() {
        GoalCommand set = new GoalCommand(null, 4, (byte) 0, 80, (byte) 1);
        // Payload traced from the arguments: 0 as one byte, 80 as two little-endian bytes 0x50
        // 0x00, then 1, giving the 4 bytes that the length field 0x04 counts.
        assertArrayEquals(b(0x6F, 0x50, 0x71, 0x04, 0x00, 0x00, 0x50, 0x00, 0x01, 0x8F), set.getLeaf());
    }

    @Test
    public void queryFrameAndAnswerFillBluetoothVar() {
        VolumeCommand query = new VolumeCommand(null, 1, 0);
        assertArrayEquals(b(0x6F, 0x09, 0x70, 0x01, 0x00, 0x00, 0x8F), query.getLeaf());
        BluetoothVar var = new BluetoothVar();
        query.setBluetoothVar(var);
        // The single payload byte 0x07 lands in var.volume, and 0 means the answer was accepted.
        assertEquals(0, query.parseLeaf(b(0x6F, 0x09, 0x70, 0x01, 0x00, 0x07, 0x8F)));
        assertEquals(7, var.volume);
    }

    @Test
    public void badAnswersAreRefused() {
        VolumeCommand query = new VolumeCommand(null, 1, 0);
        BluetoothVar var = new BluetoothVar();
        query.setBluetoothVar(var);
        // length field says 2 but one byte follows
        assertEquals(-1, query.parseLeaf(b(0x6F, 0x09, 0x70, 0x02, 0x00, 0x07, 0x8F)));
        // a two-byte volume is not a volume
        assertEquals(-1, query.parseLeaf(b(0x6F, 0x09, 0x70, 0x02, 0x00, 0x07, 0x01, 0x8F)));
        // no end byte
        assertEquals(-1, query.parseLeaf(b(0x6F, 0x09, 0x70, 0x01, 0x00, 0x07, 0x00)));
        // None of the three refused answers touched var.volume, which keeps its default of 0.
        assertEquals(0, var.volume);
    }

    @Test
    public void sportDataComesInSeveralPackets() {
        SportDataCommand cmd = new SportDataCommand(null, 2, 0, 2);
        // The query carries a two-byte zero payload, so its length field is 2.
        assertArrayEquals(b(0x6F, 0x52, 0x70, 0x02, 0x00, 0x00, 0x00, 0x8F), cmd.getLeaf());
        BluetoothVar var = new BluetoothVar();
        cmd.setBluetoothVar(var);
        // index 1, time 0x64000000, 1000 steps, 50 kcal, 700 m, 12 min
        byte[] first = b(0x6F, 0x52, 0x70, 0x14, 0x00, 1, 0, 0, 0, 0, 0x64, 0xE8, 0x03, 0, 0, 50, 0, 0, 0, 0xBC, 0x02, 0, 0, 12, 0, 0x8F);
        byte[] second = b(0x6F, 0x52, 0x70, 0x14, 0x00, 2, 0, 0x10, 0, 0, 0x64, 0xD0, 0x07, 0, 0, 90, 0, 0, 0, 0x78, 0x05, 0, 0, 20, 0, 0x8F);
        // The first packet of the two requested returns 3 to show more are expected; the second
        // returns 0 once both records are stored.
        assertEquals(3, cmd.parseLeaf(first));
        assertEquals(0, cmd.parseLeaf(second));
        assertEquals(2, var.sportBTDataList.size());
        // Fields read little-endian: 0xE8 0x03 is 1000 steps, 0,0,0,0x64 is timestamp 0x64000000,
        // and in the second record 0xD0 0x07 is 2000 and 0x78 0x05 is 1400 m.
        assertEquals(1000, var.sportBTDataList.get(0).step);
        assertEquals(0x64000000L, var.sportBTDataList.get(0).timeStamp);
        assertEquals(2000, var.sportBTDataList.get(1).step);
        assertEquals(1400, var.sportBTDataList.get(1).distance);
        assertEquals(20, var.sportBTDataList.get(1).sportTime);
    }

    @Test
    public void codecDropsRecordRunningPastBuffer() {
        BluetoothVar var = new BluetoothVar();
        // unit record (12, len 1) then a snooze record (20) that claims 3 bytes but has 1
        ProtocolCodec.INSTANCE.parse(var, b(12, 1, 1, 20, 3, 9));
        // The whole unit record is read, while the snooze record that runs past the buffer is
        // dropped, so snoozeTime stays 0.
        assertEquals(1, var.unit);
        assertEquals(0, var.snoozeTime);
    }

    @Test
    public void shortAnswersFail() {
        BluetoothVar var = new BluetoothVar();
        AnalogModeCommand analog = new AnalogModeCommand(null, 1, 0);
        analog.setBluetoothVar(var);
        // A one-byte payload is too short for both the analog-mode and the hand-position answers,
        // so each returns -1.
        assertEquals(-1, analog.parseLeaf(b(0x6F, 0x21, 0x70, 0x01, 0x00, 0x02, 0x8F)));
        HandPositionCommand hands = new HandPositionCommand(null, 1, 0);
        hands.setBluetoothVar(var);
        assertEquals(-1, hands.parseLeaf(b(0x6F, 0xEF, 0x70, 0x01, 0x00, 0x00, 0x8F)));
        // a reminder record with no holder to keep it
        assertEquals(-4, new ReminderListCommand(null).parseLeaf(b(0x6E, 0x11, 0x20, 1, 7, 30, 0x1F, 0x8F)));
    }

    @Test
    public void answerBytesKeepTheirValue() {
        BluetoothVar var = new BluetoothVar();
        WatchFaceSettingCommand face = new WatchFaceSettingCommand(null, 2, b(1, 0));
        face.setBluetoothVar(var);
        // 0x80 has to read as 128, not as the signed byte -128.
        assertEquals(0, face.parseLeaf(b(0x6F, 0x20, 0x70, 0x05, 0x00, 0x80, 0, 0, 0x20, 0, 0x8F)));
        assertEquals(128, var.watchFaceNumber);
        WeatherCommand weather = new WeatherCommand(null, 1, 0);
        weather.setBluetoothVar(var);
        assertEquals(0, weather.parseLeaf(b(0x6F, 0x22, 0x70, 0x02, 0x00, 0x01, -5, 0x8F)));
        // The weather value is signed: b(-5) stores -5, and it reads back as -5.
        assertEquals(-5, var.weatherValue);
        // battery percent read back from the bit its set frame writes
        byte flags = new DisplaySettingCommand(null, 0, 0, 0, 1).getLeaf()[3];
        // The flags byte is taken from index 3 of a set frame with battery display on and fed back
        // as the query answer, so a set followed by a read must agree.
        DisplaySettingCommand display = new DisplaySettingCommand(null);
        display.setBluetoothVar(var);
        assertEquals(0, display.parseLeaf(b(0x6E, 0x01, 0x34, 0x34, flags, 0x8F)));
        assertEquals(1, var.batteryShow);
    }

    @Test
    public void lastIndexWithRecordsMissingAsksAgain() {
        BluetoothVar var = new BluetoothVar();
        GetGpsDataCommand gps = new GetGpsDataCommand(null, 1, 1, 2);
        gps.setBluetoothVar(var);
        // only record 2 of 2 arrives
        assertEquals(5, gps.parseLeaf(b(0x6F, 0x6B, 0x70, 0x10, 0x00, 0, 2, 0, 0, 0, 0, 0x64, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0x8F)));
        assertEquals(0, var.gpsBTLinkedList.size());
        // One stored sport record is seeded so the test can check that a real-time answer with
        // records missing leaves it alone.
        var.sportBTDataList = new ArrayList<>(Collections.singletonList(new SportBT(1, 1000, 50, 700, 12, 0x64000000L)));
        RealTimeSportCommand timed = new RealTimeSportCommand(null, 2, 0, 2);
        timed.setBluetoothVar(var);
        // A 29-byte answer: length 23 at index 3 puts the payload at indexes 5 to 27 and the end
        // byte at 28, and index 5 is 2, the last index, with record 1 absent.
        byte[] record = new byte[29];
        record[0] = 0x6F;
        record[1] = 0x67;
        record[2] = 0x70;
        record[3] = 23;
        record[5] = 2;
        record[28] = (byte) 0x8F;
        assertEquals(5, timed.parseLeaf(record));
        assertEquals(0, var.realTimeSportBTDataList.size());
        assertEquals(1, var.sportBTDataList.size());
    }

    @Test
    public void weatherFillerFollowsTheFiveEntriesSent() {
        List<WeatherBT> days = new ArrayList<>();
        // Six days are given, yet the checked positions 5+25 and 5+26 come right after the five
        // entries sent, so the filler bytes A and B follow the fifth entry.
        for (int i = 0; i < 6; i++) days.add(new WeatherBT(0, 20 + i, 15, 25, 1));
        byte[] leaf = new WeatherForecastCommand(null, 27, days, b('A', 'B')).getLeaf();
        assertEquals('A', leaf[5 + 25]);
        assertEquals('B', leaf[5 + 26]);
    }

    @Test
    public void conversionsKeepTextLanguageAndZone() {
        // a Latin letter at 0x80 and above, a character with low byte zero
        String text = "\u00e9\u4e00a";
        // Round trip through UTF-16LE bytes, covering a code unit above 0x7F and one whose low
        // byte is zero.
        assertEquals(text, ByteUtils.decodeUnicodeBytes(text.getBytes(StandardCharsets.UTF_16LE)));
        assertEquals("ro", ByteUtils.languageCodeToName(ByteUtils.languageCodeToId("ro")));
        assertEquals("hu", ByteUtils.languageCodeToName(ByteUtils.languageCodeToId("hu")));
        TimeZone zone = TimeZone.getDefault();
        // Because the default zone is UTC, the +0800 result cannot come from the default zone; the
        // finally block restores the zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("1970-01-01T08:00:00+0800", ByteUtils.formatTimestamp(0, true));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
