/*
 * Walks a picture set from the favourites list to the grid browser and on to the full-screen
 * viewer. A type 20 favourite is stored through CollectDao and its thumbnail tapped in
 * CollectActivity. Each started intent is then replayed into the next activity: first
 * BrowsePicActivity, then ZalviNorActivity.
 */
package com.ss.cat.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.db.CollectDao;

import com.ss.cat.LocalServer;
import com.ss.cat.model.entity.ListEntity;
import com.ss.cat.thirdpart.browsepic.ZalviNorActivity;
import com.svo.tp.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowsePicActivityTest {

    @Test
    public void pictureSetOpensGridThenViewerAtTappedPicture() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Only the first image is named in the page; the four list entries are what the
            // assertion below turns into four pictures counting up from 5.jpg.
            server.serve("/pic/9.html", "<div class='playpic'><img src='" + server.url("/img/5.jpg") + "'></div>"
                    + "<ul class='dslist-group'><li>1</li><li>2</li><li>3</li><li>4</li></ul>");
            ListEntity entity = new ListEntity();
            entity.setTitle("图集");
            // Type 20 is what makes the favourite open the picture browser rather than a detail
            // page.
            entity.setType("20");
            entity.setLink(server.url("/pic/9.html"));
            new CollectDao(RuntimeEnvironment.getApplication()).addCollect(entity);
            CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
            // RecyclerView creates no view holders until it is measured and laid out, so
            // findViewHolderForAdapterPosition would return null without these two calls.
            collect.recyclerView.measure(0, 0);
            collect.recyclerView.layout(0, 0, 1080, 1920);
            collect.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumb).performClick();
            // The browser is started only after a background page load, so the test waits for the
            // intent rather than reading it at once.
            LocalServer.waitFor(() -> shadowOf(collect).peekNextStartedActivity() != null);

            Intent picsIntent = shadowOf(collect).getNextStartedActivity();
            BrowsePicActivity browse = Robolectric.buildActivity(BrowsePicActivity.class, picsIntent).setup().get();
            assertEquals("图集", browse.getSupportActionBar().getTitle());
            assertEquals(Arrays.asList(server.url("/img/5.jpg"), server.url("/img/6.jpg"),
                    server.url("/img/7.jpg"), server.url("/img/8.jpg")), browse.adapter.getData());

            RecyclerView grid = browse.findViewById(R.id.listView);
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            grid.findViewHolderForAdapterPosition(2).itemView.performClick();
            Intent viewerIntent = shadowOf(browse).getNextStartedActivity();
            // Position 2 is the third grid cell, passed on to the viewer as curPos.
            assertEquals(2, viewerIntent.getIntExtra("curPos", -1));

            ZalviNorActivity viewer = Robolectric.buildActivity(ZalviNorActivity.class, viewerIntent).setup().get();
            // The title is curPos plus one over the picture count, so 2 gives 3/4, and moving the
            // pager to item 3 gives 4/4.
            assertEquals("图片浏览(3/4)", viewer.getSupportActionBar().getTitle());
            ViewPager pager = ZalviNorActivity.getViewPager(viewer);
            pager.setCurrentItem(3, false);
            assertEquals("图片浏览(4/4)", viewer.getSupportActionBar().getTitle());
            viewer.findViewById(R.id.closeTv).performClick();
            assertTrue(viewer.isFinishing());
            browse.findViewById(R.id.closeTv).performClick();
            assertTrue(browse.isFinishing());
        }
    }
}
