/*
 * Turns text into uppercase hex ciphertext: finalEncrypt hashes a fixed literal with MD5, takes
 * eight hex characters of it as both DES key and CBC IV, encrypts with PKCS5 padding and
 * hex-encodes the bytes.
 */
package com.garnoren.caiwanjia.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @description: java中的des加密
 */
public class DesUtils {

    //MD5加密
    public static String encryptMD5(String str, boolean middle16) {
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            // 将16字节的摘要转换为大写的十六进制字符串，middle16为true时取中间16位
            byte[] bytes = md.digest();
            StringBuffer sBuffer = new StringBuffer("");
            for (int offset = 0, bits; offset < bytes.length; offset++) {
                // Bytes are signed, so negatives get 256 added: -16 becomes 240, printed f0;
                // values under 16 get a leading 0, so 5 gives 05.
                bits = bytes[offset];
                if (bits < 0)
                    bits += 256;
                if (bits < 16)
                    sBuffer.append("0");
                sBuffer.append(Integer.toHexString(bits));
            }
            if (middle16) {
                // The full hex has 32 characters; indexes 8 to 23 are digest bytes 4 to 11.
                return sBuffer.toString().substring(8, 24).toUpperCase();
            } else {
                return sBuffer.toString().toUpperCase();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking gives 0 to 255; 0x0A prints a, is padded to 0a and uppercased to 0A.
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }


    public static byte[] encryptDES(String encryptString, String encryptKey, String iv) {
        try {
            byte[] bytes = encryptKey.getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            SecretKeySpec key = new SecretKeySpec(bytes, "DES");
            // DES needs an eight-byte key and IV; PKCS5 padding rounds output up to a multiple of
            // eight, so 5 text bytes give 8 and 8 give 16.
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            return cipher.doFinal(encryptString.getBytes());
        } catch (Exception e) {
            System.out.println("DESUtils::encryptDES:" + e.fillInStackTrace());
            // Any failure is printed and returned as null.
            return null;
        }
    }


    //最后对加密字符串进行加密
    public static String finalEncrypt(String text) {
        String md5Str = encryptMD5("YOUR_DES_KEY_SEED", false);

        byte[] cipherText = encryptDES(text, md5Str.substring(0, 8), md5Str.substring(0, 8));
        String cipher = parseByte2HexStr(cipherText);
        return cipher;
    }

}
