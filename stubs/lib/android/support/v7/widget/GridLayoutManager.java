// Stand-in for the Android support library: GridLayoutManager, span items to a row.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    final int span;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        span = spanCount;
    }
}
