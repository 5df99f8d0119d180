/*
 * Binds the main layout's views for data binding: a static table gives each view ID a slot in the
 * array that mapBindings fills, and the constructor hands those slots to the ActivityMainBinding
 * superclass. Only the MainConnect view model (binding variable 1) can be set, and no expression
 * reads it, so executeBindings merely clears the dirty flags that invalidateAll sets.
 */
package waao.application_2.wifi_debug.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import waao.application_2.wifi_debug.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 15 index the bindings array; slot 0 is the root RelativeLayout, which is why 16
     * slots are requested below.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tb_1, 1);
        sViewsWithIds.put(R.id.ll_1, 2);
        sViewsWithIds.put(R.id.send_button, 3);
        sViewsWithIds.put(R.id.connection_status, 4);
        sViewsWithIds.put(R.id.ip_et_rl, 5);
        sViewsWithIds.put(R.id.et_ip, 6);
        sViewsWithIds.put(R.id.port_et_rl, 7);
        sViewsWithIds.put(R.id.et_port, 8);
        sViewsWithIds.put(R.id.remember_name_checked, 9);
        sViewsWithIds.put(R.id.vibrate_rl, 10);
        sViewsWithIds.put(R.id.vibrate_iv, 11);
        sViewsWithIds.put(R.id.switch1, 12);
        sViewsWithIds.put(R.id.connection_bt_rl, 13);
        sViewsWithIds.put(R.id.bt1, 14);
        sViewsWithIds.put(R.id.disconnect, 15);
    }
    private final android.widget.RelativeLayout mboundView0;

    public ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view tree and returns the views placed at the slots given in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; the views follow the superclass parameter
        // order rather than slot order, so slot 14 (bt1) comes first, and each cast must match
        // that view's type in the layout.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[15]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.Switch) bindings[12]
            , (android.widget.Toolbar) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable ID 1 is recognised; any other ID returns false to tell the caller the
        // variable is not in this layout.
        if (1 == variableId) {
            setMainConnect((waao.application_2.wifi_debug.MyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainConnect(waao.application_2.wifi_debug.MyViewModel MainConnect) {
        // Stored without marking anything dirty, since no binding expression reads it.
        this.mMainConnect = MainConnect;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset under the lock so changes arriving during a pass wait for
            // the next one; here the copy is not otherwise used.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Every bit is set until the constructor's invalidateAll replaces it with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
