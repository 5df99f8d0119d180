/*
 * Both constructors end in the two-argument one, and the one-argument form passes 50 ms.
 * MainActivity.If_Vibrate is read at each call, so a change to the switch applies to the very next
 * vibration.
 */
package waao.application_2.wifi_debug;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 短震动，仅在震动开关打开时
 */
class AutoDecide_Vibrate {

    AutoDecide_Vibrate(Activity activity) {
        this(activity, 50);
    }

    AutoDecide_Vibrate(Activity activity, long milliseconds) {
        if (MainActivity.If_Vibrate) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
        }
    }
}
