/*
 * Adds nothing to MyContentLinearLayoutManager. Its constructor passes orientation and
 * reverseLayout straight through, so the two managers lay out alike.
 */
package waao.application_2.wifi_debug;

import android.content.Context;

/**
 * 聊天列表的布局管理器，与MyContentLinearLayoutManager一样捕获布局时的Inconsistency异常
 */
class WrapContentLinearLayoutManager extends MyContentLinearLayoutManager {

    WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
