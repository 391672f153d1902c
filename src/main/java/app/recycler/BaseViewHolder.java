/*
 * ViewHolder that inflates a row layout and caches child views by id, so repeated findView calls
 * for the same row do not search the view tree again.
 */
package app.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder
{

	public Context              mContext;
	public View                 rootView;
	public SparseArray<View>    viewCache;

	public BaseViewHolder(Context context, View itemView, ViewGroup parent)
	{
		super(itemView);
		mContext = context;
		this.rootView = itemView;
		viewCache = new SparseArray<>();
	}

	public static BaseViewHolder create(Context context, ViewGroup parent, int layoutRes)
	{
		// The row is inflated against the parent so it gets matching layout params, but it is not
		// attached, because RecyclerView attaches rows itself.
		View itemView = LayoutInflater.from(context).inflate(layoutRes,
				parent,
				false);
		return new BaseViewHolder(context, itemView, parent);
	}

	public <T extends View> T findView(int resId)
	{
		View v = viewCache.get(resId);
		if (v == null)
		{
			v = rootView.findViewById(resId);
			// An id that is not found caches null, so the next call for that id searches again.
			viewCache.put(resId, v);
		}
		// The cast is unchecked, so the caller's target type must match the view or a
		// ClassCastException occurs at the assignment.
		return (T) v;
	}
}
