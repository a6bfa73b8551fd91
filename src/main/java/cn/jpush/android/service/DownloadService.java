/*
 * Runs push-triggered file downloads on the IntentService worker thread and reports their progress
 * and outcome through status-bar notifications. onHandleIntent reads a PushData payload, checks
 * external storage, records the task in the static pendingQueue and hands it to a DownloadTask
 * with a DownloadListener. updateProgress draws the ongoing progress notification. The static
 * showDownloadResult and onDownloadFinished take a service instance and post either a failure or
 * retry notice, or, on success, record the app, notify and optionally install the APK. onCreate
 * must run before any of these, because it sets up notificationManager and the custom layout ids
 * they read.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.DebugFlags;
import cn.jpush.android.api.PushUtils;
import cn.jpush.android.data.AppRecords;
import cn.jpush.android.data.MessageData;
import cn.jpush.android.data.NotificationData;
import cn.jpush.android.data.PushData;
import cn.jpush.android.helpers.MessageHelper;
import cn.jpush.android.helpers.NotificationHelper;
import cn.jpush.android.util.DeviceUtil;
import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {
    static final String[] strings;
    /**
     * Shared by every instance and by static callers; onHandleIntent adds tasks here, and
     * processQueue drains it and puts back the entries it does not restart.
     */
    public static ConcurrentLinkedQueue<PushData> pendingQueue;
    /**
     * Created once by the first onCreate and then passed unchanged to every DownloadTask, so all
     * downloads share the same Bundle.
     */
    private static Bundle extras;
    /**
     * Holds the payload of the intent currently being handled; it is overwritten by each
     * onHandleIntent call.
     */
    PushData task;
    NotificationManager notificationManager;
    Notification legacyNotification;
    Handler uiHandler = new DownloadHandler(this);
    /**
     * These view ids and layoutId stay 0 until onCreate resolves them; a missing resource key can
     * leave them null, which is why updateProgress checks layoutId for null.
     */
    private Integer titleViewId = 0;
    private Integer progressViewId = 0;
    private Integer iconViewId = 0;
    private Integer percentViewId = 0;
    private Integer layoutId = 0;
    private StatusHandler statusHandler;
    /**
     * remoteViews and notificationBuilder are built on the first updateProgress call and reused
     * afterwards, so later calls only change the percent, the progress bar and the text.
     */
    private RemoteViews remoteViews;
    private Notification.Builder notificationBuilder;

    static {
        // Each entry is XOR-decoded in place with a repeating five-value key.
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] objstring = encoded[index].toCharArray();
            int position = 0;
            do {
                int mod = position % 5;
                // Picks the key from position % 5: position 0 uses 78, 1 uses 71, 2 uses 115, 3
                // uses 102 and 4 uses 118, and then the cycle repeats.
                int key = mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 118 : 102) : 115) : 71) : 78;
                objstring[position] = (char) (key ^ objstring[position]);
                position++;
            } while (position < objstring.length);
            // The decoded strings are interned so that equal constants share one instance.
            decoded[index] = new String(objstring).intern();
        }
        strings = decoded;
        DownloadService.pendingQueue = new ConcurrentLinkedQueue<PushData>();
    }

    public DownloadService() {
        // IntentService uses this name for its worker thread.
        super(strings[21]);
    }

    /**
     * Drains the whole queue with poll. Resumable tasks are handed to
     * ServiceInterface.restartDownload and left out of the queue, while all others are collected
     * and offered back in their original order once the loop ends.
     */
    public static void processQueue(Context context) {
        int count = DownloadService.pendingQueue.size();
        new StringBuilder(strings[18]).append(count);
        Logger.debug();
        ArrayList<PushData> arrayList = new ArrayList<PushData>();
        PushData pushData;
        while ((pushData = DownloadService.pendingQueue.poll()) != null) {
            if (pushData.resumable) {
                new StringBuilder(strings[17]).append(pushData.messageId);
                Logger.debug();
                ServiceInterface.restartDownload(context, pushData);
                continue;
            }
            Logger.verbose();
            arrayList.add(pushData);
        }
        Iterator<PushData> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            DownloadService.pendingQueue.offer(iterator.next());
        }
    }

    /**
     * Posts or refreshes the ongoing download notification under notificationId, using
     * Notification.Builder on Honeycomb and later and a hand-filled Notification before that. The
     * percent is (int)(downloaded / total * 100) in float, so 512 of 2048 bytes gives 25.
     */
    final void updateProgress(PushData pushData, int notificationId, long downloaded, long total) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            String text;
            if (this.notificationBuilder == null) {
                // The builder is ongoing, so the user cannot swipe the notification away while the
                // download runs; its empty intent only gives the notification something to open.
                this.notificationBuilder = new Notification.Builder(this.getApplicationContext()).setSmallIcon(android.R.drawable.stat_sys_download).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_LIGHTS).setOngoing(true);
                intent = new Intent();
                PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                this.notificationBuilder.setContentIntent(pendingIntent);
            }
            String title = pushData.title;
            text = strings[16];
            // When total is 0, as on the first call from onHandleIntent, no percent is appended
            // and the text is just the base string.
            if (total > 0) {
                text = text + (int)((float)downloaded / total * 100.0f) + "";
            }
            // Uses the custom layout only when onCreate found a positive layout id; otherwise it
            // falls back to the standard title and text.
            if (this.layoutId != null && this.layoutId > 0) {
                if (this.remoteViews == null) {
                    this.remoteViews = new RemoteViews(this.getPackageName(), this.layoutId);
                    this.remoteViews.setTextViewText(this.titleViewId, title);
                    this.remoteViews.setImageViewResource(this.iconViewId, DebugFlags.iconResId);
                }
                this.remoteViews.setTextViewText(this.percentViewId, (int)((float)downloaded / total * 100.0f) + "");
                this.remoteViews.setProgressBar(this.progressViewId, 100, (int)((float)downloaded / total * 100.0f), false);
                this.notificationBuilder.setContent(this.remoteViews);
            } else {
                intent = new Intent();
                PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                this.notificationBuilder.setContentTitle(title).setContentText(text).setContentIntent(pendingIntent);
            }
            this.notificationManager.notify(notificationId, this.notificationBuilder.getNotification());
        } else {
            if (this.legacyNotification == null) {
                this.legacyNotification = new Notification();
                this.legacyNotification.icon = android.R.drawable.stat_sys_download;
                this.legacyNotification.when = System.currentTimeMillis();
                this.legacyNotification.flags = Notification.FLAG_ONGOING_EVENT;
                this.legacyNotification.defaults = Notification.DEFAULT_LIGHTS;
                intent = new Intent();
                PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                this.legacyNotification.contentIntent = pendingIntent;
            }
            String title = pushData.title;
            String text = strings[16];
            if (total > 0) {
                text = text + (int)((float)downloaded / total * 100.0f) + "";
            }
            if (this.layoutId != null && this.layoutId > 0) {
                if (this.remoteViews == null) {
                    this.remoteViews = new RemoteViews(this.getPackageName(), this.layoutId);
                    this.remoteViews.setTextViewText(this.titleViewId, title);
                    this.remoteViews.setImageViewResource(this.iconViewId, DebugFlags.iconResId);
                }
                this.remoteViews.setTextViewText(this.percentViewId, (int)((float)downloaded / total * 100.0f) + "");
                this.remoteViews.setProgressBar(this.progressViewId, 100, (int)((float)downloaded / total * 100.0f), false);
                this.legacyNotification.contentView = this.remoteViews;
            } else {
                intent = new Intent();
                PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                PushUtils.setLatestEventInfo(this.legacyNotification, this, title, text, pendingIntent);
            }
            // legacyNotification was created above if it was missing, so this check always passes
            // here.
            if (this.legacyNotification != null) {
                this.notificationManager.notify(notificationId, this.legacyNotification);
            }
        }
    }

    /**
     * Builds the completion notification. A NotificationData whose target app is not installed
     * gets an intent to PushReceiver with the payload, the action and a notifyType that depends on
     * silence. Every other case gets the click intent from DeviceUtil. The id uses mode 0, while
     * the progress notification in onHandleIntent uses mode 1.
     */
    final void showTaskNotification(PushData pushData, boolean installed) {
        boolean silent = pushData.isSilent();
        boolean broadcast;
        Intent intent;
        if (pushData.isNotificationData() && !installed) {
            broadcast = true;
            intent = new Intent();
            intent.putExtra(strings[3], pushData);
            intent.setClass(this.getApplicationContext(), PushReceiver.class);
            intent.setAction(strings[4]);
            if (pushData.isSilent()) {
                pushData.notifyType = strings[5];
            } else {
                pushData.notifyType = strings[6];
            }
        } else {
            intent = DeviceUtil.buildClickIntent(this.getApplicationContext(), pushData, false);
            broadcast = false;
        }
        int notificationId = PushUtils.getNotificationId(pushData, 0);
        Notification notification = PushUtils.buildNotification(this.getApplicationContext(), notificationId, intent, pushData, silent, broadcast);
        if (notification != null) {
            this.notificationManager.notify(notificationId, notification);
            return;
        }
        // buildNotification returned null, so nothing is shown and only an error is logged.
        Logger.error();
    }

    /**
     * Status 0 and developer-handled tasks post nothing. Status 2 and 3 post an insistent notice,
     * status 1 posts an ongoing notice, and any other value returns without posting.
     */
    static void showDownloadResult(DownloadService service, int notificationId, PushData pushData, int status) {
        if (status != 0 && !pushData.isDeveloperHandled()) {
            int flags = Notification.FLAG_INSISTENT;
            String text;
            if (2 == status) {
                text = strings[0];
            } else if (3 == status) {
                text = strings[2];
            } else {
                if (1 != status) {
                    return;
                }
                text = strings[1];
                flags = Notification.FLAG_ONGOING_EVENT;
            }
            String title = pushData.title;
            Intent intent = new Intent();
            // When the status can be retried, the tap intent restarts this service with the
            // payload under the same extra key that onHandleIntent reads, and retryState is set to
            // -1 first. Otherwise the PendingIntent wraps an empty intent.
            if (DownloadTask.canRetry(status)) {
                intent.setClass(service.getApplicationContext(), DownloadService.class);
                pushData.retryState = -1;
                intent.putExtra(strings[3], pushData);
            }
            PendingIntent pendingIntent = PendingIntent.getService(service, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                notification = new Notification.Builder(service.getApplicationContext()).setContentTitle(title).setContentText(text)
                        .setContentIntent(pendingIntent).setWhen(System.currentTimeMillis())
                        .setSmallIcon(android.R.drawable.stat_sys_download_done).getNotification();
                notification.flags = flags;
            } else {
                notification = new Notification();
                notification.icon = android.R.drawable.stat_sys_download_done;
                notification.when = System.currentTimeMillis();
                notification.flags = flags;
                PushUtils.setLatestEventInfo(notification, service.getApplicationContext(), title, text, pendingIntent);
            }
            service.notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Developer-handled tasks go straight to DeviceUtil. Otherwise the downloaded file path comes
     * from apkPath for notification data, from filePath for message data, or is empty for anything
     * else, and an empty path only gets logged.
     */
    static void onDownloadFinished(DownloadService service, PushData pushData) {
        if (pushData.isDeveloperHandled()) {
            DeviceUtil.handleDeveloperDownload(service.getApplicationContext(), pushData);
        } else {
            String path;
            if (pushData.isNotificationData()) {
                path = ((NotificationData) pushData).apkPath;
            } else if (pushData.isMessageData()) {
                path = ((MessageData) pushData).filePath;
            } else {
                path = "";
            }
            if (pushData.isNotificationData() && !TextUtils.isEmpty(path)) {
                NotificationData notificationData = (NotificationData) pushData;
                // The custom label is used only when useCustomLabel is set; otherwise a fixed
                // string is used.
                String label = notificationData.useCustomLabel ? notificationData.customLabel : strings[20];
                PackageInfo info = null;
                try {
                    // Reads the package name from the downloaded archive. A failure here is only
                    // logged and leaves info null, so packageName becomes empty.
                    info = service.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_CONFIGURATIONS);
                } catch (Exception exception) {
                    Logger.logException();
                }
                String packageName;
                if (info != null) {
                    packageName = info.packageName;
                } else {
                    packageName = "";
                }
                // An empty archive package name falls back to the name in the push payload, if
                // that name is not empty.
                AppRecords.add(service, pushData,
                        TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(notificationData.packageName) ? notificationData.packageName : packageName, label);
                // If the target app is already installed, the notification opens it through the
                // click intent. Otherwise notifyOnComplete and autoInstall each act independently,
                // so both, one or neither may happen.
                if (MessageHelper.isAppInstalled(notificationData.targetPackage, notificationData.targetVersion, service.getApplicationContext())) {
                    service.showTaskNotification(pushData, true);
                } else {
                    if (notificationData.notifyOnComplete) {
                        service.showTaskNotification(pushData, false);
                    }
                    if (notificationData.autoInstall) {
                        DeviceUtil.installApk(service.getApplicationContext(), path);
                    }
                    if (!notificationData.notifyOnComplete && !notificationData.autoInstall) {
                        Logger.debug();
                    }
                }
            } else if (pushData.isMessageData() && !TextUtils.isEmpty(path)) {
                service.showTaskNotification(pushData, false);
            } else {
                new StringBuilder(strings[19]).append(path);
                Logger.debug();
            }
        }
    }

    /**
     * Lets callers tell whether any task is waiting without touching the queue.
     */
    public static boolean hasPendingTasks() {
        return DownloadService.pendingQueue.size() > 0;
    }

    @Override
    public void onCreate() {
        Logger.debug();
        super.onCreate();
        // The notificationManager set here is read by updateProgress, showTaskNotification and
        // both static methods, so they fail if called on an instance that has not been created.
        this.statusHandler = new StatusHandler(this, this.getApplicationContext());
        this.notificationManager = (NotificationManager)this.getSystemService(strings[11]);
        if (extras == null) {
            extras = new Bundle();
        }
        try {
            // The layout and view ids are looked up only while layoutId is still 0. A lookup that
            // throws is logged and leaves the ids at their current values, so updateProgress uses
            // the plain notification.
            if (this.layoutId == 0) {
                HashMap<String, Integer> hashMap = PushUtils.getResourceIds(strings[9], new String[]{strings[14]});
                if (hashMap.size() > 0) {
                    this.layoutId = hashMap.get(strings[14]);
                }
                if ((hashMap = PushUtils.getResourceIds(strings[13], new String[]{strings[8], strings[12], strings[10], strings[15]})).size() > 0) {
                    this.titleViewId = hashMap.get(strings[8]);
                    this.progressViewId = hashMap.get(strings[12]);
                    this.iconViewId = hashMap.get(strings[10]);
                    this.percentViewId = hashMap.get(strings[15]);
                }
            }
            return;
        }
        catch (Exception exception) {
            Logger.logException();
            return;
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug();
        this.task = (PushData)intent.getSerializableExtra(strings[3]);
        if (this.task == null) {
            Logger.warn();
            return;
        }
        if (!Environment.getExternalStorageState().equals(strings[7])) {
            Logger.warn();
            this.statusHandler.sendEmptyMessage(0);
            return;
        }
        if (this.task.skipDownload) {
            Logger.debug();
            return;
        }
        if (this.task.reportDownload) {
            // Status 1012 is reported before the download starts, and only when the payload asks
            // for it.
            NotificationHelper.reportStatus(this.task.messageId, 1012, this);
        }
        // contains relies on PushData equality, so a task that is delivered again is not queued
        // twice.
        if (!DownloadService.pendingQueue.contains(this.task)) {
            DownloadService.pendingQueue.offer(this.task);
        }
        int notificationId = PushUtils.getNotificationId(this.task, 1);
        PushData pushData = this.task;
        // Progress is shown only for notification data whose target app is not yet installed.
        // Developer-handled tasks, installed targets and message data all run silent, and this
        // flag goes to the listener.
        boolean silent = false;
        if (pushData.isDeveloperHandled()) {
            silent = true;
        } else if (pushData.isNotificationData()) {
            NotificationData notificationData = (NotificationData)pushData;
            if (!MessageHelper.isAppInstalled(notificationData.targetPackage, notificationData.targetVersion, this)) {
                this.updateProgress(pushData, notificationId, 0, 0);
            } else {
                silent = true;
            }
        }
        if (!silent) {
            silent = pushData.isMessageData();
        }
        // Lowers the worker thread's priority before the download work starts on it.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        new DownloadTask(this, this.task, extras, new DownloadListener(this, silent, notificationId), 3000);
    }
}
