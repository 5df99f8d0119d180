/*
 * LinearLayoutManager whose layout pass survives an IndexOutOfBoundsException thrown by
 * RecyclerView. WrapContentLinearLayoutManager inherits this behaviour unchanged.
 */
package waao.application_2.wifi_debug;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表会在通知适配器之前改变，布局时捕获RecyclerView的Inconsistency异常
 */
class MyContentLinearLayoutManager extends LinearLayoutManager {

    MyContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If the exception is thrown, it is printed and dropped, so that layout pass ends early
        // instead of crashing the app.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
