/*
 * Computes MD5 digests of strings or of file contents and turns the 16 digest bytes into lowercase
 * hex through toHex.
 */
package android.drametro.core.common.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制字符串
 */
public class MD5Utils {

    /**
     * 字符串(UTF-8)的 MD5
     */
    public static String md5(String str) {
        if (str == null) {
            // A null input gives null instead of the digest of an empty string.
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The string is hashed as UTF-8 bytes, so the result does not depend on the device's
            // default charset.
            return toHex(digest.digest(str.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 文件内容的 MD5，文件不可读时返回 null
     */
    public static String md5sum(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            is = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, which ends the loop; only the len bytes actually
            // read are fed to the digest.
            while ((len = is.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (IOException e) {
            // A missing or unreadable file ends here and gives null.
            return null;
        } finally {
            IOUtils.close(is);
        }
    }

    private static String toHex(byte[] bytes) {
        // Two hex characters per byte; a 16-byte MD5 digest gives 32 characters.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble goes first and forDigit yields lowercase: byte 0xAB gives 0xA,
            // written 'a', then 0xB, written 'b', so the pair is "ab"; the mask also drops the
            // sign bits that the shift carries in for negative bytes.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
