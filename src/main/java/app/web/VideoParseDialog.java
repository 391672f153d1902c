/*
 * Builds a dialog whose WebView loads a parse-API url followed directly by the video page url.
 * loadLines assembles the list of lines, which feeds both the horizontal line strip and the first
 * load. Each tap reloads the same WebView in place.
 */
package app.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.ParamStore;

import com.svo.tp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays a video page through a parse API in a WebView. The first line is the given API; more
 * lines come from the stored param "parseLines" ([{title, url}]). Tapping a line reloads the page
 * through that line's API.
 */
public class VideoParseDialog extends DialogFragment {
    private TextView titleTv;
    private WebView webView;

    public static VideoParseDialog newInstance(String pageUrl, String parseApiUrl) {
        Bundle args = new Bundle();
        args.putString("pageUrl", pageUrl);
        args.putString("parseApiUrl", parseApiUrl);
        VideoParseDialog dialog = new VideoParseDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static void updateTitle(VideoParseDialog dialog, String title) {
        dialog.titleTv.setText(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_parse, container, false);
        String pageUrl = getArguments().getString("pageUrl");
        titleTv = view.findViewById(R.id.titleTv);
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ArticleTitleClient(this));

        List<JSONObject> lines = loadLines(getArguments().getString("parseApiUrl"));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        TitleAdapter adapter = new TitleAdapter(this, R.layout.item_parse_line, lines);
        // pageUrl is appended as is, without URL-encoding, so each line's url must be a prefix
        // that accepts the raw page url.
        adapter.setOnItemClickListener((a, v, position) -> webView.loadUrl(lines.get(position).optString("url") + pageUrl));
        recyclerView.setAdapter(adapter);
        // Index 0 always exists, because loadLines adds the given API first.
        webView.loadUrl(lines.get(0).optString("url") + pageUrl);
        return view;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }

    private List<JSONObject> loadLines(String parseApiUrl) {
        List<JSONObject> lines = new ArrayList<>();
        try {
            // A null parseApiUrl leaves the url key out, and optString then yields an empty
            // prefix.
            lines.add(new JSONObject().put("title", "线路1").put("url", parseApiUrl));
            String stored = new ParamStore().getParams().get("parseLines");
            // No stored param means no extra lines.
            JSONArray array = new JSONArray(stored == null ? "[]" : stored);
            for (int i = 0; i < array.length(); i++) {
                // An entry that is not an object stops the loop there, keeping the lines added so
                // far.
                lines.add(array.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }
}
