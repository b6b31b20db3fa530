/*
 * Computes an MD5 digest of a string and renders the digest bytes as lowercase hexadecimal text.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {


    /**
     * Description: MD5摘要
     *
     * @param str 待处理的明文
     * @return 返回摘要的十六进制字符串，失败时返回空串
     */
    public static String md5(String str) {
        String encode = "";
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can hash differently
            // under another default encoding.
            md5.update(str.getBytes());
            byte[] md5Bytes = md5.digest();
            encode = toHexString(md5Bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * Description:byte码转化成十六进制字符串 每17个字节一换行
     *
     * @param b byte组
     * @return 返回byte转换成十六进制的String
     */
    public static String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        int count = 0;
        for (int i = 0; i < b.length; i++) {
            // Each byte is split into its high and low nibble, so leading zeros survive: 0x0A
            // gives h=0 and l=10, which renders as "0a". A newline follows every 17 bytes, so a
            // 16-byte MD5 digest yields exactly 32 characters with no newline.
            int h = Integer.valueOf((b[i] & 0xf0) >> 4);
            int l = Integer.valueOf(b[i] & 0xf);
            sb.append(Integer.toHexString(h));
            sb.append(Integer.toHexString(l));
            count++;
            if (count > 16) {
                count = 0;
                sb.append('\n');
            }
        }
        return sb.toString();
    }


}
