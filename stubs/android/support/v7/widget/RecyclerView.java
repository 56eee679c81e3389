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

    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(a<?> adapter) {
        a raw = adapter;
        row.removeAllViews();
        for (int i = 0; i < adapter.a(); i++) {
            w holder = raw.a(row, 0);
            raw.a(holder, i);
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

    public abstract static class a<VH extends w> {
        public abstract int a();

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);
    }

    public abstract static class Adapter<VH extends ViewHolder> extends a<VH> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        @Override
        public final int a() {
            return getItemCount();
        }

        @Override
        public final VH a(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        @Override
        public final void a(VH holder, int position) {
            onBindViewHolder(holder, position);
        }
    }

    public abstract static class w {
        public final View itemView;
        private int position = -1;

        public w(View itemView) {
            this.itemView = itemView;
        }

        public final int e() {
            return position;
        }
    }

    public abstract static class ViewHolder extends w {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
