package cn.selnorex.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.selnorex.bluetooth.command2.VolumeCommand;
import cn.selnorex.bluetooth.command3.GoalCommand;
import cn.selnorex.bluetooth.command3.SportDataCommand;
import cn.selnorex.bluetooth.convert.ProtocolCodec;

import org.junit.Test;

public class CommandFrameTest {

    private static byte[] b(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    @Test
    public void setCommandBuildsFrame() {
        GoalCommand set = new GoalCommand(null, 4, (byte) 0, 80, (byte) 1);
        assertArrayEquals(b(0x6F, 0x50, 0x71, 0x04, 0x00, 0x00, 0x50, 0x00, 0x01, 0x8F), set.getLeaf());
    }

    @Test
    public void queryFrameAndAnswerFillBluetoothVar() {
        VolumeCommand query = new VolumeCommand(null, 1, 0);
        assertArrayEquals(b(0x6F, 0x09, 0x70, 0x01, 0x00, 0x00, 0x8F), query.getLeaf());
        BluetoothVar var = new BluetoothVar();
        query.setBluetoothVar(var);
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
        assertEquals(0, var.volume);
    }

    @Test
    public void sportDataComesInSeveralPackets() {
        SportDataCommand cmd = new SportDataCommand(null, 2, 0, 2);
        assertArrayEquals(b(0x6F, 0x52, 0x70, 0x02, 0x00, 0x00, 0x00, 0x8F), cmd.getLeaf());
        BluetoothVar var = new BluetoothVar();
        cmd.setBluetoothVar(var);
        // index 1, time 0x64000000, 1000 steps, 50 kcal, 700 m, 12 min
        byte[] first = b(0x6F, 0x52, 0x70, 0x14, 0x00, 1, 0, 0, 0, 0, 0x64, 0xE8, 0x03, 0, 0, 50, 0, 0, 0, 0xBC, 0x02, 0, 0, 12, 0, 0x8F);
        byte[] second = b(0x6F, 0x52, 0x70, 0x14, 0x00, 2, 0, 0x10, 0, 0, 0x64, 0xD0, 0x07, 0, 0, 90, 0, 0, 0, 0x78, 0x05, 0, 0, 20, 0, 0x8F);
        assertEquals(3, cmd.parseLeaf(first));
        assertEquals(0, cmd.parseLeaf(second));
        assertEquals(2, var.sportBTDataList.size());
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
        assertEquals(1, var.unit);
        assertEquals(0, var.snoozeTime);
    }
}
