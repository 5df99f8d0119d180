/*
 * Checks the generated main-screen binding on its own, without an activity: the layout is inflated
 * with no parent and handed to the binding with a null binding component. Each binding field must
 * be the very view the layout holds under its id. setVariable must take the view model for
 * variable id 1, store it in mMainConnect and report true, while id 2 is refused and leaves that
 * field as it was.
 */
package waao.application_2.wifi_debug.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import waao.application_2.wifi_debug.MyViewModel;
import waao.application_2.wifi_debug.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainBindingImplTest {

    @Test
    public void bindsTheViewsAndTheMainConnectVariable() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_main, null);
        ActivityMainBindingImpl binding = new ActivityMainBindingImpl(null, root);
        View[] fields = {binding.tb1, binding.ll1, binding.sendButton, binding.connectionStatus, binding.ipEtRl,
                binding.etIp, binding.portEtRl, binding.etPort, binding.rememberNameChecked, binding.vibrateRl,
                binding.vibrateIv, binding.switch1, binding.connectionBtRl, binding.bt1, binding.disconnect};
        int[] ids = {R.id.tb_1, R.id.ll_1, R.id.send_button, R.id.connection_status, R.id.ip_et_rl, R.id.et_ip,
                R.id.port_et_rl, R.id.et_port, R.id.remember_name_checked, R.id.vibrate_rl, R.id.vibrate_iv,
                R.id.switch1, R.id.connection_bt_rl, R.id.bt1, R.id.disconnect};
        // The two arrays pair up by index, so a field added to one needs its id at the same place
        // in the other.
        for (int i = 0; i < ids.length; i++) {
            assertSame(root.findViewById(ids[i]), fields[i]);
        }
        MyViewModel viewModel = new MyViewModel();
        assertTrue(binding.setVariable(1, viewModel));
        assertSame(viewModel, binding.mMainConnect);
        assertFalse(binding.setVariable(2, viewModel));
        assertEquals(viewModel, binding.mMainConnect);
    }
}
