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
    public String doInBackground(String... strings) {
        try {
            String s = HttpUtils.get(strings[0]);
            Element body = Jsoup.parse(s);
            ArrayList<Element> playpics = body.getElementsByClass("playpic");
            if (playpics == null || playpics.size() == 0) {
                return null;
            }
            src = playpics.get(0).child(0).attr("src");
            ArrayList<Element> dslistGroup = body.getElementsByClass("dslist-group");
            if (dslistGroup == null || dslistGroup.size() == 0) {
                return null;
            }
            size = dslistGroup.get(0).children().size();
            String s1 = src.substring(src.lastIndexOf("/") + 1);
            if (s1.matches("\\d+\\..+")) {
                String replace = src.replace(s1, "");
                int i1 = Integer.valueOf(s1.substring(0, s1.lastIndexOf(".")));
                for (int i = i1; i < (size + i1); i++) {
                    String replace1 = s1.replaceFirst("\\d+", i + "");
                    String s2 = (replace + replace1);
                    pics.add(s2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // reported as a failed load, not a partial gallery
            src = null;
        }
        return "";
    }

    @Override
    public void onPostExecute(String s) {
        if (progressDialog != null) progressDialog.dismiss();
        if (TextUtils.isEmpty(src)) {
            Toast.makeText(VideoParser.getActivity(parser), "加载失败", 1).show();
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
