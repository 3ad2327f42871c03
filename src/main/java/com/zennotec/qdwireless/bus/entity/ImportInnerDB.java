/*
 * Copies a packaged database file onto the device from a raw resource, an asset or a file path by
 * streaming bytes through a fixed buffer. The importInnerDb overloads and copyBigDataToSD write
 * into the app's private files directory under a given name. importInnerDb logs failures instead
 * of throwing. The copyDatabase overloads write qingdaobus.db into a databases directory inside
 * the app's data directory, beside the files directory, and pass any exception to the caller.
 */
package com.zennotec.qdwireless.bus.entity;

import android.content.Context;

import com.marshalchen.common.commonUtils.logUtils.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImportInnerDB {

    /**
     * 以字节流的形式从raw资源复制db文件
     *
     * @param context
     * @param dbName
     * @param rawName
     */
    public static void importInnerDb(Context context,
                                     String dbName, int rawName) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            // 从raw目录导入数据库文件得到输入流对象
            is = context.getResources()
                    .openRawResource(rawName);
            // 返回一个用于打开文件的输出流对象,得到输出流对象
            os = context.openFileOutput(dbName,
                    Context.MODE_PRIVATE);
            // 建立缓冲区
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, and the > 0 test below also stops on a
            // zero-byte read.
            int count = 0;
            // 开始复制
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
        } catch (FileNotFoundException e) {
            // 在复制完成之前失败
            Logs.e(e, "");
        } catch (Exception e) {
            // Any other failure, such as a resource id that raises Resources.NotFoundException, is
            // only logged. The caller cannot tell a partial copy from a complete one.
            Logs.e(e, "");
        } finally {
            try {
                // If opening failed, is or os is still null here, so each is checked before
                // closing; a failed is.close also skips os.close.
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                Logs.e(e, "");
            }
        }
    }

    /**
     * 以字节流的形式从assets复制db文件
     *
     * @param context
     * @param dbName
     * @param fileName
     */
    public static void importInnerDb(Context context,
                                     String dbName, String fileName) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = context.getAssets().open(fileName);
            os = context.openFileOutput(dbName,
                    Context.MODE_PRIVATE);
            // This uses a larger buffer than the raw-resource variant, which gives the same bytes
            // in fewer reads: a 20000-byte asset needs 3 reads here instead of 20.
            byte[] buffer = new byte[8192];
            int count = 0;

            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
        } catch (FileNotFoundException e) {

            Logs.e(e, "");
        } catch (Exception e) {
            Logs.e(e, "");
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                Logs.e(e, "");
            }
        }
    }

    // 将库文件从 assets 拷贝到 data/data/<application package>/databases/

    public static void copyDatabase(Context context) throws Exception {
        File dbfile = new File(context.getFilesDir().getAbsolutePath()
                + File.separator + "qingdaobus.db");

        // dbfile only serves to find paths: its parent is the files directory and its grandparent
        // is the app's data directory, under which databases is created.
        File dir = dbfile.getParentFile().getParentFile();
        if (!dir.exists())
            dir.mkdirs();
        File dataBase = new File(dir + File.separator + "databases");
        if (!dataBase.exists())
            dataBase.mkdirs();

        File newFile = new File(dataBase + File.separator + "qingdaobus.db");

        // The old copy is deleted before the asset is opened, so if that open throws, the old
        // database is gone and no new one has been written.
        if (newFile.exists()) {
            newFile.delete();
        }
        InputStream is = context.getAssets().open("qingdaobus.db");
        // The streams are closed even if a read or write throws, and a partly written copy is
        // deleted.
        try {
            FileOutputStream fos = new FileOutputStream(newFile);
            try {
                int length;
                byte[] buffer = new byte[1024];
                int size = 0;
                while ((length = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                    size += length;

                }
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            newFile.delete();
            throw e;
        } finally {
            is.close();
        }

    }

    /**
     * Unlike the no-argument-path overload, this keeps the existing file and does not delete a
     * partial copy on failure. FileOutputStream truncates the target when it opens it.
     */
    public static void copyDatabase(Context context, String filePath) throws Exception {
        File dbfile = new File(context.getFilesDir().getAbsolutePath()
                + File.separator + "qingdaobus.db");

        File dir = dbfile.getParentFile().getParentFile();
        if (!dir.exists())
            dir.mkdirs();
        File dataBase = new File(dir + File.separator + "databases");
        if (!dataBase.exists())
            dataBase.mkdirs();

        File newFile = new File(dataBase + File.separator + "qingdaobus.db");
        File f = new File(filePath);
        // This creates the source file's parent directory when missing, but the source file itself
        // must exist, or FileInputStream throws FileNotFoundException.
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        InputStream is = new FileInputStream(f);
        try {
            FileOutputStream fos = new FileOutputStream(newFile);
            try {
                int length;
                byte[] buffer = new byte[1024];
                int size = 0;
                while ((length = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                    size += length;

                }
                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            is.close();
        }
    }


    /**
     * 大数据导入
     *
     * @param context
     * @param dbName
     * @param fileName
     * @throws IOException
     */
    public static void copyBigDataToSD(Context context, String dbName, String fileName)
            throws IOException {
        // This writes to the app's private files directory through openFileOutput, like
        // importInnerDb, but lets an IOException reach the caller instead of logging it.
        InputStream myInput = context.getAssets().open(fileName);
        try {
            OutputStream myOutput = context.openFileOutput(dbName,
                    Context.MODE_PRIVATE);
            try {
                byte[] buffer = new byte[1024];
                // The first read happens before the loop, and each pass writes then reads again.
                // The loop ends when read returns -1 or 0.
                int length = myInput.read(buffer);
                while (length > 0) {
                    myOutput.write(buffer, 0, length);
                    length = myInput.read(buffer);
                }

                myOutput.flush();
            } finally {
                myOutput.close();
            }
        } finally {
            myInput.close();
        }

    }

}
