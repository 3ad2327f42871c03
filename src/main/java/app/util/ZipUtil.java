/*
 * Writes a single file or a directory tree into a zip at outPath. A file becomes one entry named
 * by its bare name. Directory contents are walked recursively, and empty directories are stored as
 * entries ending in a separator. Returns false and creates nothing when path does not exist, and
 * it closes the output stream even when writing throws.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * 把某个文件或者某个目录压缩成zip包
     *
     * @param path
     * @param outPath
     * @return
     * @throws IOException
     */
    public static boolean zipFileOrDir(String path, String outPath)
            throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        ZipOutputStream outStream = new ZipOutputStream(new FileOutputStream(
                outPath));
        try {
            if (file.isFile()) {
                addFileToZip(file.getParent() + File.separator, file.getName(),
                        outStream);
            } else {
                addDirToZip(path, outStream);
            }
        } finally {
            outStream.close();
        }
        return true;

    }

    /**
     * 压缩单个文件
     *
     * @throws IOException
     */
    private static void addFileToZip(String path, String fileName,
                                     ZipOutputStream outStream) throws IOException {
        // path is joined directly, so it must end in a separator. fileName may contain subfolders,
        // such as "a/b.txt", and is used unchanged as the entry name.
        File file = new File(path + fileName);
        FileInputStream fInStream = new FileInputStream(file);
        try {
            outStream.putNextEntry(new ZipEntry(fileName));
            int len;
            // Copies in 4096-byte chunks until read returns -1.
            byte[] buffer = new byte[4096];
            while ((len = fInStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.closeEntry();
        } finally {
            fInStream.close();
        }
    }

    /**
     * 压缩文件夹的方法
     */
    private static void addDirToZip(String dirPath, ZipOutputStream outStream)
            throws IOException {
        // Entries directly under the top directory are named by file name alone, so zipping
        // "/x/logs" that holds "a.txt" gives the entry "a.txt". An empty top directory becomes one
        // entry named by its full path plus a separator.
        File dir = new File(dirPath);
        String[] files = dir.list();
        if (files.length <= 0) {
            outStream.putNextEntry(new ZipEntry(dirPath + File.separator));
            outStream.closeEntry();
        }
        for (String file : files) {
            if (new File(dir, file).isDirectory()) {
                addSubDirToZip(dirPath + File.separator, file, outStream);
            } else {
                addFileToZip(dirPath + File.separator, file, outStream);
            }
        }
    }

    /**
     * 递归压缩子文件夹，条目名相对于根目录
     */
    private static void addSubDirToZip(String path, String dirName,
                                       ZipOutputStream outStream) throws IOException {
        String[] files = new File(path + dirName).list();
        if (files.length <= 0) {
            outStream.putNextEntry(new ZipEntry(dirName + "/"));
            outStream.closeEntry();
        }
        for (String file : files) {
            // The entry name grows with each nested level. For example, path "/x/logs/", dirName
            // "sub" and file "c.txt" give the entry "sub/c.txt".
            String name = dirName + "/" + file;
            if (new File(path + name).isDirectory()) {
                addSubDirToZip(path, name, outStream);
            } else {
                addFileToZip(path, name, outStream);
            }
        }
    }
}
