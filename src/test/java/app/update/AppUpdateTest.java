/*
 * Runs ConfigManager.checkUpdate with hand-built config JSON and checks the update dialog, the
 * download and the install request. A maxVersion of 2 is expected to count as newer than the app
 * under test, and 1 as the same version. In the first test the hint's lines fill the dialog's
 * notes list. The update button then downloads a served APK into the cache's apk folder. An
 * ACTION_VIEW intent for that file is the signal that the download has finished.
 */
package app.update;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.parse.ConfigManager;

import com.ss.cat.App;
import com.ss.cat.LocalServer;
import com.svo.tp.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void newerVersionDownloadsAndInstallsTheApk() throws Exception {
        // Seeded with 7 so the bytes repeat from run to run; the byte-for-byte comparison at the
        // end catches a truncated or corrupted file.
        byte[] apk = new byte[300000];
        new Random(7).nextBytes(apk);
        try (LocalServer server = new LocalServer()) {
            server.serve("/app-2.apk", apk, "application/vnd.android.package-archive");
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            JSONObject config = new JSONObject().put("maxVersion", 2).put("downUrl", server.url("/app-2.apk"))
                    .put("hint", "修复播放问题\n投屏更稳定");
            new ConfigManager(activity).checkUpdate(activity, false, config);
            shadowOf(Looper.getMainLooper()).idle();

            View dialog = activity.getSupportFragmentManager().findFragmentByTag("AppUpdateDialog").requireView();
            RecyclerView notes = dialog.findViewById(R.id.rv_content);
            // The hint holds two newline-separated lines, so the notes list has two items and the
            // first is the first line.
            assertEquals(2, notes.getAdapter().getItemCount());
            assertEquals("修复播放问题", ((TextView) notes.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

            dialog.findViewById(R.id.btn_update).performClick();
            ProgressBar bar = dialog.findViewById(R.id.pb_progress);
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // The looper is pumped one task at a time so the progress bar can be sampled after
            // each posted update; idle() would run them all and show only the last value. Sleeping
            // while idle lets the download thread post more work. The loop stops once an activity
            // start is queued or after 10 s.
            int highest = 0;
            long end = System.currentTimeMillis() + 10000;
            while (shadowOf(activity.getApplication()).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                if (looper.isIdle()) {
                    Thread.sleep(5);
                } else {
                    looper.runOneTask();
                    highest = Math.max(highest, bar.getProgress());
                }
            }
            // The highest sampled value must reach 100, meaning the bar was driven all the way to
            // completion.
            assertEquals(100, highest);

            Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("app-2.apk", install.getData().getLastPathSegment());
            // The file is expected under the cache dir's apk folder, named after the URL's last
            // segment.
            File file = new File(new File(App.context.getCacheDir(), "apk"), "app-2.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void sameVersionWithTestFlagSaysUpToDate() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With the version equal and the test flag true, a toast must report the app is up to date
        // and no update dialog may be added.
        new ConfigManager(activity).checkUpdate(activity, true, new JSONObject().put("maxVersion", 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("已是最新", ShadowToast.getTextOfLatestToast());
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("AppUpdateDialog");
        assertNull(dialog);
    }
}
