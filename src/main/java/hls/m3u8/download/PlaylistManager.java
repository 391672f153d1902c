/*
 * Downloads HLS streams for offline play. addTask saves the record through TaskDao and hands
 * download to a single-thread executor. download fetches and parses the playlist, saves each
 * segment, and decrypts segments under a key tag with a key fetched once per key uri. It then
 * writes local.m3u8, which points at the saved files. Listeners hear every step on the worker
 * thread.
 */
package hls.m3u8.download;

import android.content.Context;
import android.net.Uri;

import app.db2.TaskDao;
import app.db2.TaskRecord;
import app.playlist.DownloadTask;
import app.playlist.PlaylistItem;
import app.util.CacheDirs;
import app.util.CryptoUtils;
import app.util.M3u8Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The m3u8 download queue. addTask stores the task and downloads it on one worker thread, one task
 * after another: the playlist (a master playlist leads to its first variant), each segment into
 * CacheDirs.pathFor(m3u8Url) (AES segments decrypted to .mp4), then the local playlist.
 */
public class PlaylistManager {
    public static PlaylistManager instance;

    public final Context context;
    /**
     * Copy-on-write lists let addListener and addTask run on other threads while the worker
     * iterates them.
     */
    public final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    // tasks queued or downloading
    public final List<DownloadTask> tasks = new CopyOnWriteArrayList<>();
    // one thread, so tasks run in the order they were added
    public final Executor executor = Executors.newSingleThreadExecutor();

    public PlaylistManager(Context context) {
        this.context = context;
    }

    public static synchronized PlaylistManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new PlaylistManager(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    /**
     * Stores the task (an existing row is kept) and queues its download, unless that url is already
     * queued or downloading.
     */
    public synchronized void addTask(TaskRecord record) {
        new TaskDao(context).insert(record);
        DownloadTask task = new DownloadTask(record.m3u8Url);
        if (tasks.contains(task)) {
            return;
        }
        tasks.add(task);
        // The task leaves tasks only after download returns, on success or error, so the same url
        // can be queued again afterwards.
        executor.execute(() -> {
            download(task);
            tasks.remove(task);
        });
    }

    /**
     * Segments already on disk (as .ts, or as the .mp4 a decrypted segment becomes) are not
     * fetched again, so a task that was stopped resumes where it was.
     */
    public void download(DownloadTask task) {
        File dir = new File(CacheDirs.pathFor(task.getUrl()));
        File playlistFile = new File(dir, "local.m3u8");
        task.setListener(() -> playlistFile.getAbsolutePath());
        for (DownloadListener listener : listeners) {
            listener.onDownloadPrepare(task);
        }
        try {
            dir.mkdirs();
            String playlistUrl = task.getUrl();
            String text = readText(open(playlistUrl));
            List<String> keyUris = new ArrayList<>();
            List<PlaylistItem> items = parse(text, playlistUrl, keyUris);
            // Detected by the variant tag anywhere in the text. The first entry parsed from the
            // master is then fetched as the media playlist, and a master with no entries fails
            // through the catch.
            if (text.contains("#EXT-X-STREAM-INF")) {
                // a master playlist lists variants: take the first
                playlistUrl = items.get(0).getUrl();
                text = readText(open(playlistUrl));
                // Cleared so the key list lines up with the variant's entries, one per item.
                keyUris.clear();
                items = parse(text, playlistUrl, keyUris);
            }
            Map<String, String> keys = new HashMap<>();
            StringBuilder local = new StringBuilder("#EXTM3U\n");
            long size = 0;
            for (int i = 0; i < items.size(); i++) {
                PlaylistItem item = items.get(i);
                String name = Uri.parse(item.getUrl()).getLastPathSegment();
                File ts = new File(dir, name);
                // The decrypted name drops everything from the first dot: seg1.ts becomes
                // seg1.mp4, a.b.ts becomes a.mp4, and a name with no dot just gains .mp4.
                File mp4 = new File(dir, (name.contains(".") ? name.substring(0, name.indexOf(".")) : name) + ".mp4");
                // length is 0 for a missing file, so an empty file also counts as not downloaded.
                if (ts.length() == 0 && mp4.length() == 0) {
                    // Written under a .part name and renamed only when complete, so an interrupted
                    // fetch never leaves a .ts that looks finished.
                    File part = new File(dir, name + ".part");
                    copy(open(item.getUrl()), new FileOutputStream(part));
                    part.renameTo(ts);
                }
                String keyUri = keyUris.get(i);
                // A resumed task whose seg1.mp4 already exists skips the fetch and, since seg1.ts
                // is absent, this decryption too.
                if (keyUri != null && ts.exists()) {
                    if (!keys.containsKey(keyUri)) {
                        // Each key uri is fetched once per task and reused for every segment it
                        // covers.
                        keys.put(keyUri, readText(open(keyUri)));
                    }
                    CryptoUtils.decryptToMp4(keys.get(keyUri), ts);
                    // decryptToMp4 keeps the .ts when decryption fails
                    if (ts.exists()) {
                        throw new IOException("decrypt failed: " + item.getUrl());
                    }
                }
                // Encrypted entries list the .mp4, plain ones the .ts.
                File file = keyUri != null ? mp4 : ts;
                item.fileSize = file.length();
                size += item.fileSize;
                local.append("#EXTINF:").append(item.seconds).append(",\n").append(file.getName()).append("\n");

                task.setSize(size);
                // Percent of segments done, not bytes: the 3rd of 8 gives 37.5.
                task.setProgress((i + 1) * 100f / items.size());
                for (DownloadListener listener : listeners) {
                    listener.onDownloadItem(task, item.fileSize, items.size(), i + 1, item.getUrl());
                    listener.onDownloadProgress(task);
                }
            }
            local.append("#EXT-X-ENDLIST\n");
            FileOutputStream out = new FileOutputStream(playlistFile);
            out.write(local.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            M3u8Log.logError("download " + task.getUrl() + ": " + e);
            for (DownloadListener listener : listeners) {
                listener.onDownloadError(task, e);
            }
            return;
        }
        for (DownloadListener listener : listeners) {
            listener.onDownloadSuccess(task);
        }
    }

    /**
     * A playlist's entries in order, urls resolved against baseUrl, each with its #EXTINF seconds.
     * keyUris, when not null, gets for each entry the #EXT-X-KEY uri in force (null when none).
     */
    public static List<PlaylistItem> parse(String text, String baseUrl, List<String> keyUris) throws IOException {
        List<PlaylistItem> items = new ArrayList<>();
        Pattern uriPattern = Pattern.compile("URI=\"([^\"]+)\"");
        String keyUri = null;
        float seconds = 0;
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-KEY")) {
                Matcher matcher = uriPattern.matcher(line);
                // A key tag without a URI attribute sets the key back to null; a relative uri is
                // resolved against baseUrl.
                keyUri = matcher.find() ? new URL(new URL(baseUrl), matcher.group(1)).toString() : null;
            } else if (line.startsWith("#EXTINF:")) {
                // "#EXTINF:9.5,Intro" gives 9.5; the title after the comma is dropped.
                seconds = Float.parseFloat(line.substring(8).split(",")[0]);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                // Relative lines resolve against the playlist: with a base ending in
                // /v/index.m3u8, seg1.ts becomes /v/seg1.ts on the same host.
                items.add(new PlaylistItem(new URL(new URL(baseUrl), line).toString(), seconds));
                if (keyUris != null) {
                    // Added for every entry, null included, so keyUris.get(i) belongs to item i.
                    keyUris.add(keyUri);
                }
                // Reset so an entry without its own #EXTINF gets 0 seconds.
                seconds = 0;
            }
        }
        return items;
    }

    public static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read give up after 15 and 30 seconds with an IOException; an HTTP error
        // status also makes getInputStream throw.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection.getInputStream();
    }

    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toString("UTF-8");
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Both streams are closed when copying ends, even on failure, so callers hand ownership of
        // them to this method.
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            // With an 8192-byte buffer, read never returns 0, so the loop runs until the end of
            // the stream.
            for (int n; (n = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, n);
            }
        }
    }
}
