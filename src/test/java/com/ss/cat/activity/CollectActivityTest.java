/*
 * Checks that CollectActivity mirrors the favourites table. One test adds a favourite with the
 * collect icon on DetailActivity, then deletes it with a long press and the confirm dialog. The
 * other removes the favourite on the detail page while the list is stopped and expects it gone on
 * return, which needs the list to reload its data.
 */
package com.ss.cat.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.db.CollectDao;

import com.ss.cat.App;
import com.ss.cat.LocalServer;
import com.ss.cat.activity.detail.DetailActivity;
import com.ss.cat.model.entity.ListEntity;
import com.svo.tp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    @Test
    public void favouriteIsListedAndLongPressDeleteRemovesIt() throws Exception {
        try (LocalServer server = new LocalServer().serve("/d.html", "<html></html>")) {
            ListEntity entity = new ListEntity();
            entity.setTitle("收藏片");
            entity.setLink(server.url("/d.html"));
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                    new Intent().putExtra("entity", entity).putExtra("url", entity.getLink())).setup().get();
            // The collect icon toggles: here the entity is not stored yet, so the click adds it,
            // while the second test's click removes a stored one.
            detail.findViewById(R.id.collectIv).performClick();

            CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
            // The count is taken first so the check below needs only a drop by one, not an exact
            // size.
            int count = activity.adapter.getData().size();
            assertEquals("收藏片", activity.adapter.getItem(0).getTitle());

            activity.recyclerView.measure(0, 0);
            activity.recyclerView.layout(0, 0, 1080, 1920);
            activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumb).performLongClick();
            // A long press only opens a confirm dialog; deleting happens after the positive
            // button, and idling the main looper lets the posted work finish.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(count - 1, activity.adapter.getData().size());
            assertFalse(new CollectDao(activity).isCollected(entity.getLink()));
        }
    }

    @Test
    public void itemUnfavouritedOnTheDetailPageIsGoneOnReturn() throws Exception {
        try (LocalServer server = new LocalServer().serve("/d.html", "<html></html>")) {
            ListEntity entity = new ListEntity();
            entity.setTitle("取消片");
            entity.setLink(server.url("/d.html"));
            new CollectDao(App.context).addCollect(entity);
            // setup runs create, start and resume, so the list is already loaded when its first
            // item is read.
            ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class).setup();
            assertEquals("取消片", controller.get().adapter.getItem(0).getTitle());

            // Pausing and stopping the list is what leaving it for the detail page does.
            controller.pause().stop();
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                    new Intent().putExtra("entity", entity).putExtra("url", entity.getLink())).setup().get();
            detail.findViewById(R.id.collectIv).performClick();
            // This is the return path, and the item must be absent afterwards, so a list that
            // loads only once when created would fail here.
            controller.restart().start().resume();
            assertTrue(controller.get().adapter.getData().stream().noneMatch(e -> "取消片".equals(e.getTitle())));
        }
    }
}
