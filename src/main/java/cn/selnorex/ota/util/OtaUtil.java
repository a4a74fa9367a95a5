/*
 * Static helpers for OTA files. readFile loads a whole file into memory and feeds
 * getAddressSectorCount, which copies the first four bytes and counts 4 KB sectors.
 * getPictureFiles walks a directory tree for .bin files, and crc16 wraps ByteUtils' CRC. Failures
 * come back as null rather than as exceptions.
 */
package cn.selnorex.ota.util;

import cn.selnorex.bluetooth.convert.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * OTA 文件工具: 读升级文件, 找图片文件, 地址与扇区数, CRC16
 */
public class OtaUtil
{
    /** 设备 flash 扇区大小 */
    public static final int SECTOR_SIZE = 4096;

    /**
     * 解压后的固件目录里的图片文件 (目录及子目录中的 .bin 文件, 按路径排序)
     *
     * @return 路径数组; 目录不存在或没有图片文件时为 null
     */
    public static String[] getPictureFiles(String dir)
    {
        List<String> pictures = new ArrayList<>();
        // The walk starts at the directory itself; a missing directory adds nothing, so the method
        // returns null.
        collectBinFiles(new File(dir), pictures);
        if (pictures.isEmpty())
        {
            return null;
        }
        // Sorting compares absolute path text, so the order does not depend on how the file system
        // lists entries; for example /a/1.bin comes before /a/b/0.bin, and /a/10.bin before
        // /a/2.bin.
        Collections.sort(pictures);
        return pictures.toArray(new String[0]);
    }

    private static void collectBinFiles(File file, List<String> out)
    {
        // listFiles gives null for a missing path, a plain file or an unreadable directory, and
        // that ends the walk on this branch.
        File[] children = file.listFiles();
        if (children == null)
        {
            return;
        }
        for (File child : children)
        {
            if (child.isDirectory())
            {
                collectBinFiles(child, out);
            }
            else if (child.getName().toLowerCase().endsWith(".bin"))
            {
                // The name match ignores case, so X.BIN counts too.
                out.add(child.getAbsolutePath());
            }
        }
    }

    /**
     * 升级文件的写入地址与扇区数: 文件头 4 字节是它在设备 flash 中的起始地址 (小端, 原样返回),
     * 第 5 个字节是文件占用的 4KB 扇区数
     *
     * @return byte[5]; 文件不存在或不足 4 字节时为 null
     */
    public static byte[] getAddressSectorCount(String path)
    {
        byte[] data = readFile(path);
        if (data == null || data.length < 4)
        {
            return null;
        }
        byte[] result = new byte[5];
        System.arraycopy(data, 0, result, 0, 4);
        // Ceiling division over the whole file, header included: 4096 bytes give 1 sector and 4097
        // give 2. The cast keeps only the low 8 bits, so counts above 255 wrap.
        result[4] = (byte) ((data.length + SECTOR_SIZE - 1) / SECTOR_SIZE);
        return result;
    }

    /**
     * CRC16-CCITT (初始值 0xFFFF), 低字节在前
     *
     * @return byte[2]
     */
    public static byte[] crc16(byte[] data)
    {
        byte[] crc = ByteUtils.computeCrc16Bytes(data);
        // Builds a new two-byte array from the first two bytes of ByteUtils' result, so the caller
        // never holds that array itself.
        return new byte[]{crc[0], crc[1]};
    }

    /**
     * 读出整个文件
     *
     * @return 文件内容; 路径为空或读不到时为 null
     */
    public static byte[] readFile(String path)
    {
        // Null, empty and non-regular paths are rejected before opening, so a directory path
        // returns null instead of throwing.
        if (path == null || path.isEmpty() || !new File(path).isFile())
        {
            return null;
        }
        InputStream in = null;
        try
        {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of file, which ends the loop; chunks of up to 4096 bytes are
            // appended in order.
            while ((n = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
        catch (IOException e)
        {
            // A read error becomes null, the same as a missing file, so callers cannot tell the
            // two apart.
            return null;
        }
        finally
        {
            if (in != null)
            {
                // The stream is closed on every path, and a failure while closing is ignored so it
                // cannot replace the returned result.
                try
                {
                    in.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }
}
