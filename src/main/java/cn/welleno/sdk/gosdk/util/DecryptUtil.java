/*
 * Converts text to and from a compressed byte form and chains that with ByteUtil's string/byte
 * conversion. encrypt zips the text as a single entry named "0" and hands the bytes to
 * ByteUtil.ByteToString. decrypt reverses this: ByteUtil.StringToByte first, then the first zip
 * entry is unpacked back to text. Both directions use the platform default charset (getBytes() and
 * baos.toString()), so text round-trips only when both sides share it. I/O failures give null
 * rather than an exception.
 */
package cn.welleno.sdk.gosdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class DecryptUtil {
    public static final String encrypt(String content) {
        byte[] byteStr = StringToByte(content);
        return ByteUtil.ByteToString(byteStr);
    }

    public static final String decrypt(String content) {
        byte[] coverStr = ByteUtil.StringToByte(content);
        return ByteToString(coverStr);
    }
    
    /**
     * 压缩。字符串数据压缩成byte[]
     * 
     * @param str
     * @return
     */
    static final byte[] StringToByte(String str) {
        // Stays null for null input, so encrypt passes null on to ByteUtil.
        byte[] coverByte = null;
        if (str != null) {
            ByteArrayOutputStream baos = null;
            ZipOutputStream zos = null;
            try {
                baos = new ByteArrayOutputStream();
                zos = new ZipOutputStream(baos);
                ZipEntry entry = new ZipEntry("0");
                zos.putNextEntry(entry);
                zos.write(str.getBytes());
                zos.closeEntry();
                // The bytes are taken before zos.close(), so they hold the entry's local header
                // and data but not the central directory that close writes; ByteToString reads
                // entries sequentially through ZipInputStream and needs only the former.
                coverByte = baos.toByteArray();
            } catch (IOException e) {
                coverByte = null;
            } finally {
                try {
                    if (null != zos) {
                        zos.close();
                    }
                    if (null != baos) {
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return coverByte;
    }

    /**
     * 解压。byte[]数据解压成字符串
     * 
     * @param data
     * @return
     */
    static final String ByteToString(byte[] data) {
        String coverStr = null;
        if (data != null) {
            ByteArrayOutputStream baos = null;
            ByteArrayInputStream bais = null;
            ZipInputStream zis = null;
            try {
                baos = new ByteArrayOutputStream();
                bais = new ByteArrayInputStream(data);
                zis = new ZipInputStream(bais);
                // Only the first entry is read; if the data holds no entry, read returns -1 at
                // once and the result is an empty string, not null.
                zis.getNextEntry();
                byte[] bytes = new byte[1024];
                for (int num = 0; (num = zis.read(bytes)) != -1;) {
                    baos.write(bytes, 0, num);
                }
                coverStr = baos.toString();
            } catch (IOException e) {
                coverStr = null;
            } finally {
                try {
                    if (null != zis)
                        zis.close();
                    if (null != bais)
                        bais.close();
                    if (null != baos)
                        baos.close();
                } catch (IOException e) {
                }
            }
        }
        return coverStr;
    }

}
