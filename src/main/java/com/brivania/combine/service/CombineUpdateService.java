/*
 * Checks the server for a newer game package and walks the player through getting it, by one of
 * three routes: an in-app download and install, opening a browser link, or opening an app store.
 * requestUpdateConfig is the entry point; its response flows through parseResponse and
 * handleUpdateResponse into dispatchUpdate, which picks the route and shows one
 * FYProgressBarDialog. That dialog, apkFile, updateInfo and the download BroadcastReceiver are
 * shared fields, changed in turn as download broadcasts, CRC checks and install steps arrive.
 * Every route that ends without installing reports back through UpdateCallback with status 0.
 * Transport failures are retried on the handler with a growing delay.
 */
package com.brivania.combine.service;

import com.android.volley.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;

import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineURLManager;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUpdateInfo;
import com.brivania.core.base.FYAPP;
import com.brivania.core.download.DownloadHelper;
import com.brivania.core.download.bean.FileInfo;
import com.brivania.core.download.db.DbHolder;
import com.brivania.core.factory.GsonFactory;
import com.google.gson.Gson;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYDrawableUtil;
import com.brivania.core.utils.FYFileCRCTask;
import com.brivania.core.utils.FYFileDeleteDownFileTask;
import com.brivania.core.utils.FYFileUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYRegexUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.core.widget.FYProgressBarDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CombineUpdateService {

    /**
     * Created on the thread that builds the service; scheduleRetry posts its delayed retries here.
     */
    private Handler handler = new Handler();
    /**
     * Delay before the next retry request. increaseRetryDelay raises it and resetRetry sets it
     * back to 1000.
     */
    private int retryDelayMs = 1000;
    /**
     * Number of consecutive failed requests since the last success. It decides which delay step
     * increaseRetryDelay picks.
     */
    private int retryCount = 0;
    private FYVolley volleyClient = new FYVolley(Request.Method.GET);
    /**
     * Created lazily by recordLocalDownload or deleteDownloadedFiles, whichever runs first.
     */
    FYStorageUtils storage;
    /**
     * Target path of the in-app download, cache/down/<package>_<target_version>.apk. It is set in
     * dispatchUpdate (mode 1) and again in showBuiltinDownloadDialog, and every download, verify
     * and install step reads it.
     */
    File apkFile;
    private File downloadDir;
    private Gson gson = GsonFactory.getSingletonGson();
    /**
     * Starts as an empty instance and is replaced by each parsed server response. All dialogs and
     * click handlers read it at click time, not when they were built.
     */
    FYCombineUpdateInfo updateInfo = new FYCombineUpdateInfo();
    private FYCombineConfigManager configManager = FYCombineConfigManager.getInstance();
    /**
     * True while a config request is in flight, so scheduleRetry does not stack a second request
     * on top of it.
     */
    boolean requesting;
    private String fileName = "";
    /**
     * Listens for download progress broadcasts. It is created and registered on the first download
     * click, and dropped again by installApk, installIfExists or respondNoUpdate.
     */
    BroadcastReceiver receiver;
    /**
     * Megabytes downloaded at the previous progress broadcast, used to compute the speed figure.
     */
    private float lastDownloadedMb = 0;
    /**
     * Latches true after the first matching CRC, so later verify runs on the same download skip
     * the comparison and install directly.
     */
    boolean fileValidated;
    DbHolder dbHolder;
    private String downloadDirName = "down";
    private File cacheDir;
    FYProgressBarDialog progressDialog;
    /**
     * Of the session events, only onActiveChanged does anything here; it latches sessionActive
     * once a session becomes active.
     */
    private PackageInstaller.SessionCallback sessionCallback = new PackageInstaller.SessionCallback() {
        @Override public void onCreated(int sessionId) {

        }

        @Override public void onBadgingChanged(int sessionId) {

        }

        @Override public void onActiveChanged(int sessionId, boolean active) {
            if (active) {
                sessionActive = true;
            }
        }

        @Override public void onProgressChanged(int sessionId, float progress) {

        }

        @Override public void onFinished(int sessionId, boolean success) {

        }
    };
    boolean sessionActive;

    /**
     * Receives the outcome when the update flow ends without installing, for example when no
     * upgrade is needed or the player postpones the update.
     */
    public interface UpdateCallback {
        void onResult(FYCombineResponse response);
    }

    public CombineUpdateService() {}

    /**
     * Key used to look up this package's download record in DbHolder, so a record only counts when
     * its id is the MD5 of the current file_etag.
     */
    String getEtagMd5() {
        return FYMD5Utils.md5(updateInfo.getFile_etag());
    }

    /**
     * Switches the dialog into the verifying state. The label is clamped at "100%" but the raw
     * value goes to the bar. For example, the 26th step of downloadAndVerify gives 104, shown as
     * "100%".
     */
    void updateVerifyProgress(int i, FYProgressBarDialog dialog) {
        dialog.showCancelBtn(false);
        dialog.showSureBtn(false);
        dialog.showProgressBar(true);
        dialog.changeContentStr("校验资源完整性...");
        dialog.changeContentLeft(true);
        dialog.changeContent2Str(i > 100 ? "100%" : (i + "%"));
        dialog.changeContent3Str("");
        dialog.changeContent4Str("");
        dialog.changeTitleStr("游戏更新");
        dialog.changeProgress(i);
    }


    /**
     * Acts only on status 0. The data JSONObject is turned back into a string and bound to
     * FYCombineUpdateInfo by Gson. If binding throws, updateInfo keeps its previous value and
     * dispatchUpdate still runs with it.
     */
    void handleUpdateResponse(FYCombineResponse parseResponse, UpdateCallback callback) {
        if (parseResponse.getStatus() == 0) {
            String str = String.valueOf(parseResponse.getDataValue("data"));
            try {
                updateInfo = gson.fromJson(str, FYCombineUpdateInfo.class);
            } catch (Exception e) {

            }
            dispatchUpdate(callback);
        }
    }

    /**
     * First tries source_url, limited to the configured store app when shop_package_name is set.
     * If no app can take that intent, it opens source_url2 in any handler, and otherwise shows a
     * toast. Other exceptions are only logged.
     */
    void openStoreUpdate(FYCombineUpdateInfo info) {
        LogService.init().eventId("10005").desc("更新业务-前往应用商店下载更新").report();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(info.getSource_url()));
            // 设置指定的应用商店包名
            if(!FYStringUtils.isEmpty(info.getShop_package_name())) {
                intent.setPackage(info.getShop_package_name());
            }
            FYAPP.getInstance().getTopActivity().startActivity(intent);
        } catch (Exception e) {
            FYLog.d("exception" + e.toString());
            // The comparison is by exact class name, so only ActivityNotFoundException itself
            // leads to the browser fallback.
            if ("android.content.ActivityNotFoundException".equals(e.getClass().getName())) {
                LogService.init().eventId("10005").desc("更新业务-没有对应的渠道应用商店，跳转浏览器").report();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(info.getSource_url2()));
                if (intent.resolveActivity(FYAPP.getInstance().getTopActivity().getPackageManager()) != null) {
                    FYAPP.getInstance().getTopActivity().startActivity(intent);
                } else {
                    LogService.init().eventId("10005").desc("更新业务-提示前往应用商店更新").report();
                    FYBaseToast.show("请前往应用商店更新");
                }
            }
        }
    }

    /**
     * Shown when a finished download record exists for the current etag. Tapping install verifies
     * (if enabled) and installs the existing file. If the file has gone, it starts the same
     * download as the built-in download dialog. If the dialog cannot be shown, the flow ends as
     * "no update".
     */
    private void showInstallDialog(UpdateCallback callback) {
        LogService.init().eventId("10005").desc("更新业务-安装弹窗").report();
        progressDialog = new FYProgressBarDialog();
        progressDialog.setTitleSize(16);
        progressDialog.setTitleColor("#ff333333");
        String theme_color = configManager.getCombineExtra("theme_color");
        // Any missing or unparsable theme colour falls back to the default, so Color.parseColor
        // below always gets a value that passes the colour check.
        if (!FYRegexUtils.isColor(theme_color)) { // 如果主题颜色不合法 则使用默认颜色
            theme_color = "#1D67FA";
        }

        Drawable drawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(theme_color));
        String text = !FYStringUtils.isEmpty(updateInfo.getInfo()) ? updateInfo.getInfo() : "发现新版本，请尽快更新";
        progressDialog.setTitleStr("提示");

        progressDialog.setContentLeft(false);
        progressDialog.setContentStr(text);
        progressDialog.setSureStr("一键安装");
        progressDialog.setSureColor(theme_color);
        // For a forced update the cancel button becomes "exit game", and onCancelClicked then ends
        // the process instead of reporting back.
        progressDialog.setCancelStr(updateInfo.isIs_force_update() ? "退出游戏" : "下次再说");
        progressDialog.setProgressBarHide(true);
        progressDialog.setProgressBarColor(theme_color);
        progressDialog.setFileDirName(downloadDirName);
        progressDialog.setFileName(fileName);
        progressDialog.setContent4Str("(新版本已准备就绪)");
        progressDialog.setSureDrawable(drawable);

        progressDialog.setOnContinueCancelClick(new FYProgressBarDialog.OnContinueCancelClick() {
            @Override public void onChange(String text) {

            }

            //如果文件已存在直接安装
            // 如果文件存在校验文件完整性 则执行校验 校验通过则安装 校验未通过则删除文件重新下载
            //文件不存在需要重新下载
            @Override public void onContinueClicked(String text) {
                // With no apkFile the tap does nothing; apkFile is set in dispatchUpdate before
                // this dialog is shown.
                if (apkFile != null) {
                    if (apkFile.exists()) {
                        if (isFileValidationEnabled()) {
                            downloadAndVerify(apkFile);
                        } else {
                            installIfExists(apkFile);
                        }
                    } else {
                        String sourceUrl = updateInfo.getSource_url();
                        if (FYStringUtils.isEmpty(sourceUrl)) {
                            FYBaseToast.show("下载地址为空");
                            return;
                        }
                        FYLog.d("开始调用下载");
                        // The download is tagged with the file etag and broadcasts its progress
                        // under "download_helper_first_action". That action string must match the
                        // receiver filter registered just below.
                        DownloadHelper.getInstance()
                                .addTask(sourceUrl, apkFile, updateInfo.getFile_etag(), "download_helper_first_action")
                                .submit(FYAPP.getInstance().getTopActivity());
                        // Registering only when no receiver exists keeps repeated taps, such as
                        // retries after a network error, from registering a second listener.
                        if (receiver == null) {
                            createDownloadReceiver(progressDialog);
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("download_helper_first_action");
                            FYAPP.getInstance().getTopActivity().registerReceiver(receiver, filter);

                        }
                        // Hides both buttons while downloading, so the dialog can only move on
                        // through the receiver's done or failed branch.
                        progressDialog.showCancelBtn(false);
                        progressDialog.showSureBtn(false);
                        progressDialog.changeContentStr("更新包下载中...");
                        progressDialog.changeContentLeft(true);
                        progressDialog.showContent4(false);
                        progressDialog.showProgressBar(true);
                    }
                }
            }

            @Override public void onCancelClicked(String text) {
                // A forced update gives no way to keep playing: the top activity is finished and
                // the process exits.
                if (updateInfo.isIs_force_update()) {
                    FYAPP.getInstance().getTopActivity().finish();
                    System.exit(0);
                } else {
                    respondNoUpdate(callback);
                }
            }
        });
        try {
            // Showing can fail, for example if the top activity's fragment state no longer allows
            // it. That case is treated as "no update" so the caller still gets a result.
            progressDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        } catch (Exception e) {
            respondNoUpdate(callback);
        }
    }


    /**
     * Appends the download id to the persisted LOCAL_DOWN_INFO list, skipping duplicates, so
     * deleteDownloadedFiles can later clean these files up once no upgrade is needed. For example,
     * [a] plus id a stays [a], while [a] plus b becomes [a, b].
     */
    void recordLocalDownload(FileInfo downloadInfo) {
        if (storage == null) {
            storage = new FYStorageUtils();
        }
        String etag = downloadInfo.getId();
        List localDownInfo = storage.getList("LOCAL_DOWN_INFO");
        if (localDownInfo == null) {
            localDownInfo = new ArrayList<>();
        }
        if (!localDownInfo.contains(etag)) {
            localDownInfo.add(etag);
        }
        storage.setList("LOCAL_DOWN_INFO", localDownInfo);
    }

    /**
     * Percent is position/size*100, truncated. For example, 5242880 of 20971520 bytes gives 25%,
     * and the text reads 5.00MB/20.00MB.
     */
    void updateDownloadProgress(FileInfo downloadInfo, FYProgressBarDialog progressDialog) {
        int progress = (int)((float)(downloadInfo.getDownloadLocation() * 1.0 / downloadInfo.getSize()) * 100);
        float currentDownloadedMb = ((float)downloadInfo.getDownloadLocation() / 1024 / 1024);
        float nonDownloadedMb = (float)downloadInfo.getSize() / 1024 / 1024;

        // The field briefly holds the difference since the previous broadcast, which is shown as
        // the speed, before it is set to the current total below. For example, a previous 3.00 and
        // a current 5.00 show a speed of 2.00.
        lastDownloadedMb = currentDownloadedMb - lastDownloadedMb;
        String formatMB = "已下载[" + String.format("%.2f", currentDownloadedMb) + "MB/" + String.format("%.2f", nonDownloadedMb) + "MB],速度" + String.format("%.2f", lastDownloadedMb) + "MB/秒";

        progressDialog.showProgressBar(true);
        progressDialog.changeContent2Str(progress + "%");
        progressDialog.showContent3(true);
        progressDialog.changeContent3Str(formatMB);
        progressDialog.changeProgress(progress);
        progressDialog.changeTitleStr("游戏更新");
        lastDownloadedMb = currentDownloadedMb;
    }

    /**
     * Shown after a CRC mismatch, once the bad file has been deleted. "Retry" goes back to the
     * same dialog's onContinueClicked, which now finds the file missing and downloads it again.
     */
    void showDownloadFailedDialog(FYProgressBarDialog progressDialog) {
        progressDialog.changeContentStr("文件损坏，请重新下载");
        progressDialog.changeContentLeft(true);
        progressDialog.changeContent2Str("");
        progressDialog.showContent3(false);
        progressDialog.showProgressBar(false);
        progressDialog.showCancelBtn(true);
        progressDialog.showSureBtn(true);
        progressDialog.changeContentLeft(false);
        progressDialog.changeCancelStr("取消");
        progressDialog.changeSureStr("重试");
        progressDialog.changeTitleStr("提示");
        progressDialog.showContent4(true);
        progressDialog.changeContent4Str("(建议在WiFi环境下更新)");
    }

    /**
     * Runs FYFileCRCTask on the file. Each onUpResponse steps the verify bar by 4, and onResponse
     * compares the computed value with file_valid_uniq. A mismatch deletes the file and shows the
     * failure dialog; a match, or validation being off or already passed, proceeds to installApk.
     */
    void downloadAndVerify(File srcFile) {
        // A one-element array so the anonymous callback can keep a running count across calls.
        final int[] progress = { 0 };
        FYFileCRCTask crcTask = new FYFileCRCTask(srcFile, new FYFileCRCTask.onResponse() {
            @Override public void onResponse(String value) {
                String serviceCRC = updateInfo.getFile_valid_uniq();
                // The comparison runs only while validation is enabled and has not already passed;
                // every other case falls through to install.
                if (updateInfo != null && updateInfo.getEnable_file_valid() && !FYStringUtils.isEmpty(serviceCRC) && !fileValidated) {
                    // clearNull keeps a null result from throwing here; a null result simply
                    // counts as a mismatch unless the expected value matches its cleared form.
                    if (!FYStringUtils.clearNull(value).equals(serviceCRC)) {
                        if (srcFile != null && srcFile.exists()) {
                            srcFile.delete();
                        }
                        showDownloadFailedDialog(progressDialog);
                        LogService.init()
                                .eventId("10005")
                                .desc("更新业务-crc不一致")
                                .addJsonExtra("localCRC", value)
                                .report();
                        return;
                    } else {
                        fileValidated = true;
                    }
                }
                installApk(srcFile);
            }

            @Override public void onUpResponse(String values) {
                progress[0] = progress[0] + 4;
                updateVerifyProgress(progress[0], progressDialog);
            }
        });
        crcTask.execute();
    }

    /**
     * Runs when the server says no upgrade is needed. It deletes the files listed in
     * LOCAL_DOWN_INFO on a background task and clears the key only when that task responds. Any
     * exception is swallowed, so cleanup never blocks the "no update" result.
     */
    private void deleteDownloadedFiles() {
        try {
            if (storage == null) {
                storage = new FYStorageUtils();
            }
            if (!FYStringUtils.isEmpty(storage.getString("LOCAL_DOWN_INFO"))) {
                List localInfoList = storage.getList("LOCAL_DOWN_INFO");
                if (localInfoList != null && localInfoList.size() > 0) {
                    FYFileDeleteDownFileTask deleteDownFileTask =
                            new FYFileDeleteDownFileTask(localInfoList, new FYFileDeleteDownFileTask.onResponse() {
                                @Override public void onResponse(String value) {
                                    storage.removeValue("LOCAL_DOWN_INFO");
                                }
                            });
                    deleteDownFileTask.execute("");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * In-app download prompt. It recomputes apkFile from cacheDir, which dispatchUpdate must
     * already have set, and gives the dialog the URL and file name. Tapping update either installs
     * a finished, present file or starts the download and switches the dialog to progress mode.
     */
    private void showBuiltinDownloadDialog(UpdateCallback callback) {
        LogService.init().eventId("10005").desc("更新业务-内置下载弹窗").report();

        String theme_color = configManager.getCombineExtra("theme_color");
        String fileName = FYAPP.getInstance().getTopActivity().getPackageName() + "_" + updateInfo.getTarget_version() + ".apk";
        downloadDir = FYFileUtil.createDir(cacheDir, "down");
        apkFile = new File(downloadDir, fileName);

        if (!FYRegexUtils.isColor(theme_color)) { // 如果主题颜色不合法 则使用默认颜色
            theme_color = "#1D67FA";
        }

        Drawable drawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(theme_color));
        Drawable cancelDrawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));

        String text = !FYStringUtils.isEmpty(updateInfo.getInfo()) ? updateInfo.getInfo() : "发现新版本，请尽快更新";
        String sourceUrl = updateInfo.getSource_url();
        progressDialog = new FYProgressBarDialog();

        progressDialog.setTitleSize(16);
        progressDialog.setTitleColor("#ff333333");

        progressDialog.setSureDrawable(drawable);
        progressDialog.setTitleStr("提示");

        progressDialog.setContentLeft(false);
        progressDialog.setContentStr(text);
        progressDialog.setSureStr("立即更新");
        progressDialog.setSureColor(theme_color);
        progressDialog.setCancelStr(updateInfo.isIs_force_update() ? "退出游戏" : "下次再说");
        progressDialog.setProgressBarHide(true);
        progressDialog.setProgressBarColor(theme_color);
        progressDialog.setFileDirName("down");
        progressDialog.setFileName(fileName);
        progressDialog.setType("down");
        progressDialog.setUrl(sourceUrl);
        progressDialog.setCancelDrawable(cancelDrawable);

        progressDialog.setOnContinueCancelClick(new FYProgressBarDialog.OnContinueCancelClick() {
            @Override public void onChange(String text) {

            }

            // 已下载完成则校验后安装，否则开始下载
            @Override public void onContinueClicked(String text) {
                // The download record is read again on every tap, because a download started
                // earlier may have finished since the dialog opened. Both a done status and an
                // existing file are required before skipping the download.
                dbHolder = new DbHolder(FYAPP.getInstance().getApplication());
                String etag = getEtagMd5();
                FileInfo fileInfo = dbHolder.getFileInfo(etag);
                if(fileInfo != null && fileInfo.getDownloadStatus() == FileInfo.STATUS_DONE && apkFile.exists()) {
                    if (isFileValidationEnabled()) {
                        downloadAndVerify(apkFile);
                    } else {
                        installApk(apkFile);
                    }
                    return;
                }
                if (FYStringUtils.isEmpty(sourceUrl)) {
                    FYBaseToast.show("下载地址为空");
                    return;
                }
                FYLog.d("开始调用下载");
                DownloadHelper.getInstance()
                        .addTask(sourceUrl, apkFile, updateInfo.getFile_etag(), "download_helper_first_action")
                        .submit(FYAPP.getInstance().getTopActivity());
                if (receiver == null) {
                    createDownloadReceiver(progressDialog);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("download_helper_first_action");
                    FYAPP.getInstance().getTopActivity().registerReceiver(receiver, filter);

                }
                progressDialog.showCancelBtn(false);
                progressDialog.showSureBtn(false);
                progressDialog.changeContentStr("更新包下载中...");
                progressDialog.changeContentLeft(true);
                progressDialog.showContent4(false);
                progressDialog.showProgressBar(true);
            }

            @Override public void onCancelClicked(String text) {
                if (updateInfo.isIs_force_update()) {
                    FYAPP.getInstance().getTopActivity().finish();
                    System.exit(0);
                } else {
                    respondNoUpdate(callback);
                }
            }
        });
        // Unlike showInstallDialog, a failure to show here is not caught and reaches the caller.
        progressDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
    }

    /**
     * Puts the dialog back into its install prompt after installation starts. If the system
     * installer is dismissed, tapping install again reaches onContinueClicked, finds the finished
     * file, and skips the CRC comparison because fileValidated is set.
     */
    private void showReadyToInstall(FYProgressBarDialog progressDialog) {
        String content = updateInfo != null ? (!FYStringUtils.isEmpty(updateInfo.getInfo()) ? updateInfo.getInfo() : "发现新版本，请尽快更新") : "发现新版本，请尽快更新";
        progressDialog.changeContentStr(content);
        progressDialog.changeContentLeft(false);
        progressDialog.changeContent2Str("");
        progressDialog.showContent3(false);
        progressDialog.showProgressBar(false);
        progressDialog.showCancelBtn(true);
        progressDialog.showSureBtn(true);
        progressDialog.changeContentLeft(false);
        progressDialog.changeCancelStr(updateInfo.isIs_force_update() ? "退出游戏" : "下次再说");
        progressDialog.changeSureStr("一键安装");
        progressDialog.showContent4(true);
        progressDialog.changeTitleStr("提示");
        progressDialog.changeContent4Str("(新版本已准备就绪)");
    }

    /**
     * Order matters: the dialog is reset first, then the installer is launched, then the progress
     * receiver is dropped so no further broadcasts change the dialog, and finally the session
     * callback is registered.
     */
    void installApk(File srcFile) {
        LogService.init().eventId("10005").desc("更新业务-开始安装").report();
        showReadyToInstall(progressDialog);
        FYFileUtil.installApk(srcFile);
        if (receiver != null) {
            FYAPP.getInstance().getTopActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        registerInstallSession();
    }

    /**
     * Browser route, for server mode 2. Tapping the button opens source_url. Any failure falls
     * back to source_url2, but only if some app can handle it, and otherwise shows a toast.
     */
    private void openBrowserUpdate(UpdateCallback callback) {
        LogService.init().eventId("10005").desc("更新业务-浏览器更新").report();

        String theme_color = configManager.getCombineExtra("theme_color");

        if (!FYRegexUtils.isColor(theme_color)) { // 如果主题颜色不合法 则使用默认颜色
            theme_color = "#1D67FA";
        }

        Drawable drawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(theme_color));
        Drawable cancelDrawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));

        String text = !FYStringUtils.isEmpty(updateInfo.getInfo()) ? updateInfo.getInfo() : "发现新版本，请尽快更新";

        progressDialog = new FYProgressBarDialog();

        progressDialog.setTitleSize(16);
        progressDialog.setTitleColor("#ff333333");

        progressDialog.setSureDrawable(drawable);
        progressDialog.setTitleStr("提示");

        progressDialog.setContentLeft(false);
        progressDialog.setContentStr(text);
        progressDialog.setSureStr("立即前往");
        progressDialog.setSureColor(theme_color);
        progressDialog.setCancelStr(updateInfo.isIs_force_update() ? "退出游戏" : "下次再说");
        progressDialog.setProgressBarHide(true);
        progressDialog.setProgressBarColor(theme_color);
        progressDialog.setFileDirName("browser");
        progressDialog.setType("browserDown");
        progressDialog.setCancelDrawable(cancelDrawable);
        progressDialog.changeContent4Str("");
        progressDialog.setContent4Hide(true);

        progressDialog.setOnContinueCancelClick(new FYProgressBarDialog.OnContinueCancelClick() {
            @Override public void onChange(String text) {

            }

            @Override public void onContinueClicked(String text) {
                LogService.init().eventId("10005").desc("更新业务-前往浏览器下载更新").report();

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(updateInfo.getSource_url()));
                    FYAPP.getInstance().getTopActivity().startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(updateInfo.getSource_url2()));
                        if (intent.resolveActivity(FYAPP.getInstance().getTopActivity().getPackageManager()) != null) {
                            FYAPP.getInstance().getTopActivity().startActivity(intent);
                        } else {
                            FYBaseToast.show("请更新至最新版本");
                        }
                    } catch (Exception ex) {
                        LogService.init().eventId("10005").desc("更新业务-跳转浏览器失败,提示前往应用商店更新").report();
                        FYBaseToast.show("请更新至最新版本");
                    }
                }
            }

            @Override public void onCancelClicked(String text) {
                if (updateInfo.isIs_force_update()) {
                    FYAPP.getInstance().getTopActivity().finish();
                    System.exit(0);
                } else {
                    respondNoUpdate(callback);
                }
            }
        });
        progressDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
    }

    /**
     * Shown when a download broadcast reports failure. "Retry" goes back to onContinueClicked,
     * which submits the task again; the receiver is still registered, so it is not added twice.
     */
    void showNetworkErrorDialog(FYProgressBarDialog progressDialog) {
        progressDialog.changeContentStr("网络连接失败，请前往设备-无线网络或移动网络，检查网络设置并重连");
        progressDialog.changeContentLeft(false);
        progressDialog.changeContent2Str("");
        progressDialog.changeContent3Str("");
        progressDialog.changeContent4Str("(建议在WiFi环境下更新)");
        progressDialog.showContent4(true);
        progressDialog.showProgressBar(false);
        progressDialog.showCancelBtn(true);
        progressDialog.showSureBtn(true);
        progressDialog.changeTitleStr("提示");
        progressDialog.changeCancelStr("取消");
        progressDialog.changeSureStr("重试");
    }

    /**
     * Used when validation is off. Unlike installApk it leaves the dialog as it is, and it does
     * nothing at all if the file has gone missing since the tap.
     */
    void installIfExists(File srcFile) {
        LogService.init().eventId("10005").desc("更新业务-开始安装").report();
        if (srcFile.exists()) {
            FYFileUtil.installApk(srcFile);
            if (receiver != null) {
                FYAPP.getInstance().getTopActivity().unregisterReceiver(receiver);
                receiver = null;
            }
            registerInstallSession();
        }
    }

    /**
     * Validation needs both the server flag and a non-empty expected value. An empty
     * file_valid_uniq therefore turns verification off even when the flag is set.
     */
    boolean isFileValidationEnabled() {
        return updateInfo != null && updateInfo.getEnable_file_valid() && !FYStringUtils.isEmpty(updateInfo.getFile_valid_uniq());
    }

    /**
     * Routes on the parsed info. No upgrade means report back and delete old downloads. Mode 1 is
     * the in-app download, which goes to the install dialog when a finished record exists for this
     * etag and to the download dialog otherwise. Mode 2 is the browser, and any other value is the
     * app store.
     */
    private void dispatchUpdate(UpdateCallback callback) {
        if (updateInfo == null) {
            respondNoUpdate(callback);
            return;
        }
        if (!updateInfo.isNeed_upgrade()) {
            LogService.init().eventId("10005").desc("更新业务-版本无需更新").report();
            respondNoUpdate(callback);
            deleteDownloadedFiles();
            return;
        }
        if (updateInfo.getForce_update_mode() == 1) {
            cacheDir = FYAPP.getInstance().getApplication().getCacheDir();
            // The target version is in the name, so the files for different versions never
            // overwrite each other. For example, version 2.1 of package p is stored as p_2.1.apk.
            String fileName = FYAPP.getInstance().getTopActivity().getPackageName() + "_" + updateInfo.getTarget_version() + ".apk";
            downloadDir = FYFileUtil.createDir(cacheDir, "down");
            apkFile = new File(downloadDir, fileName);
            dbHolder = new DbHolder(FYAPP.getInstance().getApplication());
            String etag = getEtagMd5();
            FileInfo fileInfo = dbHolder.getFileInfo(etag);
            // Only the record's status is checked here, not the file. The install dialog handles a
            // missing file by downloading it again.
            if(fileInfo != null && fileInfo.getDownloadStatus() == FileInfo.STATUS_DONE) {
                showInstallDialog(callback);
            } else {
                showBuiltinDownloadDialog(callback);
            }
        } else if (updateInfo.getForce_update_mode() == 2) {
            openBrowserUpdate(callback);
        } else {
            showStoreUpdateDialog(callback);
        }
    }


    /**
     * Each broadcast carries a FileInfo that always updates the progress display. A done status
     * starts verification or installation and records the id for later cleanup. A failed status
     * shows the network-error dialog with retry, and other statuses change only the progress.
     */
    void createDownloadReceiver(FYProgressBarDialog progressDialog) {
        receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    switch (action) {
                        case "download_helper_first_action":
                            FileInfo downloadInfo = (FileInfo)intent.getSerializableExtra("fy_core_download_extra");
                            //更新进度
                            updateDownloadProgress(downloadInfo, progressDialog);
                            if (downloadInfo.getDownloadStatus() == FileInfo.STATUS_DONE) {
                                LogService.init().eventId("10005").desc("更新业务-下载完成").report();
                                if (isFileValidationEnabled()) {
                                    downloadAndVerify(apkFile);
                                } else {
                                    installApk(apkFile);
                                }

                                //record downloaded info
                                recordLocalDownload(downloadInfo);
                            } else if (downloadInfo.getDownloadStatus() == FileInfo.STATUS_FAILED) {
                                LogService.init()
                                        .eventId("10005")
                                        .desc("更新业务-下载失败," + downloadInfo.toString())
                                        .report();
                                //网络失败
                                showNetworkErrorDialog(progressDialog);
                            } else {
                                downloadInfo.getDownloadStatus();
                            }
                            break;
                    }

                }
            }
        };
    }


    /**
     * Called after any successful transport response, so the next failure series starts again at
     * 1000 ms.
     */
    void resetRetry() {
        retryCount = 0;
        retryDelayMs = 1000;
    }

    /**
     * Registers sessionCallback with the package installer, unregistering it first so repeated
     * installs never register it twice. A session is created and abandoned straight away before
     * the callback is registered.
     */
    private void registerInstallSession() {
        PackageInstaller packageInstaller =
                FYAPP.getInstance().getTopActivity().getPackageManager().getPackageInstaller();

        PackageInstaller.SessionParams sessionParams =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        try {
            packageInstaller.abandonSession(packageInstaller.createSession(sessionParams));
            packageInstaller.unregisterSessionCallback(sessionCallback);
            packageInstaller.registerSessionCallback(sessionCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the progress receiver before reporting back, so a download still running cannot update
     * a dialog the caller has moved past. Status 0 is sent both when no upgrade is needed and when
     * the player postpones.
     */
    void respondNoUpdate(UpdateCallback callback) {
        if (receiver != null) {
            FYAPP.getInstance().getTopActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        FYCombineResponse response = new FYCombineResponse();
        response.setStatus(0);
        callback.onResult(response);
    }

    /**
     * Failures 1 to 10 keep the delay at 1000 ms, 11 to 20 use 20000 ms, 21 to 30 use 30000 ms,
     * and anything above 30 uses 40000 ms. The later checks overwrite the earlier ones, so the
     * highest step that applies wins.
     */
    void increaseRetryDelay() {
        retryCount++;
        if (retryCount > 10) {
            retryDelayMs = 20000;
        }
        if (retryCount > 20) {
            retryDelayMs = 30000;
        }
        if (retryCount > 30) {
            retryDelayMs = 40000;
        }
    }
    /**
     * The retry re-enters requestUpdateConfig with the same callback. There is no limit on
     * attempts, only the growing delay.
     */
    void scheduleRetry(UpdateCallback callback) {
        if (requesting) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestUpdateConfig(callback);
            }
        }, retryDelayMs);
    }

    /**
     * App store route, used for any mode other than 1 or 2. Tapping the button hands off to
     * openStoreUpdate.
     */
    private void showStoreUpdateDialog(UpdateCallback callback) {
        LogService.init().eventId("10005").desc("更新业务-商店更新").report();

        String theme_color = configManager.getCombineExtra("theme_color");
        String text = !FYStringUtils.isEmpty(updateInfo.getInfo()) ? updateInfo.getInfo() : "发现新版本，请尽快更新";
        if (!FYRegexUtils.isColor(theme_color)) { // 如果主题颜色不合法 则使用默认颜色
            theme_color = "#1D67FA";
        }
        Drawable drawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(theme_color));
        Drawable cancelDrawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));

        progressDialog = new FYProgressBarDialog();

        progressDialog.setTitleSize(16);
        progressDialog.setTitleColor("#ff333333");

        progressDialog.setSureDrawable(drawable);
        progressDialog.setTitleStr("提示");
        progressDialog.setContentLeft(false);
        progressDialog.setContentStr(text);
        progressDialog.setSureStr("立即前往");
        progressDialog.setCancelDrawable(cancelDrawable);
        progressDialog.setSureColor(theme_color);
        progressDialog.setCancelStr(updateInfo.isIs_force_update() ? "退出游戏" : "下次再说");
        progressDialog.setProgressBarHide(true);
        progressDialog.setProgressBarColor(theme_color);
        progressDialog.setFileDirName("store");
        progressDialog.setType("storeDown");
        progressDialog.changeContent4Str("");
        progressDialog.setContent4Hide(true);

        progressDialog.setOnContinueCancelClick(new FYProgressBarDialog.OnContinueCancelClick() {
            @Override public void onChange(String text) {
            }

            @Override public void onContinueClicked(String text) {
                openStoreUpdate(updateInfo);
            }

            @Override public void onCancelClicked(String text) {
                if (updateInfo.isIs_force_update()) {
                    FYAPP.getInstance().getTopActivity().finish();
                    System.exit(0);
                } else {
                    respondNoUpdate(callback);
                }
            }
        });
        progressDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
    }

    /**
     * Maps the raw reply to a status. A failed request, an empty body, or JSON that is unparsable
     * or empty gives 8001. A server status other than 0, including a missing one (read as -1),
     * gives -1 with the server message. A missing or empty data object gives -1 with the whole
     * body as the message. Otherwise the status is 0 and data is stored under "data".
     */
    public FYCombineResponse parseResponse(boolean success, String responseStr) {
        FYCombineResponse response = new FYCombineResponse();
        if (!success) {
            response.setStatus(8001);
            return response;
        }

        if (FYStringUtils.isEmpty(responseStr)) {
            response.setStatus(8001);
            return response;
        }

        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(responseStr);
        if (jsonObject == null || jsonObject.length() == 0) {
            response.setStatus(8001);
            return response;
        }

        int status = jsonObject.optInt("status", -1);
        if (status != 0) {
            response.setStatus(-1);
            response.setExtraMessage(jsonObject.optString("message", "") + "");
            response.setMessage(jsonObject.optString("message", "") + "");
            return response;
        }

        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null || data.length() == 0) {
            response.setStatus(-1);
            response.setMessage(responseStr);
            return response;
        }

        response.setStatus(0);
        response.setDataValue("data", data);
        return response;
    }


    /**
     * Builds the signed query for the update config. The signature is computed over all other
     * parameters with the app key and then added last, so it never covers itself; any parameter
     * added after the sign call would not be covered.
     */
    public Map buildRequestParams(FYCombineResponse dto, String deviceId) {
        String game_version = FYFileUtil.getAppVersionName(FYAPP.getInstance().getApplication());

        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        params.put("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        params.put("sign_type", "md5");
        params.put("game_version", game_version);
        params.put("sdk_version", FYCombine.getInstance().version());
        params.put("device_id", FYDeviceInfo.getDeviceUUID());
        String sign = FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        params.put("sign", sign);
        return params;
    }

    public String getForceUpdateUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(FYCombineURLManager.getInstance().getBaseURL());
        sb.append("/open/package/getForceUpdateConfig");
        return sb.toString();
    }

    /**
     * Entry point. It marks a request as in flight, sends the signed parameters, and logs timing
     * and outcome for every response. A transport success goes through parsing to dispatch, or to
     * "no update" if the content is rejected. A transport failure schedules a retry with a larger
     * delay.
     */
    public void requestUpdateConfig(UpdateCallback callback) {
        requesting = true;
        final long startTime = System.currentTimeMillis();
        final String url = getForceUpdateUrl();
        final Map params = buildRequestParams(new FYCombineResponse(), "");
        volleyClient.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String response, Map netCode) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init()
                        .eventId("2001")
                        .desc(url)
                        .chain("pay")
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(success))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(netCode)
                        .addJsonExtra("response", response)
                        .netWorkReport();

                // Cleared before any retry is scheduled; otherwise scheduleRetry would see a
                // request still in flight and drop the retry.
                requesting = false;
                if (success) {
                    resetRetry();
                    FYCombineResponse parsedResponse = parseResponse(success, response);
                    if (parsedResponse.getStatus() == 0) {
                        handleUpdateResponse(parsedResponse, callback);
                    } else {
                        // A reachable server with a rejected or empty reply is not retried; the
                        // flow ends as "no update".
                        respondNoUpdate(callback);
                    }

                } else {
                    increaseRetryDelay();
                    scheduleRetry(callback);
                }
            }
        });
    }

}
