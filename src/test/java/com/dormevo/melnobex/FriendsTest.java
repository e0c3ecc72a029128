/*
 * Runs invitations between accounts that share one server: each account signs in in turn, and
 * newInstall wipes preferences and databases and restarts the application between them, so the
 * next sign-in behaves like another device while the server keeps accounts and invitations. The
 * friends screen is reached through the drawer, an invitation is sent by typing into the e-mail
 * field and pressing add, and list contents are read from RecyclerView rows only while their
 * section is visible. Toasts and lists are checked only after Launcher.settle has run.
 */
package com.dormevo.melnobex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.melnobex.ui.FriendsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Friends: invite, approve, the three lists (issue 15, job 1), two accounts against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Rule
    public final FreshInstall app = new FreshInstall();

    @Test
    public void inviteApproveBothSeeEachOtherInRecent() {
        // B signs in first only so that its account exists on the server when A invites it.
        FreshInstall.signIn("friends.b@gmail.com");
        newInstall(app);
        // A new account has nobody under recent; after a successful invite the field is emptied
        // and the address is listed under pending.
        FriendsFragment a = friends(FreshInstall.signIn("friends.a@gmail.com"));
        assertEquals(List.of(), emails(a.recentList, a.rootView.findViewById(R.id.llRecentFriends)));
        invite(a, "friends.b@gmail.com");
        assertEquals(a.getString(R.string.mailSent), ShadowToast.getTextOfLatestToast());
        assertEquals("", a.emailField.getText().toString());
        assertEquals(List.of("friends.b@gmail.com"), emails(a.pendingList, a.rootView.findViewById(R.id.llPendingFriends)));

        newInstall(app);
        // On B's side A's invitation is listed under recent, and the row's action button approves
        // it, answered by the msg_sort toast.
        FriendsFragment b = friends(FreshInstall.signIn("friends.b@gmail.com"));
        assertEquals(List.of("friends.a@gmail.com"), emails(b.recentList, b.rootView.findViewById(R.id.llRecentFriends)));
        b.recentList.getChildAt(0).findViewById(R.id.btnAction).performClick();
        Launcher.settle();
        assertEquals(b.getString(R.string.msg_sort), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("friends.a@gmail.com"), emails(b.recentList, b.rootView.findViewById(R.id.llRecentFriends)));

        newInstall(app);
        a = friends(FreshInstall.signIn("friends.a@gmail.com"));
        // Back on A the approval has moved B from pending to recent, so pending is empty.
        assertEquals(List.of("friends.b@gmail.com"), emails(a.recentList, a.rootView.findViewById(R.id.llRecentFriends)));
        assertEquals(List.of(), emails(a.pendingList, a.rootView.findViewById(R.id.llPendingFriends)));
    }

    @Test
    public void addressChecksAndInviteReplies() {
        // D signs in first so it has an account when C invites it later.
        FreshInstall.signIn("replies.d@gmail.com");
        newInstall(app);
        FriendsFragment c = friends(FreshInstall.signIn("replies.c@gmail.com"));
        // the screen's own checks: nothing is sent
        invite(c, "");
        // Three inputs the screen itself rejects before sending, each with its own error on the
        // layout: an empty field, text without a valid address form, and an address outside
        // gmail.com.
        assertEquals(c.getString(R.string.friend_add_message), c.emailLayout.getError().toString());
        invite(c, "replies.d at gmail");
        assertEquals(c.getString(R.string.invalid_email_address), c.emailLayout.getError().toString());
        invite(c, "replies.d@example.com");
        assertEquals(c.getString(R.string.friend_non_gmail), c.emailLayout.getError().toString());
        // Pending stays empty, which shows that none of the three rejected inputs reached the
        // server.
        assertEquals(List.of(), emails(c.pendingList, c.rootView.findViewById(R.id.llPendingFriends)));

        // no account yet: mail sent; asked again: the address is taken
        invite(c, "replies.e@gmail.com");
        assertNull(c.emailLayout.getError());
        assertEquals(c.getString(R.string.mailSent), ShadowToast.getTextOfLatestToast());
        invite(c, "replies.e@gmail.com");
        // A second invite to the same address, which has no account yet, is answered with
        // errorExistedEmail.
        assertEquals(c.getString(R.string.errorExistedEmail), ShadowToast.getTextOfLatestToast());
        // C also invites D, so D's invite back to C crosses an open invitation.
        invite(c, "replies.d@gmail.com");

        // D invites C, who invited D already: the confirm dialog's OK approves C's invitation
        newInstall(app);
        FriendsFragment d = friends(FreshInstall.signIn("replies.d@gmail.com"));
        invite(d, "replies.c@gmail.com");
        // An invite to someone who has already invited you opens a confirm dialog instead of
        // sending; OK approves the standing invitation.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        assertEquals(d.getString(R.string.msg_sort), ShadowToast.getTextOfLatestToast());
        newInstall(app);
        c = friends(FreshInstall.signIn("replies.c@gmail.com"));
        // For C, D is now under recent; E, who never signed in, stays pending.
        assertEquals(List.of("replies.d@gmail.com"), emails(c.recentList, c.rootView.findViewById(R.id.llRecentFriends)));
        assertEquals(List.of("replies.e@gmail.com"), emails(c.pendingList, c.rootView.findViewById(R.id.llPendingFriends)));
    }

    /** The friends screen, opened from the drawer, with its lists loaded. */
    static FriendsFragment friends(Activity main) {
        FriendActivity friends = (FriendActivity) Launcher.open(main, R.id.menuFriends);
        // The fragment lives in the activity's fragmentContainer.
        return (FriendsFragment) friends.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Types the address and presses the add button. */
    static void invite(FriendsFragment fragment, String email) {
        fragment.emailField.setText(email);
        fragment.rootView.findViewById(R.id.btnAdd).performClick();
        Launcher.settle();
    }

    /** The e-mails a list shows; none while its section is hidden. */
    private static List<String> emails(RecyclerView list, View section) {
        List<String> out = new ArrayList<>();
        // Visibility is part of the loop test, so a hidden section gives an empty list even if its
        // RecyclerView still holds children; only child views that are laid out are read.
        for (int i = 0; section.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.itemEmail)).getText().toString());
        }
        return out;
    }

    /**
     * Another device: the app's data (preferences, database) is gone, as on a fresh install; the
     * stand-in server keeps its accounts. The app starts again as in a new process.
     */
    static void newInstall(FreshInstall app) {
        // Runs the rule's teardown first so that singletons holding the old database, session and
        // receivers are dropped before the data goes.
        app.after();
        Context context = RuntimeEnvironment.getApplication();
        // commit writes at once, so the restarted app reads empty preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
        // Runs the application's onCreate again on the same object, so it rebuilds what after()
        // cleared, as at the start of a process.
        RuntimeEnvironment.getApplication().onCreate();
    }
}
