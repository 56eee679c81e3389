// Stand-in for the support-library layout manager: the RecyclerView stand-in is always one horizontal row.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
