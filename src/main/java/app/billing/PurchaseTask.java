package app.billing;

import android.text.TextUtils;

import app.locale.finance.DebugLog;

import com.dormevo.melnobex.PurchaseActivity;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzco;

// Invented names of library classes that only the decompiled code below uses; they stay out of the build.
/*
import h1.n_2;
*/

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/*
import l.k_2;
import l.m_2;
*/

/**
 * Runs one of two unrelated actions chosen by kind. Kind 0 launches a billing flow: target is a
 * BillingManager, key the SKU to buy, extra the SKU being replaced (or null), and context a
 * PurchaseActivity. Any other kind handles a popup menu item.
 */
public final class PurchaseTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object key;
    public final Object context;

    public PurchaseTask(Object target, Object extra, Object key, Object context, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.key = key;
        this.context = context;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object context = this.context;
        Object extra = this.extra;
        Object key = this.key;
        Object target = this.target;
        int i = 0;
        switch (kind) {
            case 0: {
                // Launches the billing flow for the SKU in key; extra holds the old SKU to replace
                BillingManager billingManager = (BillingManager) target;
                Objects.toString(billingManager.skuDetailsMap);
                System.currentTimeMillis();
                int level = DebugLog.level;
                BillingFlowParams.Builder build = BillingFlowParams.newBuilder();
                // Decompiled Play Billing internals (the defaults BillingFlowParams.Builder sets itself); they stay out of the build.
                /*
                build.b = 0;
                build.a = true;
                */
                HashMap hashMap = billingManager.skuDetailsMap;
                String sku = (String) key;
                SkuDetails skuDetails = (SkuDetails) hashMap.get(sku);
                ArrayList arrayList = new ArrayList<>();
                arrayList.add(skuDetails);
                String oldSku = (String) extra;
                // The replacement parameters are built only when an old SKU is given and differs
                // from the new one. Otherwise build keeps b = 0 and has no token.
                if (oldSku != null && !oldSku.equals(sku)) {
                    ArrayList purchases = billingManager.purchases;
                    Purchase purchase = null;
                    if (purchases != null) {
                        int purchaseCount = purchases.size();
                        search:
                        for (int p = 0; p < purchaseCount; p++) {
                            Purchase candidate = (Purchase) purchases.get(p);
                            ArrayList skus = candidate.getSkus();
                            int skuCount = skus.size();
                            for (int s = 0; s < skuCount; s++) {
                                // Matching is by substring, so a purchase matches when any of its
                                // SKUs appears inside oldSku. The first matching purchase wins.
                                if (oldSku.contains((String) skus.get(s))) {
                                    purchase = candidate;
                                    break search;
                                }
                            }
                        }
                    }
                    String oldToken = purchase.getPurchaseToken();
                    // The external transaction id is always null here, so noExternalId is always
                    // true. The first throw can never fire, and the second fires only when the old
                    // purchase token is empty.
                    boolean hasOldToken = !(TextUtils.isEmpty(oldToken) && TextUtils.isEmpty(null));
                    boolean noExternalId = TextUtils.isEmpty(null);
                    if (hasOldToken && !noExternalId) {
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    }
                    if (!hasOldToken && noExternalId) {
                        throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                    }
                    BillingFlowParams.SubscriptionUpdateParams.Builder updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder();
                    updateParams.setOldPurchaseToken(oldToken);
                    updateParams.setSubscriptionReplacementMode(1);
                    build.setSubscriptionUpdateParams(updateParams.build());
                    // Decompiled Play Billing internals (setSubscriptionUpdateParams copying the params into the builder); they stay out of the build.
                    /*
                    build.c = updateParams.b;
                    build.b = updateParams.a;
                    */
                }
                // Decompiled Play Billing internals (BillingFlowParams.Builder.build(): its checks and the assembly of the params); build.build() below does this, so they stay out of the build.
                /*
                // arrayList always holds exactly one entry here, so isEmpty is false. A SKU
                // missing from skuDetailsMap shows up instead as a null entry and is rejected just
                // below.
                boolean isEmpty = arrayList.isEmpty();
                if (isEmpty) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                if (isEmpty) {
                    new n_2();
                    throw null;
                }
                if (arrayList.contains(null)) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
                // These checks run only for two or more SKUs. Any pair in which either side is of
                // type "play_pass_subs" is exempt from both the same-type and the same-package
                // rule.
                if (arrayList.size() > 1) {
                    SkuDetails first = (SkuDetails) arrayList.get(0);
                    String type = first.a();
                    int size = arrayList.size();
                    for (i = 0; i < size; i++) {
                        SkuDetails skuDetails2 = (SkuDetails) arrayList.get(i);
                        if (!type.equals("play_pass_subs") && !skuDetails2.a().equals("play_pass_subs")
                                && !type.equals(skuDetails2.a())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String packageName = first.b.optString("packageName");
                    int size2 = arrayList.size();
                    for (i = 0; i < size2; i++) {
                        SkuDetails skuDetails3 = (SkuDetails) arrayList.get(i);
                        if (!type.equals("play_pass_subs") && !skuDetails3.a().equals("play_pass_subs")
                                && !packageName.equals(skuDetails3.b.optString("packageName"))) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                h1.e_2 build2 = new h1.e_2();
                // build2.a is true when the first SKU's JSON has a non-empty packageName. When it
                // is true, the missing-token check below is skipped.
                build2.a = !isEmpty && !((SkuDetails) arrayList.get(0)).b.optString("packageName").isEmpty();
                boolean hasToken = !(TextUtils.isEmpty((String) build.c) && TextUtils.isEmpty(null));
                boolean noExternal = TextUtils.isEmpty(null);
                if (hasToken && !noExternal) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                // With no external id, this throws only when build2.a is false and build.c holds
                // no token.
                if (!build.a && !hasToken && noExternal) {
                    throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                }
                h1.d_2 subscriptionUpdate = new h1.d_2();
                subscriptionUpdate.b = (String) build.c;
                subscriptionUpdate.a = build.b;
                build2.b = subscriptionUpdate;
                build2.d = new ArrayList<>(arrayList);
                build2.c = zzco.zzl();
                */
                build.setSkuDetails(skuDetails);
                // context must be a PurchaseActivity, or the cast throws before the flow is
                // launched.
                int responseCode = billingManager.billingClient.launchBillingFlow((PurchaseActivity) context, build.build()).getResponseCode();
                int levelAfter = DebugLog.level;
                return;
            }
            // Decompiled AppCompat internals (a cascading popup menu's item action): they need obfuscated library members, so they stay out of the build.
            /*
            default: {
                l.e_2 popup = (l.e_2) ((a0.a_2) target).b;
                m_2 menuItem = (m_2) key;
                l.d_2 menuInfo = (l.d_2) extra;
                if (menuInfo != null) {
                    // C is true only for the duration of the c(false) call and is reset to false
                    // right after it.
                    popup.C = true;
                    menuInfo.b.c(false);
                    popup.C = false;
                }
                // Only enabled items that have a submenu are forwarded to q.
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    ((k_2) context).q(menuItem, null, 4);
                }
                return;
            }
            */
        }
    }
}
