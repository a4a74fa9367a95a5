/*
 * Plain JUnit tests, without Robolectric, of OtaUtil's helpers for finding picture files,
 * computing a CRC-16 and reading a file's address head and sector count.
 */
package cn.selnorex.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import cn.selnorex.ota.util.OtaUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OtaUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(File f, byte[] data) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    @Test
    public void pictureFilesAreTheBinFilesOfTheUnzippedFolder() throws IOException {
        File dir = folder.newFolder("OTAPicture");
        File b = write(new File(dir, "sub/b.BIN"), new byte[]{1});
        File a = write(new File(dir, "a.bin"), new byte[]{2});
        write(new File(dir, "readme.txt"), new byte[]{3});
        // Files in subfolders are found too, with either case of the .bin suffix; the .txt file is
        // left out, and a folder with no match gives null rather than an empty array.
        assertArrayEquals(new String[]{a.getAbsolutePath(), b.getAbsolutePath()}, OtaUtil.getPictureFiles(dir.getAbsolutePath()));
        assertNull(OtaUtil.getPictureFiles(folder.newFolder("empty").getAbsolutePath()));
    }

    @Test
    public void crc16IsCcittLowByteFirst() {
        // 0x29B1 is the standard CCITT-FALSE check value for "123456789", returned here low byte
        // first.
        assertArrayEquals(new byte[]{(byte) 0xB1, 0x29}, OtaUtil.crc16("123456789".getBytes()));
    }

    @Test
    public void addressIsTheFileHeadAndSectorsAreRoundedUp() throws IOException {
        byte[] data = new byte[4097];
        data[0] = 0x00;
        data[1] = 0x10;
        data[2] = 0x02;
        data[3] = 0x00;
        File f = write(new File(folder.getRoot(), "font.bin"), data);
        // The first four bytes come back unchanged, and a 4097-byte file counts as 2 sectors; a
        // 3-byte file, too short for the head, gives null.
        assertArrayEquals(new byte[]{0x00, 0x10, 0x02, 0x00, 2}, OtaUtil.getAddressSectorCount(f.getAbsolutePath()));
        assertNull(OtaUtil.getAddressSectorCount(write(new File(folder.getRoot(), "short.bin"), new byte[3]).getAbsolutePath()));
    }
}
