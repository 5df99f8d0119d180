/*
 * Passes 500 ms to AutoDecide_Vibrate, whose constructor makes the MainActivity.If_Vibrate check
 * and does the vibrating.
 */
package waao.application_2.wifi_debug;

import android.app.Activity;

/**
 * 长震动，仅在震动开关打开时
 */
class AutoDecide_LongVibrate {

    AutoDecide_LongVibrate(Activity activity) {
        new AutoDecide_Vibrate(activity, 500);
    }
}
