/*
 * Runs as a foreground service that queues HLS download tasks and joins a task's segment files
 * when onDownloadFinished is called for it. onCreate posts the ongoing notification and registers
 * downloadListener with the shared PlaylistManager, and onDestroy removes it. onStartCommand reads
 * the m3u8Url, title and thumb extras and adds a task with status "0" unless the stored record
 * already has status "2", then opens the download list screen. onDownloadFinished parses the local
 * playlist and passes its items to mergeSegments, which finds each segment on disk, merges the
 * files, deletes all but the first and records status "2".
 */
package com.ss.cat.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import app.download.DownloadCallback;
import app.cache.util.FileIoUtil;
import app.cache.util.ToastUtils;

import com.ss.cat.activity.M3u8ListActivity;
import com.ss.cat.sigua.SiguaActivity;
import com.svo.tp.R;

import hls.m3u8.download.DownloadListener;
import hls.m3u8.download.PlaylistManager;
import app.db2.TaskDao;
import app.db2.TaskRecord;
import app.playlist.PlaylistItem;
import app.util.CacheDirs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class DownM3u8Service extends Service {
    /**
     * Created in the constructor with this service and registered in onCreate. onDestroy removes
     * this same instance, so replacing it in between would leave the registered listener behind.
     */
    public DownloadListener downloadListener;

    public DownM3u8Service(){
        downloadListener = new DownloadCallback(this);
    }

    /**
     * Binding is not supported: the service is only started, and a bind attempt throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Builds the segment file list in playlist order from the directory CacheDirs gives for the
     * playlist URL. A segment that is missing or empty under both its own name and the .mp4 name
     * is skipped, so the merge joins only what is on disk.
     */
    public final void mergeSegments(String m3u8Url, List<PlaylistItem> tsItems) {
        File root = new File(CacheDirs.pathFor(m3u8Url));
        List<File> tsFiles = new LinkedList<File>();
        for (PlaylistItem item : tsItems) {
            try {
                // The file name is the last path segment of the segment URL. A segment whose URL
                // yields no usable name throws inside the try, is caught below, and only that
                // segment is dropped.
                String lastName = Uri.parse(item.getUrl()).getLastPathSegment();

                File file = new File(root, lastName);
                if (file.exists() && file.length() > 0) {
                    tsFiles.add(file);
                } else {
                    // the segment may be stored under the same name with an .mp4 extension
                    lastName = lastName.substring(0, lastName.indexOf(".")) + ".mp4";
                    file = new File(root, lastName);
                    if (file.exists() && file.length() > 0) {
                        tsFiles.add(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The found files go to FileIoUtil.mergeFiles in playlist order. If no segment was found,
        // an empty array is passed.
        boolean merged = FileIoUtil.mergeFiles(tsFiles.toArray(new File[tsFiles.size()]));
        Log.d("DownM3u8Service", "merge: rs:" + merged);

        if (merged) {
            // The loop starts at index 1, so the first segment file survives a successful merge
            // while every later one is deleted.
            for (int i = 1; i < tsFiles.size(); i++) {
                File file = tsFiles.get(i);
                file.delete();
            }

            // "2" is the status onStartCommand checks to skip re-adding this URL.
            TaskDao taskDao = new TaskDao(getApplicationContext());
            //update status
            taskDao.updateStatus(m3u8Url, "2");

        } else {
            // On failure the segment files stay in place and the status is left unchanged.
            // observeOn moves the toast to the main thread whatever thread mergeSegments runs on.
            Observable.just(m3u8Url).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            ToastUtils.showShortToast("合并出错");
                        }
                    });
        }
    }

    /**
     * Called when a task's download succeeded: reads its local playlist at filePath into the
     * ordered segments and merges them, so the status is "2" when this returns. An unreadable
     * playlist merges nothing, which reports "合并出错".
     */
    public static void onDownloadFinished(DownM3u8Service service, String m3u8Url, String filePath) {
        List<PlaylistItem> items = new LinkedList<PlaylistItem>();
        try {
            // mergeSegments looks the segments up under the CacheDirs path for m3u8Url, so this
            // must be the task's original playlist URL, not the local playlist path.
            items = PlaylistManager.parse(PlaylistManager.readText(new FileInputStream(filePath)), m3u8Url, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        service.mergeSegments(m3u8Url, items);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent nfIntent = new Intent(this, SiguaActivity.class);
        nfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String appName = getResources().getString(R.string.app_name);
        Notification notification;
        // From Android O every notification needs a channel. One is created with its sound
        // cleared, and the builder refers to it by the same id, "channel_1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_1", "channel_name_1", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);


            notification = new Notification.Builder(this, "channel_1")
                    .setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                    .setContentTitle(appName)
                    .setContentText("下载中...")
                    .setSmallIcon(R.mipmap.icon)
                    .setStyle(new Notification.BigTextStyle().setBigContentTitle(appName).bigText("下载中..."))
                    .setNumber(1)
                    .setAutoCancel(true)
                    .build();

        } else {
            notification = new Notification.Builder(getApplicationContext())
                   .setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon))
                    .setContentTitle(appName)
                    .setSmallIcon(R.mipmap.icon)
                    .setContentText("下载中...")
                    .setWhen(System.currentTimeMillis())
                    .build();
        }
        notification.defaults = Notification.DEFAULT_SOUND;
        // The service enters the foreground with notification id 1110, using whichever
        // notification the branch above built, so the system keeps it running during long
        // downloads.
        startForeground(1110, notification);

        // Registration happens in onCreate, which runs before the first onStartCommand, so the
        // listener is in place before any task is added.
        PlaylistManager m3u8 = PlaylistManager.getInstance(getApplicationContext());
        m3u8.addListener(downloadListener);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a later service registers its own listener; this one must not keep getting callbacks
        PlaylistManager.getInstance(getApplicationContext()).listeners.remove(downloadListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An empty or missing m3u8Url does nothing, but the method still returns
        // START_REDELIVER_INTENT.
        Log.d("DownM3u8Service", "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
        if (intent != null) {
            String m3u8Url = intent.getStringExtra("m3u8Url");
            if (!TextUtils.isEmpty(m3u8Url)) {
                String title = intent.getStringExtra("title");
                String thumb = intent.getStringExtra("thumb");
                TaskDao taskDao = new TaskDao(getApplicationContext());
                TaskRecord record = taskDao.findByUrl(m3u8Url);
                //该任务已经完成下载
                boolean needAdd = true;
                // A record with any other status, or no record at all, leads to a new task with
                // status "0". A repeated or redelivered intent for an unfinished URL therefore
                // reaches addTask again.
                if (null != record && record.status.equals("2")) {
                    needAdd = false;
                }
                if (needAdd) {
                    TaskRecord task = new TaskRecord();
                    task.title = title;
                    task.thumb = thumb;
                    task.m3u8Url = m3u8Url;
                    task.status = "0";

                    PlaylistManager m3u8 = PlaylistManager.getInstance(getApplicationContext());
                    m3u8.addTask(task);
                }


                Intent listIntent = new Intent(this, M3u8ListActivity.class);
                // The list screen opens on every valid request, including one already finished.
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service
                // context.
                listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(listIntent);

                Log.e("DownM3u8Service", "onStartCommand: m3u8Url:" + m3u8Url);
            }
        }
        // If the process is killed, the system restarts the service with the last intent, and the
        // status check above runs again.
        return START_REDELIVER_INTENT;
    }


}
