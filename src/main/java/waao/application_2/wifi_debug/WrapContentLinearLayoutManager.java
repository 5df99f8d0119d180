package waao.application_2.wifi_debug;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class WrapContentLinearLayoutManager extends LinearLayoutManager {

    WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
