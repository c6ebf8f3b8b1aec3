package com.syvotia.mmtp.view.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.framework.widget.BottomBar;
import com.syvotia.mmtp.view.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The steps the mine tests share: the mine tab, taps by text, results handed back, toasts. */
final class MineSteps {

    private MineSteps() {
    }

    /** Selects the "我的" tab and waits until its profile has loaded. */
    static MineFragment mine(MainActivity main) throws Exception {
        ((BottomBar) main.findViewById(R.id.bottom_bar)).getItem(4).performClick();
        // Runs the pending fragment transaction, so the fragment can be found below.
        Host.idle();
        MineFragment mine = null;
        // If several are found, the last MineFragment wins. If none is found, mine stays null and
        // getView throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        View root = mine.getView();
        TextView user = root.findViewById(R.id.mine_up).findViewById(R.id.tv_name);
        TextView manager = root.findViewById(R.id.manager_up).findViewById(R.id.tv_name);
        // Which name field fills depends on the role: the user block or the manager block.
        Host.waitFor("the profile", () -> user.length() > 0 || manager.length() > 0);
        return mine;
    }

    static boolean shows(View root, String text) {
        return Host.texts(root).contains(text);
    }

    /** The visible view that shows exactly this text. */
    static View find(View view, String text) {
        // Hidden views are skipped together with their children, so an invisible label is never
        // tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only exact text matches. A label that merely contains the text does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button of the dialog in front. */
    static void tapDialog(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Throws a NullPointerException if no visible button shows this text.
        find(dialog.getWindow().getDecorView(), button).performClick();
        Host.idle();
    }

    /** Waits for the list row that shows the text. */
    static View waitForRow(RecyclerView list, String text) throws Exception {
        Host.waitFor("the row " + text, () -> row(list, text) != null);
        // Looks the row up again because the wait's lambda cannot return it.
        return row(list, text);
    }

    static void tapRow(RecyclerView list, String text) throws Exception {
        waitForRow(list, text).performClick();
        Host.idle();
    }

    static View row(RecyclerView list, String text) {
        // Only rows laid out by the RecyclerView are searched, so a row scrolled out of view is
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                // Returns the whole row, so callers can reach its other views, such as iv_rename.
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The activity the app started for a result, not yet shown. */
    static Intent started() {
        // Idles so that pending starts are recorded. Each call consumes one started intent and
        // returns null when none is left.
        Host.idle();
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    /** Hands the finished child's result back to the activity that started it for one. */
    static void returnResult(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        // The child's own intent is the one the parent started, and receiveResult matches the
        // result by it.
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Host.idle();
    }

    /** What the picture picker or the camera returns: one photo taken, saved as a small PNG. */
    static Intent photo(String name) throws Exception {
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(Host.picked(name))));
    }

    static void waitForToast(String text) throws Exception {
        // Only the latest toast counts, and its text must match exactly.
        Host.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
