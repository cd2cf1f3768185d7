/*
 * Robolectric tests of a profile's life. A profile is created in AddProfile, listed on the home
 * screen, opened as a chat, deleted or edited through the long-press Options dialog, saved from
 * UpdateProfile, and read back by id from data. Tests either go through the screens (add button,
 * photo pick, save) or seed rows with data.Add_Profitem and check them through profile(i) and
 * profiles(). A row is a HashMap of string columns: Name, Photo, isOnline, isTyping, Status and
 * ConcvDate, with the flags stored as "1" or "0". The helpers addProfile, longPress and
 * editFirstProfile chain the navigation steps and return the screen the test acts on next.
 */
package com.zenrilia.fakeconversationprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.zenrilia.fakeconversationprank.chatpage.Chatlevel;
import com.zenrilia.fakeconversationprank.editpage.AddProfile;
import com.zenrilia.fakeconversationprank.editpage.UpdateProfile;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /**
     * Grants storage before home starts, because without both permissions the add button shows a
     * permission dialog instead of opening AddProfile.
     */
    AddProfile addProfile() {
        grantStorage();
        MainActivity main = home();
        main.findViewById(R.id.fab).performClick();
        return next(main, AddProfile.class);
    }

    @Test
    public void addProfileStoresNameTypedStatusFlagsAndGalleryPhoto() throws Exception {
        AddProfile add = addProfile();
        ((EditText) add.findViewById(R.id.Edittext_Profil_Name)).setText("Alice");
        ((EditText) add.findViewById(R.id.Edittext_Lastseen_status)).setText("at work");
        ((Switch) add.findViewById(R.id.Switch_Onlie_satus)).setChecked(true);
        ImageView photo = add.findViewById(R.id.Imageview_Profile_Image);
        // Tapping the photo starts the picker; pick then delivers the file path as the picked
        // result, and the image view must leave the photo_select_icon placeholder.
        photo.performClick();
        String path = image("alice");
        pick(add, path);
        assertNotEquals(R.drawable.photo_select_icon, shownResource(photo));

        add.findViewById(R.id.Button_Save).performClick();
        HashMap<String, String> row = profile(0);
        assertEquals("Alice", row.get("Name"));
        assertEquals(path, row.get("Photo"));
        assertEquals("1", row.get("isOnline"));
        assertEquals("0", row.get("isTyping"));
        assertEquals("at work", row.get("Status"));
        // ConcvDate is never typed on this screen, yet the saved row must carry 10:00, so
        // AddProfile fills the date in itself.
        assertEquals("10:00", row.get("ConcvDate"));
        // After saving, MainActivity is started and AddProfile is finishing.
        next(add, MainActivity.class);
        assertTrue(add.isFinishing());
    }

    @Test
    public void addProfileNeedsNameAndPhotoAndDefaultsTheStatus() throws Exception {
        AddProfile add = addProfile();
        add.findViewById(R.id.Button_Save).performClick();
        // With both name and photo missing, one save gives two toasts, and the photo message comes
        // last.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Select a photo", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.Edittext_Profil_Name)).setText("Bob");
        add.findViewById(R.id.Imageview_Profile_Image).performClick();
        // A pick with null still leaves no photo. The name is now set, so only the photo toast is
        // added and the count goes from 2 to 3.
        pick(add, null);
        add.findViewById(R.id.Button_Save).performClick();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Select a photo", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.Edittext_Profil_Name)).setText("");
        add.findViewById(R.id.Imageview_Profile_Image).performClick();
        pick(add, image("bob"));
        add.findViewById(R.id.Button_Save).performClick();
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(profiles().isEmpty());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.Edittext_Profil_Name)).setText("Bob");
        ((Switch) add.findViewById(R.id.Switch_Writing_satus)).setChecked(true);
        // The status field was never filled in, so the stored Status falls back to "last seen
        // recently"; the typing switch is stored as isTyping "1".
        add.findViewById(R.id.Button_Save).performClick();
        assertEquals("last seen recently", profile(0).get("Status"));
        assertEquals("1", profile(0).get("isTyping"));
    }

    @Test
    public void profileListShowsEveryProfileAndRefreshesOnResume() throws Exception {
        // Seeds rows before the activity is built, so the first list load already sees both. The
        // arguments go in the order name, photo path, online flag, typing flag, status and date,
        // matching the columns read back in the tests.
        data.Add_Profitem("Alice", image("alice"), 1, 0, "online", "09:15");
        data.Add_Profitem("Bob", "/no/such/file.png", 0, 0, "away", "10:00");
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().visible();
        ListView list = profileList(controller.get());
        assertEquals(2, list.getAdapter().getCount());
        View alice = row(list, 0);
        assertEquals("Alice", text(alice, R.id.Profil_name_text));
        assertEquals("09:15", text(alice, R.id.Profil_date_Text));
        // Alice's photo file exists, so her row shows it rather than the insanpic fallback.
        assertNotEquals(R.drawable.insanpic, shownResource((ImageView) alice.findViewById(R.id.Profil_picture_Circuler)));
        View bob = row(list, 1);
        assertEquals("Bob", text(bob, R.id.Profil_name_text));
        // Bob's path points to no file, so his row falls back to insanpic.
        assertEquals(R.drawable.insanpic, shownResource((ImageView) bob.findViewById(R.id.Profil_picture_Circuler)));

        // Carol is added while the activity is already up; pause then resume must reload the list,
        // from 2 rows to 3.
        data.Add_Profitem("Carol", "/no/such/file.png", 0, 0, "away", "11:00");
        controller.pause().resume();
        assertEquals(3, profileList(controller.get()).getAdapter().getCount());
    }

    @Test
    public void tappingAProfileOpensItsChatAndClosesHome() throws Exception {
        data.Add_Profitem("Alice", image("alice"), 1, 1, "online", "09:15");
        MainActivity main = home();
        ListView list = profileList(main);
        list.performItemClick(row(list, 0), 0, 0);
        Chatlevel chat = next(main, Chatlevel.class);
        assertTrue(main.isFinishing());
        // The opened chat reads its profile from the static Chatlevel.Chat_Profile_id, which must
        // hold the tapped row's id.
        assertEquals(profileId(0), Chatlevel.Chat_Profile_id);
        assertEquals("Alice", text(chat.getWindow().getDecorView(), R.id.Textview_ChatProfil_Name));
    }

    AlertDialog longPress(MainActivity main, int position) {
        ListView list = profileList(main);
        // Calls the long-click listener directly with the row's view and passes the position as
        // the id too. It then returns the dialog after checking that its title is "Options". In
        // these tests the positive button deletes and the negative one edits.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Options", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void deletingFromTheListRemovesTheProfileAndItsChats() throws Exception {
        data.Add_Profitem("Alice", image("alice"), 0, 0, "online", "09:15");
        data.Add_Profitem("Bob", image("bob"), 0, 0, "away", "10:00");
        // Ids are read while both rows exist, so the later checks can look up messages of a
        // deleted profile.
        int alice = profileId(0);
        int bob = profileId(1);
        data.Add_Messageitem(alice, 1, "hi", null, null, R.drawable.right_ico, "09:00", 0);
        data.Add_Messageitem(bob, 1, "yo", null, null, R.drawable.left_ico, "09:01", 0);
        MainActivity main = home();

        longPress(main, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, profiles().size());
        assertEquals("Bob", profile(0).get("Name"));
        // Deleting Alice removes her messages too, while Bob's single message stays.
        assertTrue(data.All_Message_list(alice).isEmpty());
        assertEquals(1, data.All_Message_list(bob).size());
        ListView list = profileList(main);
        // The list drops to one row at once, without leaving the screen.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bob", text(row(list, 0), R.id.Profil_name_text));
    }

    @Test
    public void editingFromTheListOpensTheProfileFilledIn() throws Exception {
        String path = image("bob");
        data.Add_Profitem("Alice", image("alice"), 0, 0, "online", "09:15");
        data.Add_Profitem("Bob", path, 1, 0, "away", "10:00");
        MainActivity main = home();
        longPress(main, 1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        UpdateProfile update = next(main, UpdateProfile.class);
        assertTrue(main.isFinishing());
        // The edit screen reads its profile from the static UpdateProfile.Profil_id, which must be
        // the id of row 1, the row that was pressed.
        assertEquals(profileId(1), UpdateProfile.Profil_id);
        assertEquals("Bob", text(update.getWindow().getDecorView(), R.id.Edittext_Profil_Name));
        assertEquals("away", text(update.getWindow().getDecorView(), R.id.Edittext_Status_Text));
        // The switches are filled from the stored flags: online was 1 and typing was 0.
        assertTrue(((Switch) update.findViewById(R.id.Switch_Onlie_satus)).isChecked());
        assertFalse(((Switch) update.findViewById(R.id.Switch_Writing_satus)).isChecked());
        assertNotEquals(R.drawable.insanpic, shownResource((ImageView) update.findViewById(R.id.duzenprofileklemeimage)));
    }

    /**
     * Long-presses row 0, picks the edit button and returns the UpdateProfile that opens.
     */
    UpdateProfile editFirstProfile() {
        MainActivity main = home();
        longPress(main, 0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        return next(main, UpdateProfile.class);
    }

    @Test
    public void updateProfileSavesNamePhotoFlagsAndTheEditedStatus() throws Exception {
        data.Add_Profitem("Alice", image("alice"), 0, 0, "online", "09:15");
        UpdateProfile update = editFirstProfile();
        ((EditText) update.findViewById(R.id.Edittext_Profil_Name)).setText("Alicia");
        ((EditText) update.findViewById(R.id.Edittext_Status_Text)).setText("on holiday");
        ((Switch) update.findViewById(R.id.Switch_Onlie_satus)).setChecked(true);
        ((Switch) update.findViewById(R.id.Switch_Writing_satus)).setChecked(true);
        update.findViewById(R.id.duzenprofileklemeimage).performClick();
        String path = image("new");
        pick(update, path);
        // A second pick that returns null must keep the photo chosen before, which is why the
        // stored Photo equals the first path.
        update.findViewById(R.id.duzenprofileklemeimage).performClick();
        pick(update, null);

        update.findViewById(R.id.Button_Save_Profil).performClick();
        HashMap<String, String> row = profile(0);
        assertEquals("Alicia", row.get("Name"));
        assertEquals(path, row.get("Photo"));
        assertEquals("1", row.get("isOnline"));
        assertEquals("1", row.get("isTyping"));
        assertEquals("on holiday", row.get("Status"));
        // Updating keeps the original ConcvDate of 09:15; only the edited fields change.
        assertEquals("09:15", row.get("ConcvDate"));
        next(update, MainActivity.class);
        assertTrue(update.isFinishing());
    }

    @Test
    public void updateProfileDeleteRemovesTheProfileAndItsChats() throws Exception {
        data.Add_Profitem("Alice", image("alice"), 0, 0, "online", "09:15");
        data.Add_Messageitem(profileId(0), 1, "hi", null, null, R.drawable.right_ico, "09:00", 0);
        // The id is saved before the screen opens, since no row 0 is left after the delete to read
        // it from.
        int alice = profileId(0);
        UpdateProfile update = editFirstProfile();
        update.findViewById(R.id.Button_Delete_profil).performClick();
        assertTrue(profiles().isEmpty());
        assertTrue(data.All_Message_list(alice).isEmpty());
        // Deleting from the edit screen leads back to MainActivity.
        next(update, MainActivity.class);
    }

    @Test
    public void backFromAddOrUpdateProfileGoesHomeAndWritesNothing() throws Exception {
        AddProfile add = addProfile();
        ((EditText) add.findViewById(R.id.Edittext_Profil_Name)).setText("Alice");
        // Back from AddProfile with a typed name writes no row and goes home.
        add.onBackPressed();
        assertTrue(profiles().isEmpty());
        next(add, MainActivity.class);
        assertTrue(add.isFinishing());

        data.Add_Profitem("Bob", image("bob"), 0, 0, "away", "10:00");
        UpdateProfile update = editFirstProfile();
        ((EditText) update.findViewById(R.id.Edittext_Profil_Name)).setText("Robert");
        // Back from UpdateProfile leaves the stored name as "Bob", not the typed "Robert".
        update.onBackPressed();
        assertEquals("Bob", profile(0).get("Name"));
        next(update, MainActivity.class);
        assertTrue(update.isFinishing());
    }

    @Test
    public void storedProfileReadsBackStatusAndConversationDateById() throws Exception {
        // The photo path need not exist here, because this test only reads the database.
        data.Add_Profitem("Alice", "/a.png", 1, 0, "at work", "09:15");
        HashMap<String, String> alice = data.Get_profile_id(profileId(0));
        assertEquals("Alice", alice.get("Name"));
        assertEquals("at work", alice.get("Status"));
        assertEquals("09:15", alice.get("ConcvDate"));
        // An id one past the only stored id gives an empty map rather than null.
        assertTrue(data.Get_profile_id(profileId(0) + 1).isEmpty());
    }
}
