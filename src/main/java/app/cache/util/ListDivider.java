/*
 * Decorates a RecyclerView with divider lines set up through the nested Builder. The Builder's
 * values are copied into final fields once, at build time. getItemOffsets reserves room below each
 * qualifying row and onDraw paints the line into that room. Both ask hasDivider, so the reserved
 * space and the drawing always agree.
 */
package app.cache.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal line of dividerSize pixels under each row of a vertical list, inset by padding on
 * both sides; under the last row only with includeLast.
 */
public class ListDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final float padding;
    private final float dividerSize;
    private final boolean includeLast;

    private ListDivider(Builder builder) {
        padding = builder.padding;
        dividerSize = builder.dividerSize;
        includeLast = builder.includeLast;
        paint.setColor(builder.color);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        // A view whose item was removed or is not yet bound reports NO_POSITION and gets neither
        // space nor a line. The count below requires parent to have an adapter.
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION
                && (includeLast || position < parent.getAdapter().getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The height is truncated to whole pixels here, so a size of 1.5 reserves 1 pixel while
        // onDraw paints 1.5.
        outRect.set(0, 0, 0, hasDivider(view, parent) ? (int) dividerSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        float left = parent.getPaddingLeft() + padding;
        // Left and right are the same for every row: the list's padding plus the divider padding
        // on each side.
        float right = parent.getWidth() - parent.getPaddingRight() - padding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // Adding translationY keeps the line under a row that is moving during an item
                // animation.
                float top = child.getBottom() + child.getTranslationY();
                c.drawRect(left, top, right, top + dividerSize, paint);
            }
        }
    }

    public static class Builder {
        private float padding;
        /**
         * By default the line is 1 pixel, light grey, not inset, and not drawn under the last row.
         */
        private float dividerSize = 1;
        private int color = Color.LTGRAY;
        private boolean includeLast;

        public Builder(Context context) {
        }

        public Builder setPadding(float padding) {
            this.padding = padding;
            return this;
        }

        public Builder setDividerSize(float dividerSize) {
            this.dividerSize = dividerSize;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setIncludeLast(boolean includeLast) {
            this.includeLast = includeLast;
            return this;
        }

        public ListDivider build() {
            return new ListDivider(this);
        }
    }
}
