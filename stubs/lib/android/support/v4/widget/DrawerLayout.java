// Stand-in for the Android support library: DrawerLayout, a frame whose layout_gravity="start" child is shown only while open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
    }

    private View drawer;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity == Gravity.START) {
                drawer = getChildAt(i);
                drawer.setVisibility(GONE);
            }
        }
    }

    public boolean g(int gravity) {
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        show(true);
    }

    public void f(int gravity) {
        show(false);
    }

    private void show(boolean open) {
        if (drawer != null) {
            drawer.setVisibility(open ? VISIBLE : GONE);
            drawer.bringToFront();
        }
    }

    public void setDrawerListener(DrawerListener listener) {
    }
}
