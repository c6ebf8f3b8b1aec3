package com.syvotia.mmtp.view.server;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.framework.widget.BottomBar;
import com.syvotia.mmtp.view.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Steps on the service tab's screens shared by its tests: finding texts, rows and dialog buttons. */
public final class ServiceUi {

    /** Logs in with the phone, waits for the IM login and opens the service tab. */
    public static MainActivity serviceTab(String phone) throws Exception {
        MainActivity main = Host.login(phone);
        // This waits for both the SDK's own login and the IM server's online state, so messages
        // sent next reach the account.
        Host.waitFor("IM login", () -> SDKApp.app().is_logined()
                && Host.im.isOnline(Host.im.imUserIdFor(Account.userId)));
        ((BottomBar) main.findViewById(R.id.bottom_bar)).getItem(3).performClick();
        // Idle so the tab switch has run before a test looks for its views.
        Host.idle();
        return main;
    }

    /** The visible text view under root whose text contains the given text, or null. */
    public static TextView find(View root, String text) {
        return find(root, text, false);
    }

    private static TextView find(View root, String text, boolean whole) {
        // A hidden view and everything it holds never match, so rows left invisible are not found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = root instanceof TextView ? ((TextView) root).getText().toString() : null;
        // Whole-text matching is for dialog buttons, so 确定 does not match a longer text containing
        // it.
        if (shown != null && (whole ? shown.equals(text) : shown.contains(text))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, whole);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    public static View row(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no row shows " + text + " in" + Host.texts(root));
        }
        // Climbs to the child of the nearest RecyclerView, so the text must lie inside one.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the button of the showing dialog that has it (a request's loading dialog may have come later). */
    public static void tapInDialog(String button) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest dialog first, and only those still showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView found = shown.get(i).isShowing() ? find(shown.get(i).getWindow().getDecorView(), button, true) : null;
            if (found != null) {
                found.performClick();
                Host.idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + button);
    }
}
