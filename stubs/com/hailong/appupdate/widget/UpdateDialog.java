// Stand-in for the update library's com.hailong.appupdate.widget.UpdateDialog (not served here). The
// library's inner parts are the app's app.update.* classes (message handler, download callback, notes adapter).
package com.hailong.appupdate.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.core.listener.DownloadListener;
import app.update.UpdateDownloadCallback;
import app.update.UpdateMessageHandler;
import app.update.UpdateTextAdapter;
import app.updater.core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Lists the update notes; "立即更新" downloads the APK over HTTP with progress and hands it to the
 * installer. A forced update has no close button and can't be cancelled.
 */
public class UpdateDialog extends DialogFragment {
    private static Context appContext;
    private final String themeColor = "#3F51B5";
    private Handler handler;
    private String apkUrl;
    private boolean forceUpdate;
    private View updateView;
    private View buttonView;
    private View retryView;
    private View closeView;
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;

    public static UpdateDialog newInstance(String apkUrl, boolean forceUpdate, String[] content) {
        Bundle args = new Bundle();
        args.putString("apkUrl", apkUrl);
        args.putBoolean("forceUpdate", forceUpdate);
        args.putStringArray("content", content);
        UpdateDialog dialog = new UpdateDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = requireContext().getApplicationContext();
        apkUrl = requireArguments().getString("apkUrl");
        forceUpdate = requireArguments().getBoolean("forceUpdate");
        setCancelable(!forceUpdate);
        handler = new Handler(Looper.getMainLooper(), new UpdateMessageHandler(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_app_update, container, false);
        RecyclerView contentView = view.findViewById(R.id.rv_content);
        contentView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentView.setAdapter(new UpdateTextAdapter(this, getContext(), R.layout.item_update_content,
                Arrays.asList(requireArguments().getStringArray("content"))));
        updateView = view.findViewById(R.id.fl_update);
        buttonView = view.findViewById(R.id.btn_update);
        retryView = view.findViewById(R.id.tv_retry);
        closeView = view.findViewById(R.id.tv_close);
        progressLayout = view.findViewById(R.id.ll_progress);
        progressBar = view.findViewById(R.id.pb_progress);
        progressText = view.findViewById(R.id.tv_progress);
        closeView.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        buttonView.setOnClickListener(v -> download());
        retryView.setOnClickListener(v -> download());
        closeView.setOnClickListener(v -> dismiss());
        return view;
    }

    /**
     * Downloads the APK into the cache's apk folder on a worker thread; each new percent goes to
     * the handler as message 101, the outcome to the listener on the main thread.
     */
    private void download() {
        DownloadListener listener = new UpdateDownloadCallback(this);
        File file = new File(new File(appContext.getCacheDir(), "apk"), Uri.parse(apkUrl).getLastPathSegment());
        listener.onStart();
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                try {
                    if (conn.getResponseCode() >= 400) {
                        throw new IOException("HTTP " + conn.getResponseCode() + " " + apkUrl);
                    }
                    long total = conn.getContentLength();
                    file.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int sent = 0;
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress > sent) {
                                sent = progress;
                                Message msg = handler.obtainMessage(101);
                                Bundle data = new Bundle();
                                data.putInt("progress", progress);
                                msg.setData(data);
                                msg.sendToTarget();
                            }
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                handler.post(() -> listener.onFinish(file.getPath()));
            } catch (IOException e) {
                handler.post(() -> listener.onError(e));
            }
        }).start();
    }

    public static Handler getHandler(UpdateDialog dialog) {
        return dialog.handler;
    }

    public static View getUpdateView(UpdateDialog dialog) {
        return dialog.updateView;
    }

    public static View getCloseView(UpdateDialog dialog) {
        return dialog.closeView;
    }

    public static View getProgressLayout(UpdateDialog dialog) {
        return dialog.progressLayout;
    }

    public static View getRetryView(UpdateDialog dialog) {
        return dialog.retryView;
    }

    public static View getButtonView(UpdateDialog dialog) {
        return dialog.buttonView;
    }

    public static TextView getProgressText(UpdateDialog dialog) {
        return dialog.progressText;
    }

    public static ProgressBar getProgressBar(UpdateDialog dialog) {
        return dialog.progressBar;
    }

    public static boolean isForceUpdate(UpdateDialog dialog) {
        return dialog.forceUpdate;
    }

    public static String getThemeColor(UpdateDialog dialog) {
        return dialog.themeColor;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
