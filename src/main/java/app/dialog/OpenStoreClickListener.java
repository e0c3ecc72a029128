/*
 * Handles the positive button of a MessageDialog shown with the default DialogShowListener kind.
 * It opens the store app, or the store's account web page when that app has no launch intent.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.melnobex.sync.MelnobexTask;
import app.melnobex.ui.SettingCallback;
import app.melnobex.ui.SettingFragment;

import callbacks.DialogCallback;

public final class OpenStoreClickListener implements View.OnClickListener {
    public final DialogShowListener owner;

    public OpenStoreClickListener(DialogShowListener dialogShowListener) {
        this.owner = dialogShowListener;
    }

    @Override
    public void onClick(View view) {
        DialogShowListener dialogShowListener = this.owner;
        MessageDialog messageDialog = (MessageDialog) dialogShowListener.dialog;
        // In this use, MessageDialog's view field holds a DialogCallback. The activity is then
        // reached through a chain: the target is a MelnobexTask, whose owner is a SettingCallback,
        // whose owner is the SettingFragment.
        DialogCallback dialogCallback = (DialogCallback) messageDialog.view;
        if (dialogCallback != null) {
            MelnobexTask task = (MelnobexTask) dialogCallback.target;
            SettingCallback settingCallback = (SettingCallback) task.owner;
            SettingCallback settingCallback2 = (SettingCallback) task.owner;
            SettingFragment fragment = settingCallback.owner;
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // activity. In that case the web page is opened instead.
            Intent launchIntentForPackage = fragment.settingActivity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            if (launchIntentForPackage != null) {
                settingCallback2.owner.settingActivity.startActivity(launchIntentForPackage);
            } else {
                settingCallback2.owner.settingActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account")));
            }
            ((MessageDialog) dialogShowListener.dialog).dismissDialog();
        }
    }
}
