/*
 * Abstract binding base used by the data binding library for the main layout. A concrete subclass
 * finds the views in the inflated layout, passes them to the constructor and implements
 * setMainConnect. Every view field is final and set exactly once, so a binding always refers to
 * the views of one inflation. An activity that is recreated and inflates again needs a new binding
 * object.
 */
package waao.application_2.wifi_debug.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import waao.application_2.wifi_debug.MyViewModel;

/**
 * Binding base for the main layout: one field per view with an id, and the mainConnect variable.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    /**
     * bt1 is also the button that ClientTest taps to connect and disconnect, and whose background
     * ChangeUI colors.
     */
    public final Button bt1;
    public final RelativeLayout connectionBtRl;
    public final TextView connectionStatus;
    public final Button disconnect;
    public final EditText etIp;
    public final EditText etPort;
    public final RelativeLayout ipEtRl;
    public final LinearLayout ll1;
    public final RelativeLayout portEtRl;
    public final RelativeLayout rememberNameChecked;
    public final ImageButton sendButton;
    /**
     * switch1 is the control that ClientTest taps to turn vibration on and off.
     */
    public final Switch switch1;
    public final Toolbar tb1;
    public final ImageView vibrateIv;
    public final RelativeLayout vibrateRl;

    /**
     * Holds the MyViewModel passed to setMainConnect. It is protected so that the implementing
     * subclass can store it and use it in the layout's binding expressions.
     */
    protected MyViewModel mMainConnect;

    protected ActivityMainBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                  Button bt1, RelativeLayout connectionBtRl, TextView connectionStatus,
                                  Button disconnect, EditText etIp, EditText etPort, RelativeLayout ipEtRl,
                                  LinearLayout ll1, RelativeLayout portEtRl, RelativeLayout rememberNameChecked,
                                  ImageButton sendButton, Switch switch1, Toolbar tb1, ImageView vibrateIv,
                                  RelativeLayout vibrateRl) {
        // localFieldCount is the number of observable fields that ViewDataBinding tracks for this
        // layout, and it must be passed before any view is assigned.
        super(bindingComponent, root, localFieldCount);
        this.bt1 = bt1;
        this.connectionBtRl = connectionBtRl;
        this.connectionStatus = connectionStatus;
        this.disconnect = disconnect;
        this.etIp = etIp;
        this.etPort = etPort;
        this.ipEtRl = ipEtRl;
        this.ll1 = ll1;
        this.portEtRl = portEtRl;
        this.rememberNameChecked = rememberNameChecked;
        this.sendButton = sendButton;
        this.switch1 = switch1;
        this.tb1 = tb1;
        this.vibrateIv = vibrateIv;
        this.vibrateRl = vibrateRl;
    }

    /**
     * Implementations store the model in mMainConnect and refresh the bound views.
     */
    public abstract void setMainConnect(MyViewModel MainConnect);
}
