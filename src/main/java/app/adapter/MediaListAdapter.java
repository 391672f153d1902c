/*
 * ListView adapter over a JSONArray holding two kinds of entries: app entries with a downloadable
 * package and web link entries. getItemViewType picks the kind from each entry's "type", and
 * getView inflates and fills the matching row layout. DownloadClickListener turns taps into either
 * a DownloadManager download of the package or a view intent for the link. The context and the
 * array are public fields that the rows and listeners read directly.
 */
package app.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.cache.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.svo.tp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaListAdapter extends BaseAdapter {
    public Context context;

    public JSONArray data;

    public MediaListAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null array is treated as empty, so the list shows no rows.
        if (data == null) {
            return 0;
        }
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JSON entry, so callers must read data directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 0 = downloadable apk, 1 = web link
    @Override
    public int getItemViewType(int position) {
        // A missing "type" defaults to "apk", and the comparisons ignore case, so "HTML" gives 1.
        // Any other value falls back to BaseAdapter's 0 and is shown as an app row.
        JSONObject entity = data.optJSONObject(position);
        String type = entity.optString("type", "apk");
        if ("apk".equalsIgnoreCase(type)) {
            return 0;
        } else if ("html".equalsIgnoreCase(type)) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the two values returned above, so ListView only hands a convertView back to
        // rows of the same kind.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            // Reusing convertView relies on the view type count keeping the two layouts apart.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_game, null);
            }

            ImageView iconView = convertView.findViewById(R.id.icon);
            TextView nameView = convertView.findViewById(R.id.nameTv);
            TextView sizeView = convertView.findViewById(R.id.sizeTv);
            TextView tagView = convertView.findViewById(R.id.tagTv);

            JSONObject entity = data.optJSONObject(position);

            nameView.setText(entity.optString("name"));
            tagView.setText(entity.optString("tag"));
            sizeView.setText(entity.optString("size"));

            // Glide loads "thumb" with a gray placeholder. App rows never hide the icon view.
            RequestBuilder<Drawable> builder = Glide.with(context).load(entity.optString("thumb"));
            builder = builder.placeholder(R.drawable.gray);
            builder.into(iconView);

            // Tapping the whole row asks for confirmation before downloading, while the button
            // downloads at once. Both use the "apk" link, and each bind replaces the listeners
            // left on a recycled view.
            convertView.setOnClickListener(new DownloadClickListener(entity.optString("apk"), true, getItemViewType(position)));
            convertView.findViewById(R.id.downBtn).setOnClickListener(new DownloadClickListener(entity.optString("apk"), false, getItemViewType(position)));

        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_game2, null);
            }

            ImageView iconView = convertView.findViewById(R.id.icon);
            TextView nameView = convertView.findViewById(R.id.nameTv);
            TextView tagView = convertView.findViewById(R.id.tagTv);

            JSONObject entity = data.optJSONObject(position);

            nameView.setText(entity.optString("name"));

            String tag = entity.optString("tag");
            String thumb = entity.optString("thumb");
            // Web rows without a thumbnail hide the icon. The else branch makes it visible again
            // for recycled views.
            if (TextUtils.isEmpty(thumb)) {
                iconView.setVisibility(View.GONE);
            } else {
                RequestBuilder<Drawable> builder = Glide.with(context).load(thumb);
                builder = builder.placeholder(R.drawable.gray);
                builder.into(iconView);
                iconView.setVisibility(View.VISIBLE);
            }

            tagView.setText(tag);

            // Web rows pass the "link" field and type 1, so a tap opens the link with ACTION_VIEW
            // instead of downloading it.
            convertView.setOnClickListener(new DownloadClickListener(entity.optString("link"), false, getItemViewType(position)));
        }

        return convertView;
    }

    /**
     * Carries the link, whether to confirm first, and the row kind. The kind, not the link,
     * decides between downloading and viewing.
     */
    private class DownloadClickListener implements View.OnClickListener {

        public String link;
        public boolean showConfirm;
        public int actionType;

        public DownloadClickListener(String link, boolean showConfirm, int actionType) {
            this.link = link;
            this.showConfirm = showConfirm;
            this.actionType = actionType;
        }

        public final void startDownload() {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
            // The system download service shows a notification while the download runs and keeps
            // it after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file name is guessed from the URL with the package MIME type as a hint. For
            // example, a link ending in "/game.apk" gives "game.apk", which is stored under
            // Downloads/qmedia/ and also used as the notification title.
            String fileName = URLUtil.guessFileName(link, "", "application/vnd.android.package-archive");
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "qmedia/" + fileName);
            request.setTitle(fileName);
            request.setMimeType("application/vnd.android.package-archive");
            downloadManager.enqueue(request);
            ToastUtils.showToast(context, "开始下载...", Toast.LENGTH_LONG);
        }

        @Override
        public void onClick(View view) {
            // Kind 0 downloads the package, either after a dialog or directly. Any other kind
            // opens the link.
            if (actionType == 0) {
                // An entry without an apk link has nothing to download.
                if (TextUtils.isEmpty(link)) return;
                if (showConfirm) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("下载安装此应用吗？");
                    dialog.setPositiveButton("下载", (dialogInterface, i) -> startDownload());
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                } else {
                    startDownload();
                }
            } else {
                // An empty web link is ignored. Otherwise an ACTION_VIEW intent lets the system
                // choose the app that handles it.
                if (!TextUtils.isEmpty(link)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    context.startActivity(intent);
                }
            }
        }
    }
}
