/*
 * Long-click handler for one bound row that passes the view and the position captured at bind time
 * to the adapter's item long-click listener.
 */
package app.recycler;

import android.view.View;

public class PositionLongClickListener implements View.OnLongClickListener
{
	public final BaseRecyclerAdapter adapter;
	public final int                 position;

	public PositionLongClickListener(BaseRecyclerAdapter adapter,
			int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v)
	{
		BaseRecyclerAdapter.getLongClickListener(adapter).onItemLongClick(v, position);
		// Returning true marks the long click as consumed, so no ordinary click follows it.
		return true;
	}
}
