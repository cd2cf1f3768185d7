/*
 * Robolectric tests of the chat screen. Each test stores a profile and any messages through the
 * shared Data_info, opens the chat the way a tap in the profile list does, then checks views,
 * stored rows, preferences and the activities the screen starts. Data is stored before a chat
 * opens, and after a change a fresh chat is opened with openChatOfStoredProfile. Several checks
 * turn on preference keys: writing_status gives a sent message its tick, who_direction_status its
 * side, rate_status counts resumes for the rating prompt, and App_Title names the call screen.
 */
package com.zenrilia.fakeconversationprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrilia.fakeconversationprank.chatpage.Chatlevel;
import com.zenrilia.fakeconversationprank.editpage.Edit_Chat_Photo;
import com.zenrilia.fakeconversationprank.editpage.Edit_Chat_Sound;
import com.zenrilia.fakeconversationprank.editpage.Edit_Chat_Text;
import com.zenrilia.fakeconversationprank.editpage.UpdateProfile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class ChatTest extends AppTest {

    /**
     * Path of the profile picture that openChat stores; the sound-message test expects the
     * recording row to carry this path.
     */
    String photo;

    /** Stores a profile, then opens its chat the way the profile list does. */
    ActivityController<Chatlevel> openChat(int typing) throws Exception {
        photo = image("alice");
        // The fourth argument is the typing flag: 1 makes the header show R.string.Writing instead
        // of the status line, as the first test checks.
        data.Add_Profitem("Alice", photo, 1, typing, "last seen today", "10:00");
        // Goes through a fresh home screen and taps row 0, so the profile must already be stored
        // and be first in the list.
        return chatOfFirstProfile();
    }

    /**
     * Opens with typing 0, so the header shows the status line.
     */
    Chatlevel chat() throws Exception {
        return openChat(0).get();
    }

    ListView messages(Chatlevel chat) {
        return chat.findViewById(R.id.Listview_Chat_List);
    }

    /**
     * Builds the row view straight from the adapter with no convert view, so it works without
     * laying out the list.
     */
    View message(Chatlevel chat, int position) {
        ListView list = messages(chat);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Formats the clock to the minute in the HH:mm form the tests expect for SentTime and
     * ConcvDate of a message sent now.
     */
    String now() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /**
     * Native graphics and a fixed 360x640dp xhdpi screen make the pixel comparison at the end draw
     * real bitmaps of stable size.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void chatHeaderShowsNamePhotoAndTypingOrStatus() throws Exception {
        Chatlevel chat = openChat(1).get();
        assertEquals("Alice", text(chat.getWindow().getDecorView(), R.id.Textview_ChatProfil_Name));
        assertEquals(chat.getString(R.string.Writing), text(chat.getWindow().getDecorView(), R.id.Textview_Last_Seen_Text));
        // Not the default picture: the stored PNG was decoded and shown.
        assertNotEquals(R.drawable.insanpic, shownResource((ImageView) chat.findViewById(R.id.Imagevi_Profil_pic)));

        // Points the photo at a missing file and clears typing; the reopened header must show the
        // status line and fall back to insanpic.
        data.Profil_Update_id(profileId(0), "Alice", "/no/such/file.png", 1, 0, "last seen today", "10:00");
        // A new chat is opened so that its header is built from the updated row.
        chat = openChatOfStoredProfile();
        assertEquals("last seen today", text(chat.getWindow().getDecorView(), R.id.Textview_Last_Seen_Text));
        assertEquals(R.drawable.insanpic, shownResource((ImageView) chat.findViewById(R.id.Imagevi_Profil_pic)));

        // With more rows than fit, the list's top slides under the header, which stays whole.
        for (int i = 0; i < 30; i++) {
            // Thirty left-side text rows are more than the 640dp screen holds.
            data.Add_Messageitem(profileId(0), 1, "row " + i, null, null, R.drawable.left_ico, "09:00", 0);
        }
        chat = openChatOfStoredProfile();
        View header = chat.findViewById(R.id.Framelayout);
        // Renders the header by itself as the reference image.
        Bitmap alone = Bitmap.createBitmap(header.getWidth(), header.getHeight(), Bitmap.Config.ARGB_8888);
        header.draw(new Canvas(alone));
        View window = chat.getWindow().getDecorView();
        // Renders the whole window; anything the list drew over the header would appear only in
        // this bitmap.
        Bitmap seen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(seen));
        int[] at = new int[2];
        header.getLocationInWindow(at);
        // Crops the window image at the header's position and size; equal pixels mean the header
        // is drawn whole, on top.
        assertTrue(alone.sameAs(Bitmap.createBitmap(seen, at[0], at[1], header.getWidth(), header.getHeight())));
    }

    Chatlevel openChatOfStoredProfile() {
        return chatOfFirstProfile().get();
    }

    @Test
    public void messagesAreOrderedBySentTimeThenIdAndDrawnByTypeAndSide() throws Exception {
        data.Add_Profitem("Alice", image("alice"), 1, 0, "away", "10:00");
        int id = profileId(0);
        String picture = image("picture");
        // Inserted out of order. The expected list is picture (09:00, inserted second), second
        // (09:00, third), sound 10:30, sound 10:45, last 11:00, so rows with equal SentTime follow
        // insertion ID.
        data.Add_Messageitem(id, 1, "last", null, null, R.drawable.left_ico, "11:00", 0);
        // The second argument is the type (0 photo, 1 text, 2 sound) and the last is the tick
        // status.
        data.Add_Messageitem(id, 0, null, picture, null, R.drawable.right_ico, "09:00", 2);
        data.Add_Messageitem(id, 1, "second", null, null, R.drawable.right_ico, "09:00", 1);
        data.Add_Messageitem(id, 2, null, picture, "00:50", R.drawable.left_ico, "10:30", 0);
        data.Add_Messageitem(id, 2, null, null, "00:20", R.drawable.right_ico, "10:45", 0);
        Chatlevel chat = openChatOfStoredProfile();
        assertEquals(5, messages(chat).getAdapter().getCount());

        View first = message(chat, 0);
        assertTrue(first.findViewById(R.id.image_data_photo) != null);
        assertEquals("09:00", text(first, R.id.text_tarih));
        // Right-side rows show a tick chosen by status (2 tik2, 1 tik1, 0 tik0). Left-side rows
        // have no tick view at all, as the third and fifth rows show.
        assertEquals(R.drawable.tik2, shownResource((ImageView) first.findViewById(R.id.image_tik)));
        // In these five rows a separator shows when the side differs from the row above, or for
        // the first row. This right row opens the list and shows sag_ayirac, the right row after
        // it hides it, and each later change of side shows one.
        assertEquals(View.VISIBLE, first.findViewById(R.id.sag_ayirac).getVisibility());
        assertNotEquals(R.drawable.photo_select_icon, shownResource((ImageView) first.findViewById(R.id.image_data_photo)));

        View second = message(chat, 1);
        assertEquals("second", text(second, R.id.emojitextview));
        assertEquals(R.drawable.tik1, shownResource((ImageView) second.findViewById(R.id.image_tik)));
        assertEquals(View.INVISIBLE, second.findViewById(R.id.sag_ayirac).getVisibility());

        View third = message(chat, 2);
        assertEquals("00:50", text(third, R.id.record_time));
        assertNull(third.findViewById(R.id.image_tik));
        assertEquals(View.VISIBLE, third.findViewById(R.id.sol_ayirac).getVisibility());
        // A sound row with a photo shows that photo as its avatar; the fourth row has no photo,
        // and its avatar is not checked.
        assertNotEquals(R.drawable.insanpic, shownResource((ImageView) third.findViewById(R.id.image_avatar)));

        View fourth = message(chat, 3);
        assertEquals("00:20", text(fourth, R.id.record_time));
        assertEquals(R.drawable.tik0, shownResource((ImageView) fourth.findViewById(R.id.image_tik)));
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.sag_ayirac).getVisibility());

        View fifth = message(chat, 4);
        assertEquals("last", text(fifth, R.id.emojitextview));
        assertEquals("11:00", text(fifth, R.id.text_tarih));
        assertNull(fifth.findViewById(R.id.image_tik));
        assertEquals(View.VISIBLE, fifth.findViewById(R.id.sol_ayirac).getVisibility());
    }

    @Test
    public void typingShowsTheSendButtonAndDirectionAndSendAddsATextMessage() throws Exception {
        Chatlevel chat = chat();
        // Tick status 2 is what the sent row must carry as Status.
        preferences().edit().putInt("writing_status", 2).commit();
        EditText field = chat.findViewById(R.id.Emoji_edittext);
        ImageView send = chat.findViewById(R.id.Image_Sound_Send_record);
        ImageView direction = chat.findViewById(R.id.Image_Select_Direction);
        // The side selector stays hidden until the field has text; typing also swaps the record
        // icon for send and hides the file and picture buttons.
        assertEquals(View.INVISIBLE, direction.getVisibility());
        field.setText("hello");
        assertEquals(R.drawable.send_ico, shownResource(send));
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.Image_File_Send).getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.Image_Picture_send).getVisibility());
        assertEquals(View.VISIBLE, direction.getVisibility());

        // Each click flips the side and stores the drawable id itself in who_direction_status.
        // Three clicks go left, right, left, so the sent row is left_ico.
        direction.performClick();
        assertEquals(R.drawable.left_ico, shownResource(direction));
        assertEquals(R.drawable.left_ico, preferences().getInt("who_direction_status", 0));
        direction.performClick();
        assertEquals(R.drawable.right_ico, shownResource(direction));
        direction.performClick();

        // Sending writes the row, stamps the profile's ConcvDate with the same minute, empties the
        // field, restores the record icon and shows the message at position 0.
        send.performClick();
        HashMap<String, String> row = stored().get(0);
        assertEquals("1", row.get("Type"));
        assertEquals("hello", row.get("Message"));
        assertEquals(String.valueOf(R.drawable.left_ico), row.get("toFrom"));
        assertEquals(now(), row.get("SentTime"));
        assertEquals("2", row.get("Status"));
        assertEquals(now(), profile(0).get("ConcvDate"));
        assertEquals("", field.getText().toString());
        assertEquals(R.drawable.sound_record_ico, shownResource(send));
        assertEquals("hello", text(message(chat, 0), R.id.emojitextview));
    }

    @Test
    public void recordButtonWithAnEmptyFieldAddsASoundMessage() throws Exception {
        Chatlevel chat = chat();
        // With an empty field the same button stores a sound row: length 00:50, the profile photo
        // as its picture and, with who_direction_status unset, the right side.
        chat.findViewById(R.id.Image_Sound_Send_record).performClick();
        HashMap<String, String> row = stored().get(0);
        assertEquals("2", row.get("Type"));
        assertEquals("00:50", row.get("Record"));
        assertEquals(photo, row.get("Photo"));
        assertEquals(String.valueOf(R.drawable.right_ico), row.get("toFrom"));
        assertEquals(1, messages(chat).getAdapter().getCount());
    }

    @Test
    public void pictureButtonAddsTheGalleryPhotoAsAMessage() throws Exception {
        ActivityController<Chatlevel> controller = openChat(0);
        Chatlevel chat = controller.get();
        // Starts the gallery pick (request 507); pick answers it with a uri whose DATA column
        // holds the new PNG's path.
        chat.findViewById(R.id.Image_Picture_send).performClick();
        String picture = image("picture");
        pick(chat, picture);
        // The stored row and the list count are checked only after the chat has gone through a
        // pause and a resume.
        controller.pause().resume();
        HashMap<String, String> row = stored().get(0);
        assertEquals("0", row.get("Type"));
        assertEquals(picture, row.get("Photo"));
        assertEquals(1, messages(chat).getAdapter().getCount());
    }

    @Test
    public void emojiButtonFocusesTheFieldAndAsksForTheKeyboard() throws Exception {
        Chatlevel chat = chat();
        EditText field = chat.findViewById(R.id.Emoji_edittext);
        chat.findViewById(R.id.Image_Multi_Send_emozi).performClick();
        // Runs posted work on the main looper so the focus and soft-keyboard request have happened
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(field.hasFocus());
        InputMethodManager keyboard = (InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void tappingAMessageOpensTheEditorForItsType() throws Exception {
        data.Add_Profitem("Alice", image("alice"), 1, 0, "away", "10:00");
        int id = profileId(0);
        data.Add_Messageitem(id, 0, null, "/p.png", null, R.drawable.right_ico, "09:00", 2);
        data.Add_Messageitem(id, 1, "hi", null, null, R.drawable.left_ico, "09:01", 1);
        data.Add_Messageitem(id, 2, null, "/a.png", "00:50", R.drawable.right_ico, "09:02", 0);
        // Rows are read before any chat opens so their IDs can be compared with what each editor
        // receives; the paths /p.png and /a.png need not exist.
        List<HashMap<String, String>> rows = stored();

        Chatlevel chat = openChatOfStoredProfile();
        // Each tap finishes the chat and starts the editor for the row's type, which receives the
        // ID, photo and tick in static fields of its class, so a fresh chat is opened before the
        // next tap.
        messages(chat).performItemClick(message(chat, 0), 0, 0);
        next(chat, Edit_Chat_Photo.class);
        assertTrue(chat.isFinishing());
        assertEquals(Integer.parseInt(rows.get(0).get("ID")), Edit_Chat_Photo.Chat_id);
        assertEquals("/p.png", Edit_Chat_Photo.Chat_Photo);
        assertEquals(2, Edit_Chat_Photo.Chat_Tik);

        chat = openChatOfStoredProfile();
        messages(chat).performItemClick(message(chat, 1), 1, 1);
        Edit_Chat_Text text = next(chat, Edit_Chat_Text.class);
        assertEquals(Integer.parseInt(rows.get(1).get("ID")), Edit_Chat_Text.Chat_id);
        assertEquals("hi", ((EditText) text.findViewById(R.id.Edittext_Name)).getText().toString());
        assertEquals("09:01", ((TextView) text.findViewById(R.id.Textview_last_status)).getText().toString());
        assertEquals(R.drawable.left_ico, shownResource((ImageView) text.findViewById(R.id.image_sender_statuss)));

        chat = openChatOfStoredProfile();
        messages(chat).performItemClick(message(chat, 2), 2, 2);
        Edit_Chat_Sound sound = next(chat, Edit_Chat_Sound.class);
        assertEquals(Integer.parseInt(rows.get(2).get("ID")), Edit_Chat_Sound.Chat_id);
        assertEquals("00:50", ((TextView) sound.findViewById(R.id.Recording_Setting)).getText().toString());
        // Status 0 shows as tik0 in the sound editor.
        assertEquals(R.drawable.tik0, shownResource((ImageView) sound.findViewById(R.id.Textview_tik_status)));
    }

    @Test
    public void headerOrPhotoOpensTheProfileEditor() throws Exception {
        Chatlevel chat = chat();
        // Both the header row and the profile photo open UpdateProfile for this profile with its
        // name and status filled in, and the chat finishes.
        chat.findViewById(R.id.linerusertiklama).performClick();
        UpdateProfile update = next(chat, UpdateProfile.class);
        assertTrue(chat.isFinishing());
        assertEquals(profileId(0), UpdateProfile.Profil_id);
        assertEquals("Alice", ((EditText) update.findViewById(R.id.Edittext_Profil_Name)).getText().toString());
        assertEquals("last seen today", ((EditText) update.findViewById(R.id.Edittext_Status_Text)).getText().toString());

        chat = openChatOfStoredProfile();
        chat.findViewById(R.id.Imagevi_Profil_pic).performClick();
        next(chat, UpdateProfile.class);
    }

    @Test
    public void phoneIconOpensTheCallScreenAndCloseOrBackReturnsToTheChat() throws Exception {
        // Stored before the chat opens; the call screen title is this value followed by " Voice
        // call".
        preferences().edit().putString("App_Title", "Best Friends").commit();
        Chatlevel chat = chat();
        chat.findViewById(R.id.Image_Phone_Call).performClick();
        Call_Department call = next(chat, Call_Department.class);
        assertEquals("Best Friends Voice call", ((TextView) call.findViewById(R.id.textView)).getText().toString());
        assertEquals("Alice", ((TextView) call.findViewById(R.id.textView2)).getText().toString());
        assertNotEquals(R.drawable.insanpic, shownResource((ImageView) call.findViewById(R.id.photo)));
        Chronometer counter = call.findViewById(R.id.chronometer);
        // The call counter starts from 00:00.
        assertEquals("00:00", counter.getText().toString());

        // Close and back both finish the call screen and start Chatlevel again.
        call.findViewById(R.id.image_close).performClick();
        next(call, Chatlevel.class);
        assertTrue(call.isFinishing());

        chat.findViewById(R.id.Image_Phone_Call).performClick();
        call = next(chat, Call_Department.class);
        call.onBackPressed();
        assertTrue(call.isFinishing());
        // onBackPressed is called directly, so the chat it starts is read from the call's shadow
        // rather than opened.
        assertEquals(Chatlevel.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProfileWithoutAPhotoShowsTheDefaultPictureInChatCallAndEditor() throws Exception {
        // A null photo path: the chat header, call screen and profile editor all show insanpic.
        data.Add_Profitem("Alice", null, 1, 0, "away", "10:00");
        Chatlevel chat = openChatOfStoredProfile();
        assertEquals(R.drawable.insanpic, shownResource((ImageView) chat.findViewById(R.id.Imagevi_Profil_pic)));
        chat.findViewById(R.id.Image_Phone_Call).performClick();
        Call_Department call = next(chat, Call_Department.class);
        assertEquals(R.drawable.insanpic, shownResource((ImageView) call.findViewById(R.id.photo)));
        chat.findViewById(R.id.linerusertiklama).performClick();
        UpdateProfile update = next(chat, UpdateProfile.class);
        assertEquals(R.drawable.insanpic, shownResource((ImageView) update.findViewById(R.id.duzenprofileklemeimage)));
    }

    @Test
    public void callScreenTitleDefaultsToTheAppTitle() throws Exception {
        Chatlevel chat = chat();
        chat.findViewById(R.id.Image_Phone_Call).performClick();
        Call_Department call = next(chat, Call_Department.class);
        // With no App_Title stored, the title uses Fake Chat.
        assertEquals("Fake Chat Voice call", ((TextView) call.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void backArrowOrBackLeavesTheChatForHome() throws Exception {
        Chatlevel chat = chat();
        // The back arrow and system back both start MainActivity and finish the chat.
        chat.findViewById(R.id.Image_Back_Page).performClick();
        next(chat, MainActivity.class);
        assertTrue(chat.isFinishing());

        chat = openChatOfStoredProfile();
        chat.onBackPressed();
        next(chat, MainActivity.class);
        assertTrue(chat.isFinishing());
    }

    /** Resumes the chat until the given resume count and returns the rate dialog shown then, if any. */
    Dialog resumeUntil(ActivityController<Chatlevel> controller, int count) {
        // Remembers the last dialog so that one shown before this call is not returned again.
        Dialog before = ShadowDialog.getLatestDialog();
        // Each pause and resume must raise rate_status or this loop never ends; it stops at the
        // first resume that reaches count.
        while (preferences().getInt("rate_status", 0) < count) {
            controller.pause().resume();
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only a dialog that appeared during these resumes and is still showing counts.
        return latest != before && latest.isShowing() ? latest : null;
    }

    @Test
    public void ratePromptShowsOnTheFifthNinthAndTwelfthResumeUntilAnswered() throws Exception {
        ActivityController<Chatlevel> controller = openChat(0);
        // Resumes one to four show no prompt; the fifth does, and Maybe closes it.
        assertNull(resumeUntil(controller, 4));
        Dialog fifth = resumeUntil(controller, 5);
        fifth.findViewById(R.id.rate_maybe).performClick();
        assertFalse(fifth.isShowing());
        // After Maybe the prompt comes back on the ninth resume; No closes it, and the twelfth
        // then shows nothing.
        assertNull(resumeUntil(controller, 8));
        Dialog ninth = resumeUntil(controller, 9);
        ninth.findViewById(R.id.rate_no).performClick();
        assertFalse(ninth.isShowing());
        assertNull(resumeUntil(controller, 12));
        // Neither Maybe nor No opened a store page.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void rateOkOpensTheStorePageAndStopsThePrompts() throws Exception {
        ActivityController<Chatlevel> controller = openChat(0);
        Dialog fifth = resumeUntil(controller, 5);
        // OK starts ACTION_VIEW on the market details uri for this package and closes the dialog.
        fifth.findViewById(R.id.rate_ok).performClick();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.zenrilia.fakeconversationprank"), store.getData());
        assertFalse(fifth.isShowing());
        // After OK, neither the ninth nor the twelfth resume shows the prompt.
        assertNull(resumeUntil(controller, 9));
        assertNull(resumeUntil(controller, 12));
    }
}
