/*
 * Offers two static file helpers: one appends several files onto the first and deletes the
 * sources, the other reads a text file into one trimmed string.
 */
package app.cache.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Scanner;

public class FileIoUtil {
    // 文件合并操作
    public static boolean mergeFiles(File[] srcFiles) {
        // Appends srcFiles[1] onward, in order, to the end of srcFiles[0] and deletes each source
        // after it is copied. Returns false for a null or empty array or on any exception, and by
        // then earlier files may already be merged and deleted.
        try {
            if (srcFiles != null && srcFiles.length > 0) {
                try (FileChannel outChannel = new FileOutputStream(srcFiles[0], true).getChannel()) {
                    for (int i = 1; i < srcFiles.length; i++) {
                        File file = srcFiles[i];
                        try (FileInputStream fi = new FileInputStream(file);
                             FileChannel inChannel = fi.getChannel()) {
                            inChannel.transferTo(0, inChannel.size(), outChannel);
                        }
                        file.delete();
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 读取单个文件文本内容
    public static String readFileText(File srcFile) {
        // Lines are joined with no separator and the result is trimmed; a missing file gives an
        // empty string.
        try {
            Scanner scanner = new Scanner(srcFile);
            StringBuilder buffer = new StringBuilder();
            while (scanner.hasNextLine()) {
                buffer.append(scanner.nextLine());
            }
            scanner.close();
            return buffer.toString().trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
