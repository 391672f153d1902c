/*
 * Scrapes a gallery page in the background and opens BrowsePicActivity with a list of image URLs
 * built from the first picture. onPreExecute shows a progress dialog. doInBackground sets the
 * fields src, size and pics, and onPostExecute reads them on the UI thread. onPostExecute decides
 * success by whether src is set, not by the returned string.
 */
package app.parse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import app.cache.util.HttpUtils;

import com.ss.cat.activity.BrowsePicActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

public class PicsLoadTask extends AsyncTask<String, Void, String> {
    public final VideoParser parser;
    public ArrayList<String> pics = new ArrayList<>();
    public int size = 0;
    public String src;
    public ProgressDialog progressDialog;
    public final String title;

    public PicsLoadTask(VideoParser parser, String title) {
        this.parser = parser;
        this.title = title;
    }

    @Override
    public String doInBackground(String... urls) {
        try {
            String html = HttpUtils.get(urls[0]);
            Element body = Jsoup.parse(html);
            ArrayList<Element> playpics = body.getElementsByClass("playpic");
            // Without a "playpic" element src stays null, and onPostExecute reports the load as
            // failed.
            if (playpics == null || playpics.size() == 0) {
                return null;
            }
            src = playpics.get(0).child(0).attr("src");
            ArrayList<Element> dslistGroup = body.getElementsByClass("dslist-group");
            if (dslistGroup == null || dslistGroup.size() == 0) {
                return null;
            }
            // The number of children of the first "dslist-group" is taken as the picture count.
            size = dslistGroup.get(0).children().size();
            String fileName = src.substring(src.lastIndexOf("/") + 1);
            // Example: src ending in "12.jpg" with size 3 gives 12.jpg, 13.jpg and 14.jpg in the
            // same directory. A name that does not start with digits leaves pics empty, yet src is
            // set, so the activity still opens.
            if (fileName.matches("\\d+\\..+")) {
                String dirUrl = src.replace(fileName, "");
                int firstNumber = Integer.valueOf(fileName.substring(0, fileName.lastIndexOf(".")));
                for (int i = firstNumber; i < (size + firstNumber); i++) {
                    String numberedName = fileName.replaceFirst("\\d+", i + "");
                    pics.add(dirUrl + numberedName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // reported as a failed load, not a partial gallery
            src = null;
        }
        return "";
    }

    /**
     * Runs on the UI thread and receives the empty string even after a failed load, so the src
     * check decides which branch runs.
     */
    @Override
    public void onPostExecute(String s) {
        if (progressDialog != null) progressDialog.dismiss();
        if (TextUtils.isEmpty(src)) {
            Toast.makeText(VideoParser.getActivity(parser), "加载失败", Toast.LENGTH_LONG).show();
        } else {

            Intent intent = new Intent(VideoParser.getActivity(parser), BrowsePicActivity.class);
            intent.putExtra("title", title);
            intent.putStringArrayListExtra("pics", pics);
            VideoParser.getActivity(parser).startActivity(intent);
        }
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(VideoParser.getActivity(parser));
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("玩命加载中...");
        progressDialog.show();
    }
}
