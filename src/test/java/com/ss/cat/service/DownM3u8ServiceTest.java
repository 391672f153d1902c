/*
 * Tests DownM3u8Service, which fetches an HLS playlist and its segments, merges them into one file
 * under CacheDirs.pathFor(url), keeps the task in the TaskDao table and lists it in
 * M3u8ListActivity. setUp clears the M3u8Database and PlaylistManager singletons, so each test
 * starts with an empty table and queue. The tests cover a failed first try followed by a
 * successful retry, an AES-128 playlist, and a task already finished that must not be fetched
 * again. Status "2" on a task record marks a finished download.
 */
package com.ss.cat.service;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.db2.M3u8Database;
import app.db2.TaskDao;
import app.db2.TaskRecord;
import app.util.CacheDirs;

import com.ss.cat.LocalServer;
import com.ss.cat.activity.M3u8ListActivity;
import com.ss.cat.activity.PlayActivity;
import com.svo.tp.R;

import hls.m3u8.download.PlaylistManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownM3u8ServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Nulling the static instances makes the next getInstance build new ones for this test
        // instead of reusing a previous test's state.
        M3u8Database.instance = null;
        PlaylistManager.instance = null;
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private ServiceController<DownM3u8Service> startService(String m3u8Url) {
        Intent intent = new Intent(app, DownM3u8Service.class)
                .putExtra("m3u8Url", m3u8Url).putExtra("title", "片名").putExtra("thumb", "");
        // startCommand(0, 1) means no flags and start id 1; the retry in the first test uses start
        // id 2.
        return Robolectric.buildService(DownM3u8Service.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void downloadsMergesInOrderListsTheTaskAndLongPressDeletesIt() throws Exception {
        String url = server.url("/v/index.m3u8");
        // the playlist is not up yet: the first try fails, and the list shows the task
        ServiceController<DownM3u8Service> service = startService(url);
        // Starting a download opens the task list at once, before the playlist has been fetched.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(M3u8ListActivity.class.getName(), started.getComponent().getClassName());
        M3u8ListActivity list = Robolectric.buildActivity(M3u8ListActivity.class, started).setup().get();
        // An empty queue means the first attempt, against a missing playlist, has ended with
        // nothing left pending.
        LocalServer.waitFor(() -> PlaylistManager.getInstance(app).tasks.isEmpty());

        // Two segment names are relative and resolve against the playlist's directory /v/, while
        // the third is absolute, so both forms get merged.
        server.serve("/v/index.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg0.ts\n"
                + "#EXTINF:10.0,\nseg1.ts\n#EXTINF:5.0,\n" + server.url("/v/seg2.ts") + "\n#EXT-X-ENDLIST\n");
        server.serve("/v/seg0.ts", "first-").serve("/v/seg1.ts", "second-").serve("/v/seg2.ts", "third");
        // download tapped again
        service.startCommand(0, 2);
        // The status is polled because downloading runs off the main thread; the one-second idle
        // afterwards lets the list redraw with the final progress.
        LocalServer.waitFor(() -> "2".equals(new TaskDao(app).findByUrl(url).status));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The merged output keeps the first segment's name, seg0.ts, and the other segment files
        // are removed after merging, which is why seg1.ts must be gone.
        File merged = new File(CacheDirs.pathFor(url), "seg0.ts");
        assertEquals("first-second-third", new String(Files.readAllBytes(merged.toPath()), "UTF-8"));
        assertFalse(new File(CacheDirs.pathFor(url), "seg1.ts").exists());
        TextView progress = list.listView.getChildAt(0).findViewById(R.id.progressTv);
        assertEquals("100%", progress.getText().toString());

        // Earlier started activities are cleared so the intent taken next is the one the row click
        // produces.
        shadowOf(app).clearNextStartedActivities();
        list.listView.getChildAt(0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Uri.fromFile(merged), play.getData());

        // a long press asks, then takes the task off the list, out of the table and its files off the disk
        list.listView.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.adapter.getData().isEmpty());
        assertFalse(new TaskDao(app).existsByUrl(url));
        assertFalse(new File(CacheDirs.pathFor(url)).exists());
    }

    @Test
    public void decryptsAnEncryptedPlaylist() throws Exception {
        String key = "0123456789abcdef";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Each segment is encrypted on its own with its own padding, so each must also be
        // decrypted separately before the pieces are joined.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(new byte[16]));
        // The key file holds the 16 raw key bytes and is fetched from the URI in the EXT-X-KEY
        // tag, relative to the playlist.
        server.serve("/e/key.bin", key);
        server.serve("/e/a0.ts", cipher.doFinal("plain one,".getBytes("UTF-8")), "video/mp2t");
        server.serve("/e/a1.ts", cipher.doFinal("plain two".getBytes("UTF-8")), "video/mp2t");
        server.serve("/e/index.m3u8", "#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"\n"
                + "#EXTINF:4,\na0.ts\n#EXTINF:4,\na1.ts\n#EXT-X-ENDLIST\n");
        String url = server.url("/e/index.m3u8");
        startService(url);

        LocalServer.waitFor(() -> "2".equals(new TaskDao(app).findByUrl(url).status));
        // For this playlist the merged file takes the first segment's name with .mp4, and the
        // encrypted .ts files are removed afterwards.
        File merged = new File(CacheDirs.pathFor(url), "a0.mp4");
        assertEquals("plain one,plain two", new String(Files.readAllBytes(merged.toPath()), "UTF-8"));
        assertFalse(new File(CacheDirs.pathFor(url), "a0.ts").exists());
    }

    @Test
    public void finishedTaskIsNotQueuedAgain() {
        String url = server.url("/done/index.m3u8");
        TaskRecord record = new TaskRecord();
        record.m3u8Url = url;
        record.title = "done";
        TaskDao dao = new TaskDao(app);
        dao.insert(record);
        // A record already at status "2" stands for a download that finished before the service
        // started.
        dao.updateStatus(url, "2");

        startService(url);

        assertTrue(PlaylistManager.getInstance(app).tasks.isEmpty());
        // No request reached the server, so the playlist was not fetched again, yet the list
        // screen still opens.
        assertTrue(server.requests.isEmpty());
        assertEquals(M3u8ListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
