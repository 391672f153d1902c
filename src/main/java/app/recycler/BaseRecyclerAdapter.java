/*
 * Generic RecyclerView adapter that inflates one layout for every row and leaves filling each row
 * to bindItem. On each bind it sets the row height to wrap content and binds the item. When
 * listeners are set, it also attaches position-aware click and long-click handlers, and those
 * handlers read the listener back from the adapter at click time.
 */
package app.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T>
		extends RecyclerView.Adapter<BaseViewHolder>
{
	public Context                 mContext;
	public int                     layoutRes;
	public List<T>                 items;
	public LayoutInflater          inflater;
	public OnItemClickListener     clickListener;
	public OnItemLongClickListener longClickListener;

	public BaseRecyclerAdapter(Context context, int layoutRes, List<T> items)
	{
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.items = items;
	}

	@Override
	public int getItemCount()
	{
		// items must not be null. The list is used as given, so changes to it only appear after
		// the adapter is notified.
		return items.size();
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position)
	{
		ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
		// Row height is reset to WRAP_CONTENT on every bind, overriding any height set by the
		// layout or by an earlier bind.
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		bindItem(holder, items.get(position), position);
		if (clickListener != null)
		{
			// A fresh listener holding this bind's position is set each time, so a recycled row
			// reports its current position and not one from an earlier bind.
			holder.itemView.setOnClickListener(new PositionClickListener(this,
					position));
		}
		if (longClickListener != null)
		{
			holder.itemView.setOnLongClickListener(new PositionLongClickListener(this,
					position));
		}
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		BaseViewHolder holder = BaseViewHolder.create(mContext, parent, layoutRes);
		return holder;
	}

	/**
	 * 绑定数据，更新Item内容
	 *
	 * @param holder 当前ViewHolder
	 * @param item   当前数据
	 * @param position 数据在数据集合的Position
	 */
	public abstract void bindItem(BaseViewHolder holder, T item, int position);

	public static interface OnItemClickListener
	{
		public void onItemClick(View view, int position);
	}

	public static interface OnItemLongClickListener
	{
		public void onItemLongClick(View view, int position);
	}

	/**
	 * These static accessors let the position listeners read the adapter's current listener at
	 * click time.
	 */
	public static OnItemClickListener getClickListener(BaseRecyclerAdapter adapter)
	{
		return adapter.clickListener;
	}

	public static OnItemLongClickListener getLongClickListener(BaseRecyclerAdapter adapter)
	{
		return adapter.longClickListener;
	}
}
