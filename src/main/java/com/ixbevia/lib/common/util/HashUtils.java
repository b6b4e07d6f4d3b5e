package com.ixbevia.lib.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 文本摘要，用于由地址或路径生成固定的文件名，及核对只存摘要的口令
 */
public class HashUtils {

    /**
     * Lower-case hex MD5 of the text; null is hashed as the empty text.
     */
    public static String md5(String text) {
        return hex("MD5", text);
    }

    /**
     * Lower-case hex SHA-256 of the text; null is hashed as the empty text.
     */
    public static String sha256(String text) {
        return hex("SHA-256", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text == null ? 0 : text.hashCode());
        }
    }
}
