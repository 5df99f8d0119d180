/*
 * Closes a connection on a background thread, with the branch chosen by a resource-id mode. Client
 * mode closes the socket and the shared streams, shows a toast, turns the button green on the UI
 * thread, and clears If_FinishClient so the chat receive loop stops at its next check. Server mode
 * closes the given socket only when Status_server is true, and otherwise asks the user to start
 * the server first.
 */
package waao.application_2.wifi_debug;

import android.app.Activity;

import java.io.IOException;
import java.net.Socket;

public class Thread_CloseConnection implements Runnable {

    private Activity activity;
    private int mode;
    private Socket socket;

    Thread_CloseConnection(Activity activity, Socket socket, int MODE) {
        this.activity = activity;
        this.socket = socket;
        this.mode = MODE;
    }

    @Override
    public void run() {
        switch (mode) {
            case R.string.Mode_client:
                try {
                    socket.close();
                    MainActivity.in.close();
                    MainActivity.out.close();
                    new ShowToast(activity, "连接已断开");
                    activity.runOnUiThread(new ChangeUI.ChangeButtonBackgroundToGreen_Thread(R.string.Mode_client));
                    MainActivity.myViewModel.If_FinishClient = false;
                } catch (IOException e) {
                    new ShowToast(activity, "发生错误");
                    e.printStackTrace();
                }
                break;
            case R.string.Mode_server:
                try {
                    if (MainActivity.myViewModel.Status_server) {
                        socket.close();
                        new ShowToast(activity, "已关闭");
                    } else {
                        new ShowToast(activity, "请先开启");
                    }
                } catch (IOException e) {
                    new ShowToast(activity, "发生错误");
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Cleared after every branch, including client mode and failures, so a server receive loop
        // ends at its next check.
        MainActivity.myViewModel.Status_server = false;
    }
}
