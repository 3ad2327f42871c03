/*
 * Downloads a series of data packages, unzips each and replaces the station or route rows it
 * covers, while a dialog shows progress. showNoticeDialog asks the user first; then
 * showDownloadDialog builds the progress views, and a worker thread walks the JSON array of "path"
 * entries, calling downloadDataZip for each. downloadDataZip streams the file into destPath, hands
 * it to updateStations or updateRoutes, records an update time in SharedPreferences and deletes
 * the zip. The worker reports through processHandler, which changes the views on its own thread.
 * The worker, the Cancel button and the handler share interceptFlag, the download counters and
 * progress.
 */
package com.zennotec.qdwireless.bus.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.fileUtils.FileUtils;
import com.marshalchen.common.commonUtils.fileUtils.ZipAndUnZip;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.zennotec.qdwireless.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDao {
    /**
     * Message codes for processHandler; failure is posted with the literal 3, which has its own
     * case.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_FINISH = 2;
    /**
     * Set true only by the Cancel button of the progress dialog; downloadDataZip checks it after
     * each written chunk, and the worker loop checks it after each package.
     */
    private boolean interceptFlag = false;
    private Context context;
    private String destPath = "";
    private AlertDialog.Builder builder;
    private TextView updateCurrentTextView;
    private TextView updatePercentTextView;
    private TextView updateTotalTextView;
    private String jsonString = "";
    /**
     * Counters are kept as strings and parsed with BasicUtils.convertStringToInt. currentDownload
     * starts at "1", and progress is computed before each download, so while package i of n
     * (counting from zero) runs, the bar is set to (i+1)/n.
     */
    private String currentDownload = "1";
    private String totalDownload = "0";
    private String percentDownload = "0";
    private AlertDialog progressDialog;

    private ProgressBar mProgress;
    private int progress = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs UpdateDao, which
     * must have one. The worker thread posts here, so the views and dialogs are touched on that
     * thread, which is the UI thread when UpdateDao is built there.
     */
    private Handler processHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    updatePercentTextView.setText(progress + "%");
                    try {
                        // Shows the count as "current/" with the total in its own view; by now
                        // downloadDataZip has already advanced currentDownload.
                        updateCurrentTextView.setText("正在下载并更新本地数据包：" + currentDownload + "/");
                        updateTotalTextView.setText(totalDownload);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reached on success or cancel: the Cancel button stays but gets a new label, and
                // pressing it still dismisses the dialog and sets interceptFlag.
                case DOWN_FINISH:
                    progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("完成");
                    break;
                // Failure: closes the progress dialog and shows an error dialog whose single
                // button only dismisses it.
                case 3:
                    progressDialog.dismiss();

                    AlertDialog.Builder builderError = new AlertDialog.Builder(context);
                    builderError.setTitle("更新失败");
                    builderError.setMessage("网路异常，请重试下载");
                    builderError.setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();

                                }
                            });
                    AlertDialog errorDialog = builderError.create();
                    errorDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * destPath is joined to the file name without a separator, so it should end with one. The
     * stored jsonString is not used by showNoticeDialog, which takes its own argument.
     */
    public UpdateDao(Context context, String destPath, String jsonString) {
        this.destPath = destPath;
        this.context = context;
        this.jsonString = jsonString;
    }

    /**
     * Unzips fileName into the update folder under the app data path and always returns 1, even
     * when unzipping throws, since the IOException is only logged.
     */
    public static long updateRoute(Context context, String fileName) {
        try {
            ZipAndUnZip.unZip(fileName, FileUtils.getCurrentDataPath(context) + "/update");
        } catch (IOException e) {
            e.printStackTrace();
            Logs.e(e, "");
        }
        return 1L;
    }

    /**
     * 下载数据包并更新本地数据
     *
     * @param dataUrl        数据包下载地址
     * @param isPersistence  1：保存地址中的更新时间，2：保存当前时间
     * @return 下载并更新成功返回true
     */
    public boolean downloadDataZip(String dataUrl, int isPersistence) {
        // Stays false unless every step below finishes; any exception is caught and leaves it
        // false, including the RuntimeException thrown by updateStations or updateRoutes.
        boolean tag = false;
        InputStream is = null;
        FileOutputStream output = null;
        String fileName = "";
        try {
            URL myURL = new URL(dataUrl);
            HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
            conn.connect();
            is = conn.getInputStream();
            File file = new File(destPath);

            if (!file.exists()) {
                // 判断文件目录是否存在
                file.mkdirs();
            }
            // The local name is the URL's last path segment appended to destPath; for example
            // ".../data/routes123.zip" with destPath "/sd/bus/" gives "/sd/bus/routes123.zip".
            fileName = destPath + dataUrl.substring(dataUrl.lastIndexOf("/") + 1);
            String dataName = dataUrl.substring(dataUrl.lastIndexOf("/") + 1);
            File ApkFile = new File(fileName);
            output = new FileOutputStream(ApkFile);

            byte buf[] = new byte[1024];
            int numread;

            // Copies in 1024-byte chunks until read returns -1 at end of stream, or until
            // interceptFlag is seen after a chunk has been written.
            do {
                numread = is.read(buf);
                if (numread <= 0) {
                    // 下载完成
                    break;
                }
                output.write(buf, 0, numread);
            } while (!interceptFlag);
            // Cancelling becomes an exception, so the result is false while the finally block
            // still closes the streams and deletes the partial file.
            if (interceptFlag) {
                throw new Exception("cancel download");
            }
            // Advances the counter only while it is below the total, so it stops at the total;
            // with three packages it goes 1, 2, 3 and stays at 3 after the last one.
            if (BasicUtils.convertStringToInt(currentDownload) < BasicUtils.convertStringToInt(totalDownload)) {
                currentDownload = BasicUtils.convertStringToInt(currentDownload) + 1 + "";
            }
            // "station" is tested first, so a name containing both words is imported as stations.
            // A name containing neither is downloaded and deleted without any import, yet it still
            // counts as success.
            if (dataName.contains("station")) {
                Logs.d("station");
                updateStations(this.context, fileName);
            } else if (dataName.contains("route")) {
                Logs.d("route");
                updateRoutes(this.context, fileName);
            }
            //保存数据库的更新时间
            Logs.d("dataUrl   " + dataUrl + "    " + isPersistence);
            // A value of 1 saves the text between the URL's last 's' and last '.', so
            // "routes123.zip" yields "123". A value of 2 saves the current time in Unix seconds. A
            // value of 0, which the worker passes for all but the last package of a group, saves
            // nothing.
            if (isPersistence == 1) {
                String dataTime = dataUrl.substring(dataUrl.lastIndexOf("s") + 1,
                        dataUrl.lastIndexOf("."));
                SharedPreferences.Editor editor = this.context.getSharedPreferences("updateData", Context.MODE_PRIVATE).edit();
                editor.putString("dataTime", dataTime);
                Logs.d(dataTime);
                editor.commit();
            } else if (isPersistence == 2) {
                SharedPreferences.Editor editor = this.context.getSharedPreferences("updateData", Context.MODE_PRIVATE).edit();
                editor.putString("dataTime", System.currentTimeMillis() / 1000 + "");
                Logs.d(System.currentTimeMillis() / 1000 + "");
                editor.commit();
            }
            tag = true;
        } catch (IOException e) {
            e.printStackTrace();
            Logs.e(e, "");
            tag = false;
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
            tag = false;
        } finally {
            // Runs on success and failure alike: the zip is closed and deleted, while the files
            // extracted into the update folder are left in place.
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
                if (is != null) {
                    is.close();
                }
                FileUtils.deleteFileOrFolder(fileName);
            } catch (Exception e) {
                e.printStackTrace();
                Logs.e(e, "");
            }
            Logs.d("11111111");
        }
        return tag;
    }

    /**
     * Unzips the package and rebuilds the stations of every route found in update/stations.json.
     * Missing "updatetime" or "md5" keys throw JSONException even though their values are
     * discarded. Every failure is rethrown as RuntimeException, which downloadDataZip turns into a
     * false result.
     */
    public static void updateStations(Context context, String fileName) {
        try {
            ZipAndUnZip.unZip(fileName, FileUtils.getCurrentDataPath(context) + "/update");
        } catch (IOException e) {
            e.printStackTrace();
            Logs.e(e, "");
            throw new RuntimeException(e);
        }
        ArrayList<StationsEntity> stationsEntityArrayList = new ArrayList<StationsEntity>();
        try {
            JSONObject wholeJsonObject = new JSONObject(FileUtils.readFilesToString(FileUtils.getCurrentDataPath(context) + "/update/stations.json"));
            wholeJsonObject.getString("updatetime");
            wholeJsonObject.getString("md5");
            JSONArray wholeJsonArray = wholeJsonObject.getJSONArray("stations");
            // First pass: deletes a route's stored stations when its route_id differs from the
            // previous element's, so a run of stations on one route triggers one delete. All
            // deletions happen before any insertion, so a later delete never removes rows inserted
            // from this file.
            String tempRouteId = "";
            for (int i = 0; i < wholeJsonArray.length(); i++) {
                JSONObject jsonObject = wholeJsonArray.getJSONObject(i);
                StationsEntity stationsEntity = new StationsEntity();
                stationsEntity.setRoute_id(jsonObject.getString("route_id"));
                if (!tempRouteId.equals(jsonObject.getString("route_id"))) {
                    if (StationsDao.ifStationsExist(context, stationsEntity) > 0) {
                        StationsDao.deleteStationsInfo(context, stationsEntity);
                    }
                    tempRouteId = jsonObject.getString("route_id");
                }
            }
            // Second pass converts every element; each listed key must exist, or getString throws.
            for (int i = 0; i < wholeJsonArray.length(); i++) {
                JSONObject jsonObject = wholeJsonArray.getJSONObject(i);
                StationsEntity stationsEntity = new StationsEntity();
                stationsEntity.setStation_id(jsonObject.getString("station_id"));
                stationsEntity.setStation_name(jsonObject.getString("station_name"));
                stationsEntity.setStation_type(jsonObject.getString("station_type"));
                stationsEntity.setStation_seq(jsonObject.getString("station_seq"));
                stationsEntity.setRoute_id(jsonObject.getString("route_id"));
                stationsEntity.setRoute_name(jsonObject.getString("route_name"));
                stationsEntity.setSegment_id(jsonObject.getString("segment_id"));
                stationsEntity.setGroupName(jsonObject.getString("group_name"));

                stationsEntityArrayList.add(stationsEntity);

            }
            // A return of -1 from the bulk insert means failure; on success the stationData
            // version marker is set to "1".
            if (StationsDao.insertStationsInfos(context, stationsEntityArrayList) == -1) {
                throw new RuntimeException("stations not stored");
            }
            SharedPreferences.Editor arriveEditor = context.getSharedPreferences("currentDataVersion", Context.MODE_PRIVATE).edit();
            arriveEditor.putString("stationData", "1");
            arriveEditor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.e(e, "");
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            Logs.e(e, "");
            throw new RuntimeException(e);
        }
    }

    /**
     * Follows the same two-pass pattern as updateStations for update/routes.json: first the stored
     * row of each listed route_id is deleted if present, then all routes are converted and
     * inserted. The catch takes every exception, so it wraps even its own "routes not stored"
     * error in another RuntimeException.
     */
    public static void updateRoutes(Context context, String fileName) {
        try {
            ZipAndUnZip.unZip(fileName, FileUtils.getCurrentDataPath(context) + "/update");
        } catch (IOException e) {
            e.printStackTrace();
            Logs.e(e, "");
            throw new RuntimeException(e);
        }

        ArrayList<RoutesEntity> routesEntityArrayList = new ArrayList<RoutesEntity>();
        try {
            JSONObject wholeJsonObject = new JSONObject(FileUtils.readFilesToString(FileUtils.getCurrentDataPath(context) + "/update/routes.json"));
            wholeJsonObject.getString("updatetime");
            JSONArray wholeJsonArray = wholeJsonObject.getJSONArray("routes");
            Logs.d("" + wholeJsonArray.length());
            String urlStrings[] = {"_id", "route_id", "route_name", "group_name", "index",
                    "status", "landmark", "mainstop", "worktime", "minorstop", "worktime1", "len", "buscount", "buscreate",
                    "price", "maxbuscount", "add_time", "route_type", "line1", "line2", "segment"};
            for (int i = 0; i < wholeJsonArray.length(); i++) {
                JSONObject jsonObject = wholeJsonArray.getJSONObject(i);
                RoutesEntity routesEntity = new RoutesEntity();
                routesEntity.setRoute_id(jsonObject.getString("route_id"));
                if (RoutesDao.ifRoutesExist(context, routesEntity) > 0) {
                    RoutesDao.deleteRoutesInfo(context, routesEntity);
                }
            }
            for (int i = 0; i < wholeJsonArray.length(); i++) {
                JSONObject jsonObject = wholeJsonArray.getJSONObject(i);
                RoutesEntity routesEntity = new RoutesEntity();
                routesEntity.setRoute_id(jsonObject.getString("route_id"));
                routesEntity.setRoute_name(jsonObject.getString("route_name"));
                routesEntity.setRoute_index(jsonObject.getString("index"));
                routesEntity.setStatus(jsonObject.getString("status"));
                routesEntity.setLandmark(jsonObject.getString("landmark"));
                routesEntity.setMainstop(jsonObject.getString("mainstop"));
                routesEntity.setWorktime(jsonObject.getString("worktime"));
                routesEntity.setMinorstop(jsonObject.getString("minorstop"));
                routesEntity.setWorktime1(jsonObject.getString("worktime1"));
                routesEntity.setLen(jsonObject.getString("len"));
                routesEntity.setBuscount(jsonObject.getString("buscount"));
                routesEntity.setBuscreate(jsonObject.getString("buscreate"));
                routesEntity.setPrice(jsonObject.getString("price"));
                routesEntity.setMaxbuscount(jsonObject.getString("maxbuscount"));
                routesEntity.setAddTime(jsonObject.getString("add_time"));
                routesEntity.setRouteType(jsonObject.getString("route_type"));

                routesEntity.setLine1(jsonObject.getString("line1"));
                routesEntity.setLine2(jsonObject.getString("line2"));
                routesEntity.setSegmentId(jsonObject.getString("segment"));
                // sort keeps the text before its last '.' and is formatted by
                // BasicUtils.formatNumber with the pattern "00000"; for "12.0" the text passed on
                // is "12". A value without '.' gives lastIndexOf -1, so substring throws and the
                // route update fails.
                String sort;
                sort=jsonObject.getString("sort");
                Logs.d("sort----"+sort);
                sort=BasicUtils.formatNumber(sort.substring(0,sort.lastIndexOf(".")),"00000");
                routesEntity.setSortNum(sort);
                routesEntity.setLine(jsonObject.getString("line"));
                Logs.d("groupname----"+jsonObject.getString("group_name"));
                routesEntity.setGroupName(jsonObject.getString("group_name"));
                routesEntityArrayList.add(routesEntity);

            }
            // Only an insert count of 0 with a non-empty list counts as failure, so an empty
            // routes array still succeeds and sets the routesData marker to "8".
            if (RoutesDao.insertRoutesInfos(context, routesEntityArrayList) == 0 && routesEntityArrayList.size() > 0) {
                throw new RuntimeException("routes not stored");
            }

            SharedPreferences.Editor arriveEditor = context.getSharedPreferences("initDataBase", Context.MODE_PRIVATE).edit();
            arriveEditor.putString("routesData", "8");
            arriveEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
            throw new RuntimeException(e);
        }
    }

    private void getZips() {

    }

    /**
     * Builds the progress dialog and stores its bar and text views in fields. It must run before
     * the worker starts, because processHandler writes to those views and to progressDialog.
     * Cancel dismisses the dialog and sets interceptFlag, so the download stops after its current
     * chunk.
     */
    private void showDownloadDialog(Context context) {
        // 创建下载对话框
        builder = new AlertDialog.Builder(context);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_update, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        updatePercentTextView = (TextView) v.findViewById(R.id.updatePercentTextView);
        updateCurrentTextView = (TextView) v.findViewById(R.id.updateCurrentTextView);
        updateCurrentTextView.setText("正在准备下载...");
        updateTotalTextView = (TextView) v.findViewById(R.id.updateTotalTextView);
        builder.setTitle("数据更新");
        builder.setView(v);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // 设置取消状态
                        interceptFlag = true;
                    }
                });
        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * Shows a non-cancelable prompt with alertInfo; only the positive button starts the update, on
     * a new thread, with the packages described by the jsonString argument.
     */
    public void showNoticeDialog(String alertInfo, final String jsonString) {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("数据更新");
        builder.setMessage(alertInfo);
        // 更新
        builder.setPositiveButton("马上更新",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadDialog(context);
                        new Thread() {
                            public void run() {
                                super.run();
                                try {
                                    JSONArray jsonArray = new JSONArray(jsonString);
                                    boolean flag = false;
                                    int isPersistence;
                                    // totalDownload is reset to the array length on each pass.
                                    // With three packages, progress reads 33, 66 and 100, and each
                                    // value is shown once its package succeeds. An empty array
                                    // skips the loop and posts DOWN_FINISH at once.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        totalDownload = jsonArray.length() + "";
                                        progress = (int) ((float) BasicUtils.convertStringToInt(currentDownload) / BasicUtils.convertStringToInt(totalDownload) * 100);
                                        Logs.d(progress + "  " + currentDownload + "   " + totalDownload);
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        Logs.d(jsonObject.getString("path"));
                                        // 只有与下一个包的时间后缀不同时才保存更新时间
                                        if (i < jsonArray.length() - 1) {
                                            // Compares the last 14 characters of this path and the
                                            // next. When two neighbouring paths share that suffix,
                                            // the first gets 0 and the final one of the run gets
                                            // 1. A path shorter than 14 characters makes substring
                                            // throw, which ends in the failure message.
                                            String pastString, futureString;
                                            pastString = jsonArray.getJSONObject(i).getString("path").substring(jsonArray.getJSONObject(i).getString("path").length() - 14);
                                            futureString = jsonArray.getJSONObject(i + 1).getString("path").substring(jsonArray.getJSONObject(i + 1).getString("path").length() - 14);
                                            if (pastString.equals(futureString)) {
                                                isPersistence = 0;
                                            } else {
                                                isPersistence = 1;
                                            }
                                        } else {
                                            isPersistence = 1;
                                        }
                                        Logs.d("current-----" + System.currentTimeMillis() / 100);
                                        // Cancel ends the loop without the error dialog and still
                                        // reaches DOWN_FINISH; otherwise a false result skips the
                                        // remaining packages and posts message 3.
                                        flag = downloadDataZip(jsonObject.getString("path"), isPersistence);
                                        if (interceptFlag) {
                                            break;
                                        } else {
                                            if (!flag) {
                                                throw new Exception("Connection error");
                                            } else {
                                                HandlerUtils.sendMessageHandler(processHandler, DOWN_UPDATE);
                                            }
                                        }
                                    }
                                    HandlerUtils.sendMessageHandler(processHandler, DOWN_FINISH);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Logs.e(e, "");
                                    HandlerUtils.sendMessageHandler(processHandler, 3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logs.e(e, "");
                                    HandlerUtils.sendMessageHandler(processHandler, 3);
                                }
                            }

                            ;
                        }.start();
                    }
                });
        builder.setNegativeButton("以后再说",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog noticeDialog = builder.create();
        // Fixes the prompt height at 200 pixels before showing it. Because of
        // setCancelable(false), back presses and outside taps cannot dismiss it, so the user must
        // press one of the two buttons.
        WindowManager.LayoutParams lp = noticeDialog.getWindow().getAttributes();
        lp.height = 200;
        noticeDialog.getWindow().setAttributes(lp);
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }


}
