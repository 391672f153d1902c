/*
 * Dialog click handler that deletes the entity held by its LongClickDeleteListener: it removes the
 * entity's link through CollectDao, drops the entity from the adapter's data, then redraws the
 * list.
 */
package app.adapter;

import android.content.DialogInterface;

import app.adapter.FavoriteListAdapter.LongClickDeleteListener;
import app.db.CollectDao;

public class DeleteClickListener implements DialogInterface.OnClickListener {

    final LongClickDeleteListener parent;

    public DeleteClickListener(LongClickDeleteListener longClickListener) {
        this.parent = longClickListener;
    }

    /**
     * The button index i is not checked, so every button this listener is attached to performs the
     * delete.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CollectDao dao = new CollectDao(FavoriteListAdapter.getMenuContext(parent.adapter));
        dao.delete(parent.entity.getLink());
        parent.adapter.getData().remove(parent.entity);
        parent.adapter.notifyDataSetChanged();
    }
}
