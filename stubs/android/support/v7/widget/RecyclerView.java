// Stand-in for the support-library RecyclerView: a scrolling row that creates and binds every item at once.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends HorizontalScrollView {
    private final LinearLayout row;
    private final List<ItemDecoration> decorations = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    /**
     * The layout manager is ignored here, unlike the support RecyclerView, which lays items out
     * through it.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(Adapter<?> adapter) {
        Adapter raw = adapter;
        row.removeAllViews();
        // Every item is created with view type 0 and bound at once. The support RecyclerView
        // creates only the visible items and recycles them.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = raw.onCreateViewHolder(row, 0);
            raw.onBindViewHolder(holder, i);
            holder.position = i;
            row.addView(holder.itemView);
            decorate(holder.itemView);
        }
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        for (int i = 0; i < row.getChildCount(); i++) {
            decorate(row.getChildAt(i));
        }
    }

    private void decorate(View item) {
        Rect sum = new Rect();
        for (ItemDecoration d : decorations) {
            Rect r = new Rect();
            d.getItemOffsets(r, item, this);
            sum.set(sum.left + r.left, sum.top + r.top, sum.right + r.right, sum.bottom + r.bottom);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
        lp.setMargins(sum.left, sum.top, sum.right, sum.bottom);
        item.setLayoutParams(lp);
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }
}
