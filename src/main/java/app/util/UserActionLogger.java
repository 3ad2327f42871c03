/*
 * Collects user actions in memory, each a URL plus a timestamp as JSON, and appends them in
 * batches to a text file on external storage. Once the file grows past a size limit, it is
 * uploaded as a zip. recordLog queues an entry and posts one pass to the handler, which runs
 * flushPendingLogs and then uploadLogs. After a successful upload, the bytes that were zipped are
 * cut from the head of the file, and lines appended meanwhile are kept. The uploading flag lets
 * only one upload run at a time.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.zennotec.qdwireless.model.UserModel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserActionLogger {

    protected static UserActionLogger instance = null;

    /**
     * Builds the single shared logger on the first call. Later calls ignore their context and
     * return that first instance.
     */
    public synchronized static UserActionLogger getInstance(Context context) {
        if (instance == null) {
            instance = new UserActionLogger(context);
            return instance;
        }
        return instance;
    }

    /**
     * Minimum number of queued entries before flushPendingLogs writes anything.
     */
    private int batchSize = 5;

    /**
     * Upload threshold in bytes: the file must be strictly larger than 5120 bytes.
     */
    private int maxFileBytes = 5 * 1024; //5k的日志上传一次

    private String logDirName = "zhqd";

    private String logFileName = "zhqd_user_action_log.txt";

    private String zipFileName = "zhqd_user_action_log.zip";

    private Handler handler = null;

    private boolean uploading = false;

    private ArrayList<String> pendingLogs = new ArrayList();

    private Context context = null;

    public UserActionLogger(Context c) {
        // new Handler() binds to the calling thread's Looper and throws on a thread without one.
        // Posted flush-and-upload passes run on that thread.
        handler = new Handler();
        this.context = c;
    }

    public void recordLog(String url) {
        // If building the JSON fails, the error goes to the analytics error report and the plain
        // URL is queued instead.
        try {
            JSONObject json = new JSONObject();
            json.put("url", url);
            json.put("time", TimeUtil.getCurrentTime());
            url = json.toString();
        } catch (Exception ex) {
            MobclickAgent.reportError(context, ex);
        }

        pendingLogs.add(url);
        if (handler == null) {
            return;
        }

        //每5条日志尝试写入文件一次
        handler.post(new Runnable() {
            @Override
            public void run() {
                flushPendingLogs();

                //检测一下日志生成情况，超过5K的上传到服务器
                uploadLogs();
            }
        });
    }

    /**
     * Returns null when external storage is not mounted, which makes each file step skip.
     */
    protected String getStorageRoot() {
        File root = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory()
                : null;
        return root == null ? null : root.toString();
    }

    /**
     * Rewrites the file with only the bytes after offset. For example, a 6000-byte file with
     * offset 5200 keeps its last 800 bytes, and an offset past the end leaves an empty file.
     */
    private void dropHead(File file, long offset) throws IOException {
        byte[] rest;
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            rest = new byte[(int) Math.max(0, raf.length() - offset)];
            raf.seek(offset);
            raf.readFully(rest);
        } finally {
            raf.close();
        }
        FileOutputStream out = new FileOutputStream(file, false);
        try {
            out.write(rest);
        } finally {
            out.close();
        }
    }

    public void uploadLogs() {
        if (getStorageRoot() == null) {
            return;
        }
        String logFileFullPath = getStorageRoot() + "/" + logDirName + "/" + logFileName;
        File logFile = new File(logFileFullPath);
        logFile.exists();

        //不够5K就不上传
        if (logFile.length() <= maxFileBytes) {
            return;
        }

        if (uploading) {
            return;
        }
        uploading = true; //正在上传日志
        // The length taken before zipping marks the part to remove later with dropHead.
        final long zippedLength = logFile.length();

        // A failed zip, or a zip file that does not exist afterwards, clears the flag so a later
        // pass can retry.
        try {
            //压缩日志文件
            ZipUtil.zipFileOrDir(logFileFullPath, getStorageRoot() +
                    File.separator + logDirName + File.separator + zipFileName);
        } catch (Exception ex) {
            uploading = false;
            return;
        }
        File zipFile = new File(getStorageRoot() + File.separator + logDirName + File.separator + zipFileName);
        if (!zipFile.exists()) {
            uploading = false;
            return;
        }

        RequestParams params = new RequestParams();
        params.put("token", UserModel.sharedInstance(context).getToken());
        try {
            params.put("Filedata", zipFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String url = "https://logs.example/api/common/uploadLog";

        HttpHelper.sendRequest(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
                String str = new String(rawJsonResponse);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int errcode = jsonObject.getInt("errcode");
                    // Only errcode 0 trims the log and deletes the zip. Any other code keeps both,
                    // and the next pass zips the whole file again.
                    if (errcode == 0) {
                        //清除log
                        dropHead(logFile, zippedLength);
                        zipFile.delete();
                    }

                } catch (Exception e) {
                    MobclickAgent.reportError(context, e);

                }
                // Cleared on every outcome, including a parse error, so a later pass can start a
                // new upload.
                uploading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData, Throwable throwable) {
                uploading = false;
            }
        });
    }

    /**
     * Joins every queued entry into newline-separated text, so five entries make five lines. The
     * queue is emptied on the calling thread, and the text is then appended to the log file on a
     * new thread, creating the directory first if needed.
     */
    public void flushPendingLogs() {
        if (pendingLogs.size() < batchSize) {
            return;
        }
        Iterator<String> iter = pendingLogs.iterator();
        String content = "";
        while (iter.hasNext()) {
            String log = iter.next();
            content += log + "\n";
        }
        pendingLogs.clear();

        final String f_content = content;
        new Thread() {
            public void run() {
                super.run();
                // If storage is unmounted at this point the batch is lost, because the queue was
                // already cleared.
                if (getStorageRoot() == null) {
                    return;
                }
                String logDirFullPath = getStorageRoot() + "/" + logDirName;
                File dir = new File(logDirFullPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String logFileFullPath = logDirFullPath + "/" + logFileName;

                FileUtil.writeTextFile(logFileFullPath, f_content, true);
            }
        }.start();

    }
}
