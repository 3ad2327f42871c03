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
        ZipOutputStream outStream = new ZipOutputStream(new FileOutputStream(
                outPath));
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            addFileToZip(file.getParent() + File.separator, file.getName(),
                    outStream);
        } else {
            addDirToZip(path, outStream);
        }
        outStream.close();
        return true;

    }

    /**
     * 压缩单个文件
     *
     * @throws IOException
     */
    private static void addFileToZip(String path, String fileName,
                                     ZipOutputStream outStream) throws IOException {
        File file = new File(path + fileName);
        FileInputStream fInStream = new FileInputStream(file);
        outStream.putNextEntry(new ZipEntry(fileName));
        int len;
        byte[] buffer = new byte[4096];
        while ((len = fInStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.closeEntry();
        fInStream.close();
    }

    /**
     * 压缩文件夹的方法
     */
    private static void addDirToZip(String dirPath, ZipOutputStream outStream)
            throws IOException {
        File dir = new File(dirPath);
        String[] files = dir.list();
        if (files.length <= 0) {
            outStream.putNextEntry(new ZipEntry(dirPath + File.separator));
            outStream.closeEntry();
        }
        for (String file : files) {
            addFileToZip(dirPath + File.separator, file, outStream);
        }
    }
}
