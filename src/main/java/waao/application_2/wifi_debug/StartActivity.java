/*
 * Launches app screens from a Context held in a static field, so the constructor must run before
 * any action_ method, and the newest construction decides the launching context.
 */
package waao.application_2.wifi_debug;

import android.content.Context;
import android.content.Intent;

class StartActivity {

    private static Context context;

    StartActivity(Context c) {
        context = c;
    }

    static void action_StartMainActivity() {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    static void action_StartHowToUseActivity() {
        context.startActivity(new Intent(context, HowToUse_Activity.class));
    }

    static void action_StartCheckWiFiInfoActivity() {
        context.startActivity(new Intent(context, CheckWiFiInfoActivity.class));
    }

    static void action_StartFeedbackActivity() {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    static void action_StartChooceLinkInfoActivity(int Mode) {
        Intent intent = new Intent(context, ChooceLinkInfoActivity.class);
        // The mode travels as an int extra under "Mode".
        intent.putExtra("Mode", Mode);
        context.startActivity(intent);
    }

    static void action_StartWriteLinkInfoActivity(int Mode) {
        Intent intent = new Intent(context, WriteLinkInfoActivity.class);
        intent.putExtra("Mode", Mode);
        context.startActivity(intent);
    }

    static void action_StartRecyclerViewActivity(String MODE, String port) {
        Intent intent = new Intent(context, RecyclerviewChatting.class);
        // The key is the text of a resource id number, matching the key RecyclerviewChatting
        // reads. The port string is only used there in server mode.
        intent.putExtra(String.valueOf(R.string.Working_Mode), MODE);
        intent.putExtra("Port", port);
        context.startActivity(intent);
    }
}
