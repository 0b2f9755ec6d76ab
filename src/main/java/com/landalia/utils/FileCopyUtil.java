/*
 * Moves a directory tree. It copies every file and subfolder of the source into the target,
 * creating target folders as needed, then passes the source path to FileDeleteUtil.deleteDir. Each
 * subfolder is handled by a recursive call, so every nested call deletes its own source subfolder
 * once that subfolder is copied. Any failure returns false at once and skips the deletion at that
 * level.
 */
package com.landalia.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件夹复制
 */
public class FileCopyUtil {

    public static boolean copyFolder(String oldPath, String newPath) {
        try {
            //如果文件夹不存在 则建立新文件夹
            File newDir = new File(newPath);
            // mkdirs also creates missing parents, and an existing target is reused.
            if (!newDir.exists() && !newDir.mkdirs()) {
                return false;
            }
            File a = new File(oldPath);
            // list returns null if oldPath is not a readable directory; the loop then throws and
            // the catch returns false.
            String[] files = a.list();
            File temp = null;
            for (String file : files) {
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file);
                } else {
                    temp = new File(oldPath + File.separator + file);
                }
                if (temp.isDirectory()) { //如果是子文件夹
                    if (!copyFolder(oldPath + File.separator + file, newPath + File.separator + file)) {
                        return false;
                    }
                } else {
                    if (!temp.exists()) {
                        return false;
                    }
                    if (!temp.isFile()) {
                        return false;
                    }
                    if (!temp.canRead()) {
                        return false;
                    }
                    FileInputStream input = new FileInputStream(temp);
                    // A same-named file already in the target is overwritten.
                    FileOutputStream output = new FileOutputStream(newPath + File.separator + (temp.getName()));
                    byte[] bufI = new byte[1024];
                    // The file is copied in 1024-byte chunks until read returns -1.
                    int len = input.read(bufI);
                    while ((len) != -1) {
                        output.write(bufI, 0, len); //将数据写入输出流中
                        len = input.read(bufI); //读取数据
                    }
                    input.close();
                    output.flush();
                    output.close();
                }
            }
            //复制成功后，递归删除目录
            FileDeleteUtil.deleteDir(oldPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
