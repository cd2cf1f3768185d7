/*
 * Robolectric tests of the main screen, MainActivity. They cover the tabs and pager staying in
 * step, the add button showing only on the first page, the title and its edit dialog, a one-time
 * hint over the title, the settings menu item, and the storage-permission check before AddProfile
 * opens. Each test gets a MainActivity from home() and works its views directly. Tests idle the
 * main looper after each action, so that posted work has run before anything is asserted: tab
 * changes, the delayed hint and dialog dismissal.
 */
package com.zenrilia.fakeconversationprank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenrilia.fakeconversationprank.editpage.AddProfile;
import com.zenrilia.fakeconversationprank.fragmentdir.CallFragment;
import com.zenrilia.fakeconversationprank.fragmentdir.StatusFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class HomeTest extends AppTest {

    /**
     * Looks the title view up again on every call instead of holding it, so the same helper works
     * for any MainActivity, including a second one made later in the same test.
     */
    TextView title(MainActivity main) {
        return main.findViewById(R.id.Textview);
    }

    @Test
    public void homeShowsThreeTabsThatMoveThePagerAndTheAddButtonOnlyOnConversation() {
        MainActivity main = home();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.Viewpager);
        View fab = main.findViewById(R.id.fab);
        // The tab count and the adapter count are both checked against 3, so each tab has exactly
        // one page behind it.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Conversation", tabs.getTabAt(0).getText().toString());
        assertEquals("Status", tabs.getTabAt(1).getText().toString());
        assertEquals("Calls", tabs.getTabAt(2).getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Fake Chat", title(main).getText().toString());
        Toolbar toolbar = main.findViewById(R.id.Toolbar);
        // The condition below passes for anything that is not a TextView, for a hidden TextView
        // and for the title itself, so the only way to fail is a second visible text in the
        // toolbar next to the title.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            assertTrue(!(child instanceof TextView) || !child.isShown() || child == title(main));
        }

        // Selecting a tab only posts the page change; idling the looper lets the pager and the
        // listeners run before getCurrentItem and the add button are read.
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        // On the Calls page (index 2) the add button must be hidden.
        assertFalse(fab.isShown());

        // Moves the pager rather than the tab this time, so together with the step above the sync
        // is checked in both directions, and the add button comes back on page 0.
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(fab.isShown());
    }

    @Test
    public void firstStartHintPointsAtTheTitleOnceAndItsTapOpensTheTitleEditor() {
        MainActivity main = home();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The child count before the hint is the baseline; after 200 ms of idling exactly one
        // overlay must have been appended, and it sits at index before.
        int before = decor.getChildCount();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(before + 1, decor.getChildCount());
        View hint = decor.getChildAt(before);

        // Tapping the overlay removes it, bringing the count back to before, and opens the same
        // title editor that tapping the title opens, recognised by its Edittext_Title field.
        hint.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, decor.getChildCount());
        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        assertNotNull(editor.findViewById(R.id.Edittext_Title));

        // A second MainActivity in the same test gets no overlay even after 500 ms, longer than
        // the first wait, so the once-only flag outlives the first activity.
        MainActivity again = home();
        ViewGroup againDecor = (ViewGroup) again.getWindow().getDecorView();
        int count = againDecor.getChildCount();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(count, againDecor.getChildCount());
    }

    @Test
    public void titleEditorSavesOnOkAndKeepsTheOldTitleOnCancel() {
        MainActivity main = home();
        title(main).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.Edittext_Title);
        // The editor opens filled with the current title, here the default "Fake Chat".
        assertEquals("Fake Chat", field.getText().toString());
        field.setText("Best Friends");
        dialog.findViewById(R.id.Button_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Best Friends", title(main).getText().toString());

        // The second pass types a new value and cancels; the title must keep the value saved by
        // OK.
        title(main).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Edittext_Title)).setText("Other");
        dialog.findViewById(R.id.Button_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Best Friends", title(main).getText().toString());
        // A fresh MainActivity shows the saved title too, so OK stores it beyond the one view.
        assertEquals("Best Friends", title(home()).getText().toString());
    }

    @Test
    public void settingsMenuItemIsThereAndConsumed() {
        MainActivity main = home();
        // Idles first so that any posted menu creation has run before the toolbar menu is
        // searched.
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = main.findViewById(R.id.Toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_settings));
        // clickMenuItem returns true only when the activity reports the item as handled.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
    }

    @Test
    public void addButtonWithStoragePermissionsOpensAddProfileAndClosesHome() {
        // Storage is granted before the activity starts, so the add button goes straight on
        // instead of asking for permissions.
        grantStorage();
        MainActivity main = home();
        main.findViewById(R.id.fab).performClick();
        // next checks that AddProfile was the activity started from main, and home is then
        // finishing.
        next(main, AddProfile.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void addButtonWithoutAPermissionAsksForBothUnder857() {
        // Only READ_EXTERNAL_STORAGE is granted and WRITE is missing, which is enough to block the
        // add button.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = home();
        main.findViewById(R.id.fab).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Info", shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.Permisson_info), shadowOf(dialog).getMessage().toString());

        // Declining the Info dialog closes it and makes no permission request at all.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getLastRequestedPermission());

        main.findViewById(R.id.fab).performClick();
        // Accepting on a second tap requests both permissions with code 857, in the order READ
        // then WRITE, even though READ is already granted, and home stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(857, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertFalse(main.isFinishing());
    }

    @Test
    public void statusAndCallsTabsShowTheirPages() {
        MainActivity main = home();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertTrue(shownPage(main, StatusFragment.class));
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        assertTrue(shownPage(main, CallFragment.class));
    }

    /**
     * Checks only the first fragment of the given class in the manager. It is true only when that
     * fragment has a view and the view is attached to a parent. A missing fragment, or one whose
     * view is gone or detached, gives false.
     */
    boolean shownPage(MainActivity main, Class<? extends Fragment> page) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView() != null && fragment.getView().getParent() != null;
            }
        }
        return false;
    }
}
