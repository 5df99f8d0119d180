/*
 * Runnables that each set a color resource as the background of one of MainActivity's two static
 * buttons. The two subclasses only fix the color, green or red, and keep the mode they are given.
 * Changing a view's background must run on Android's UI thread, so callers have to post these
 * there.
 */
package waao.application_2.wifi_debug;

/**
 * 连接状态指示：按模式为MainActivity的按钮着色，连接时红色，未连接时绿色
 */
class ChangeUI {

    private static class ChangeButtonBackground implements Runnable {
        private int mode;
        private int color;

        ChangeButtonBackground(int MODE, int color) {
            mode = MODE;
            this.color = color;
        }

        /**
         * The button is read from MainActivity when run() executes, not when the runnable is
         * built. Any mode other than R.string.Mode_client, including an unknown one, selects bt2.
         */
        @Override
        public void run() {
            (mode == R.string.Mode_client ? MainActivity.bt1 : MainActivity.bt2).setBackgroundResource(color);
        }
    }

    static class ChangeButtonBackgroundToGreen_Thread extends ChangeButtonBackground {
        ChangeButtonBackgroundToGreen_Thread(int MODE) {
            super(MODE, R.color.colorGreen);
        }
    }

    static class ChangeButtonBackgroundToRed_Thread extends ChangeButtonBackground {
        ChangeButtonBackgroundToRed_Thread(int MODE) {
            super(MODE, R.color.colorRed);
        }
    }
}
