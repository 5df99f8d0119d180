/*
 * Connects to a server on a background thread, because the Socket constructor blocks until it
 * connects or fails. On success it stores the socket, sets If_FinishClient, gives feedback and
 * opens the chat screen in client mode. An IOException, or an IllegalArgumentException such as a
 * port outside 0 to 65535, clears Status_client and shows a failure toast.
 */
package waao.application_2.wifi_debug;

import android.app.Activity;

import java.io.IOException;
import java.net.Socket;

public class Thread_Connect2Net implements Runnable {

    private Activity activity;
    private String ip_string;
    private int port_int;

    Thread_Connect2Net(Activity activity, String ip, int port) {
        this.activity = activity;
        this.ip_string = ip;
        this.port_int = port;
    }

    @Override
    public void run() {
        try {
            MainActivity.socket = new Socket(ip_string, port_int);
            // Set before the chat screen starts, because its client receive loop runs only while
            // this flag is true.
            MainActivity.myViewModel.If_FinishClient = true;
            new ShowToast(activity, "连接成功");
            activity.runOnUiThread(new ChangeUI.ChangeButtonBackgroundToRed_Thread(R.string.Mode_client));
            new AutoDecide_LongVibrate(activity);
            new StartActivity(activity);
            // The port is null because the chat screen uses its port only in server mode.
            StartActivity.action_StartRecyclerViewActivity(String.valueOf(R.string.Mode_client), null);
        } catch (IOException | IllegalArgumentException e) {
            MainActivity.myViewModel.Status_client = false;
            new ShowToast(activity, "连接失败");
            e.printStackTrace();
        }
    }
}
