/*
 * Copies one file's bytes to another through buffered streams and logs the outcome. The result is
 * true on success and false on failure.
 */
package app.zalvinor.listener;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopier {
    public static File resolveFile(String fileName) {
        return null;
    }
    // 文件复制操作
    public static boolean copyFile(File oldFile, File newFile) {
        boolean status = true;
        BufferedInputStream reader = null;
        BufferedOutputStream writer = null;
        try {
            reader = new BufferedInputStream(new FileInputStream(oldFile));
            writer = new BufferedOutputStream(new FileOutputStream(newFile));
            // Copies in 5 KB chunks, and an existing target file is overwritten.
            byte[] buff = new byte[5 * 1024];
            int len;
            while ((len = reader.read(buff)) != -1) {
                writer.write(buff, 0, len);
            }
            writer.flush();
            Log.i("FileUtil", "复制文件成功!");
        } catch (Exception e) {
            Log.w("FileUtil", "复制单个文件操作出错!");
            e.printStackTrace();
            status = false;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return status;
    }
}
