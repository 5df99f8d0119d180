package waao.application_2.wifi_debug;

import android.widget.Button;

/**
 * 连接状态指示：按模式为MainActivity的按钮着色，连接时红色，未连接时绿色
 */
class ChangeUI {

    private static Button ButtonOf(int mode) {
        return mode == R.string.Mode_client ? MainActivity.bt1 : MainActivity.bt2;
    }

    static class ChangeButtonBackgroundToGreen_Thread implements Runnable {
        private int mode;

        ChangeButtonBackgroundToGreen_Thread(int MODE) {
            mode = MODE;
        }

        @Override
        public void run() {
            ButtonOf(mode).setBackgroundResource(R.color.colorGreen);
        }
    }

    static class ChangeButtonBackgroundToRed_Thread implements Runnable {
        private int mode;

        ChangeButtonBackgroundToRed_Thread(int MODE) {
            mode = MODE;
        }

        @Override
        public void run() {
            ButtonOf(mode).setBackgroundResource(R.color.colorRed);
        }
    }
}
