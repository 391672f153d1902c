/*
 * Click handler for one bound row that passes the click and the position captured at bind time to
 * the adapter's item click listener.
 */
package app.recycler;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {

	public final BaseRecyclerAdapter adapter;
	public final int                 position;

	public PositionClickListener(BaseRecyclerAdapter adapter,
			int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		BaseRecyclerAdapter.getClickListener(adapter).onItemClick(v, position);
	}
}
