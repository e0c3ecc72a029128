/*
 * Handles the negative button of the same MessageDialog as the store button: it asks the settings
 * fragment's billing manager to load again.
 */
package app.dialog;

import android.view.View;

import app.melnobex.sync.MelnobexTask;
import app.melnobex.ui.SettingCallback;
import app.melnobex.ui.SettingFragment;

import callbacks.DialogCallback;

public final class RestorePurchaseClickListener implements View.OnClickListener {
    public final DialogShowListener owner;

    public RestorePurchaseClickListener(DialogShowListener dialogShowListener) {
        this.owner = dialogShowListener;
    }

    @Override
    public void onClick(View view) {
        MessageDialog messageDialog = (MessageDialog) this.owner.dialog;
        DialogCallback dialogCallback = (DialogCallback) messageDialog.view;
        if (dialogCallback != null) {
            SettingFragment settingFragment = ((SettingCallback) ((MelnobexTask) dialogCallback.target).owner).owner;
            // The load reports back through a SettingCallback of kind 6, bound to the same
            // fragment.
            settingFragment.billingManager.load(new SettingCallback(settingFragment, 6));
            messageDialog.dismissDialog();
        }
    }
}
