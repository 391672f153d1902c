/*
 * Adapter for the update dialog's list of text lines; it writes each string into the row's
 * tv_content view.
 */
package app.update;

import android.content.Context;
import android.widget.TextView;

import app.updater.core.R;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

import com.hailong.appupdate.widget.UpdateDialog;

import java.util.List;

public class UpdateTextAdapter extends BaseRecyclerAdapter<String>
{
	public final UpdateDialog dialog;

	/**
	 * data must hold only strings, since bindItem receives each element as a String.
	 */
	public UpdateTextAdapter(UpdateDialog dialog,Context context, int layoutRes, List data) {
		super(context, layoutRes, data);
		this.dialog = dialog;
	}

	@Override public void bindItem(BaseViewHolder holder, String item, int position) {
		TextView tvContent = holder.findView(R.id.tv_content);
		tvContent.setText(item);
	}
}
