package waao.application_2.wifi_debug;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("WiFi调试", ((Toolbar) main.findViewById(R.id.main_toolbar)).getTitle());
        assertEquals(View.VISIBLE, main.findViewById(R.id.client_cv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.server_cv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.client_rl).getVisibility());
        assertEquals("连接", ((TextView) main.findViewById(R.id.bt1)).getText().toString());
    }
}
