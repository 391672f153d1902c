/*
 * AES helpers for downloaded segments plus an MD5 hex encoder. decryptToMp4 derives a sibling .mp4
 * name from a segment file, has decryptFile stream the segment through an AES/CBC cipher into that
 * file, and deletes the source only when decryptFile returns true. encode turns a string into its
 * MD5 digest as lowercase hex.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    public static void decryptToMp4(String key, File tsFile) throws Exception {
        // Returns without doing anything when the key is empty or the file is missing.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (!tsFile.exists()) {
            return;
        }
        String fileName = tsFile.getName();
        String newFileName = fileName + ".mp4";
        // Cuts the name at its first dot, e.g. "seg.001.ts" becomes "seg.mp4"; a name with no dot
        // just gets ".mp4" appended.
        if (tsFile.getName().contains(".")) {
            fileName = fileName.substring(0, fileName.indexOf("."));
            newFileName = fileName + ".mp4";
        }

        File mp4File = new File(tsFile.getParentFile(), newFileName);
        boolean decrypted = decryptFile(key, tsFile.getAbsolutePath(), mp4File.getAbsolutePath());
        if (decrypted) {
            // The source file is kept whenever decryptFile returns false.
            tsFile.delete();
        }
    }

    public static String encode(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            // BigInteger drops leading zeros, so the hex string can be shorter than 32 characters;
            // if the digest fails, the input is returned unchanged.
            return new BigInteger(1, md.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    public static boolean decryptFile(String key, String dataFilePath, String decryptedFilePath) throws Exception {

        // The key's UTF-8 bytes are the AES key, so they must be 16, 24 or 32 bytes long or init
        // throws to the caller before any file is opened.
        byte[] raw = key.getBytes("utf-8");
        SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"

        IvParameterSpec iv = new IvParameterSpec(new byte[16]);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);// 使用CBC模式，需要一个向量iv

        // Errors while opening, reading or writing the files are printed and turned into false;
        // exceptions from the key setup above propagate instead.
        try (InputStream inputStream = new FileInputStream(dataFilePath);
             OutputStream outputStream = new FileOutputStream(decryptedFilePath);
             CipherOutputStream cipherOutputStream = new CipherOutputStream(
                    outputStream, cipher)) {

            byte[] buff = new byte[8192];

            int len;
            // Reads 8192 bytes at a time; the cipher buffers partial blocks and strips padding
            // from the final block when the stream is closed.
            while ((len = inputStream.read(buff)) != -1) {

                cipherOutputStream.write(buff, 0, len);

            }
            cipherOutputStream.close();
            inputStream.close();

        } catch (Exception e) {
            System.out.println(e.toString());
            return false;
        }
        return true;
    }


}
