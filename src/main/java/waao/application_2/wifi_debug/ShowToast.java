/*
 * The constructor is the whole action: it posts a LENGTH_SHORT toast and keeps no state.
 */
package waao.application_2.wifi_debug;

import android.app.Activity;
import android.widget.Toast;

/**
 * 显示提示；工作线程也会调用，所以转到UI线程显示
 */
class ShowToast {

    ShowToast(Activity activity, String text) {
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }
}
