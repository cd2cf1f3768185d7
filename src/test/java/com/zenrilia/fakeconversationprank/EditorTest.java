/*
 * Robolectric tests of the three message editors (photo, text, sound), each reached the way a user
 * does, by tapping the second row of a stored chat. edit stores a profile with an untouched first
 * message and the message under test; the first row's ID goes to other, so assertOtherUntouched
 * can prove a save or delete changed that row only. Editors write tick and side to writing_status
 * and who_direction_status while cycling them. Each save, back or delete starts Chatlevel again,
 * and next takes that chat for the following step.
 */
package com.zenrilia.fakeconversationprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenrilia.fakeconversationprank.chatpage.Chatlevel;
import com.zenrilia.fakeconversationprank.editpage.Edit_Chat_Photo;
import com.zenrilia.fakeconversationprank.editpage.Edit_Chat_Sound;
import com.zenrilia.fakeconversationprank.editpage.Edit_Chat_Text;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EditorTest extends AppTest {

    /**
     * ID of the 08:00 "keep" row, set by edit.
     */
    int other;

    /** Stores a profile with an untouched first message and the edited second one, then taps it. */
    <T extends Activity> T edit(int type, String photo, String record, Class<T> editor) throws Exception {
        data.Add_Profitem("Alice", image("alice"), 1, 0, "away", "10:00");
        int id = profileId(0);
        // At 08:00 it sorts before the 09:00 row under test, so the edited row stays at position 1
        // as long as its new time is later.
        data.Add_Messageitem(id, 1, "keep", null, null, R.drawable.left_ico, "08:00", 0);
        // Only text rows get message text; photo and record pass through as given, and every
        // edited row starts on the right with status 0.
        data.Add_Messageitem(id, type, type == 1 ? "hi" : null, photo, record, R.drawable.right_ico, "09:00", 0);
        other = Integer.parseInt(stored().get(0).get("ID"));
        return tapSecond(chatOfFirstProfile().get(), editor);
    }

    <T extends Activity> T tapSecond(Chatlevel chat, Class<T> editor) {
        ListView messages = chat.findViewById(R.id.Listview_Chat_List);
        // Builds row 1's view from the adapter and taps it at position 1; the chat then starts the
        // editor class for that row's type.
        messages.performItemClick(messages.getAdapter().getView(1, null, messages), 1, 1);
        return next(chat, editor);
    }

    /** Taps the view, sets the time dialog to hour:minute and presses OK. */
    void setTime(Activity editor, int viewId, int hour, int minute) {
        editor.findViewById(viewId).performClick();
        // The dialog is the latest one shown after the tap; its TimePicker takes hour and minute,
        // and OK must close it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.Timepicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(R.id.Button_Ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Cycles the tick from 0 to 2 and flips the sender to the left, checking both as they change. */
    void setTickAndSender(Activity editor) {
        ImageView tick = editor.findViewById(R.id.Textview_tik_status);
        // Starting from the row's status 0, five taps show tik1, tik2, tik0, tik1, tik2, and
        // writing_status follows as (i + 1) % 3: 1, 2, 0, 1, 2. A save after this stores Status 2.
        int[] cycle = {R.drawable.tik1, R.drawable.tik2, R.drawable.tik0, R.drawable.tik1, R.drawable.tik2};
        for (int i = 0; i < cycle.length; i++) {
            tick.performClick();
            assertEquals(cycle[i], shownResource(tick));
            assertEquals((i + 1) % 3, preferences().getInt("writing_status", -1));
        }
        ImageView sender = editor.findViewById(R.id.image_sender_statuss);
        // The sender starts on the row's right side. Three taps go left, right, left, and
        // who_direction_status holds the drawable id each time, so a save stores left_ico.
        assertEquals(R.drawable.right_ico, shownResource(sender));
        sender.performClick();
        assertEquals(R.drawable.left_ico, shownResource(sender));
        sender.performClick();
        assertEquals(R.drawable.right_ico, preferences().getInt("who_direction_status", 0));
        sender.performClick();
        assertEquals(R.drawable.left_ico, preferences().getInt("who_direction_status", 0));
    }

    void assertOtherUntouched() {
        // The first row must keep its ID, text and 08:00 time after any edit or delete of the
        // second.
        HashMap<String, String> first = stored().get(0);
        assertEquals(String.valueOf(other), first.get("ID"));
        assertEquals("keep", first.get("Message"));
        assertEquals("08:00", first.get("SentTime"));
    }

    @Test
    public void textEditorSavesTextTimeTickAndSenderOfThatMessageOnly() throws Exception {
        Edit_Chat_Text editor = edit(1, null, null, Edit_Chat_Text.class);
        ((EditText) editor.findViewById(R.id.Edittext_Name)).setText("changed");
        setTime(editor, R.id.Textview_last_status, 9, 5);
        // Hour 9 and minute 5 show zero-padded as 09:05.
        assertEquals("09:05", ((TextView) editor.findViewById(R.id.Textview_last_status)).getText().toString());
        setTickAndSender(editor);

        editor.findViewById(R.id.Button_Save).performClick();
        // 09:05 still sorts after 08:00, so index 1 is the edited row.
        HashMap<String, String> row = stored().get(1);
        assertEquals("changed", row.get("Message"));
        assertEquals("09:05", row.get("SentTime"));
        assertEquals("2", row.get("Status"));
        assertEquals(String.valueOf(R.drawable.left_ico), row.get("toFrom"));
        assertEquals("1", row.get("Type"));
        // Saving a text also moves the profile's ConcvDate to the message time.
        assertEquals("09:05", profile(0).get("ConcvDate"));
        assertOtherUntouched();
        // Save starts the chat again and finishes the editor.
        next(editor, Chatlevel.class);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void textEditorDeleteRemovesThatMessageOnlyAndBackWritesNothing() throws Exception {
        Edit_Chat_Text editor = edit(1, null, null, Edit_Chat_Text.class);
        ((EditText) editor.findViewById(R.id.Edittext_Name)).setText("changed");
        // Back starts the chat without saving: the row still holds hi.
        editor.onBackPressed();
        assertEquals("hi", stored().get(1).get("Message"));
        next(editor, Chatlevel.class);
        assertTrue(editor.isFinishing());

        // Delete is then pressed on the same editor instance and removes only the second row.
        editor.findViewById(R.id.Button_Delete).performClick();
        assertEquals(1, stored().size());
        assertOtherUntouched();
        next(editor, Chatlevel.class);
    }

    @Test
    public void photoEditorSavesANewGalleryPhotoTimeTickAndSender() throws Exception {
        Edit_Chat_Photo editor = edit(0, image("old"), null, Edit_Chat_Photo.class);
        // Opens the gallery pick, which pick answers with the new PNG.
        editor.findViewById(R.id.image_photo_select).performClick();
        String picture = image("new");
        pick(editor, picture);
        setTime(editor, R.id.Textview_last_status, 21, 30);
        setTickAndSender(editor);

        editor.findViewById(R.id.Button_Save).performClick();
        HashMap<String, String> row = stored().get(1);
        assertEquals(picture, row.get("Photo"));
        assertEquals("21:30", row.get("SentTime"));
        assertEquals("2", row.get("Status"));
        assertEquals(String.valueOf(R.drawable.left_ico), row.get("toFrom"));
        assertEquals("0", row.get("Type"));
        assertOtherUntouched();

        // A gallery that gives no file path leaves the message's photo as it is.
        editor = tapSecond(next(editor, Chatlevel.class), Edit_Chat_Photo.class);
        editor.findViewById(R.id.image_photo_select).performClick();
        // Answers with a uri that has no path parameter, so Gallery returns only a DISPLAY_NAME
        // column.
        pick(editor, null);
        editor.findViewById(R.id.Button_Save).performClick();
        assertEquals(picture, stored().get(1).get("Photo"));
        next(editor, Chatlevel.class);

        // Delete on this editor leaves the keep row alone.
        editor.findViewById(R.id.Button_Delete).performClick();
        assertEquals(1, stored().size());
        next(editor, Chatlevel.class);
    }

    @Test
    public void soundEditorSavesTheRecordingLengthTimeTickAndSender() throws Exception {
        Edit_Chat_Sound editor = edit(2, "/a.png", "00:50", Edit_Chat_Sound.class);
        // The same time dialog sets the length: hour 0 and minute 45 read as 00:45.
        setTime(editor, R.id.Recording_Setting, 0, 45);
        assertEquals("00:45", ((TextView) editor.findViewById(R.id.Recording_Setting)).getText().toString());
        setTime(editor, R.id.Textview_last_status, 12, 0);
        setTickAndSender(editor);

        editor.findViewById(R.id.Button_Save).performClick();
        HashMap<String, String> row = stored().get(1);
        assertEquals("00:45", row.get("Record"));
        assertEquals("12:00", row.get("SentTime"));
        // The sound row's photo stays as stored.
        assertEquals("/a.png", row.get("Photo"));
        assertEquals("2", row.get("Type"));
        assertEquals(String.valueOf(R.drawable.left_ico), row.get("toFrom"));
        assertOtherUntouched();
        next(editor, Chatlevel.class);

        // Back and then Delete on this editor each start the chat again, and the delete leaves
        // only the first row.
        editor.onBackPressed();
        next(editor, Chatlevel.class);
        editor.findViewById(R.id.Button_Delete).performClick();
        assertEquals(1, stored().size());
        assertOtherUntouched();
    }

    /** What the chat's direction selector or an earlier editor may have left behind. */
    void leaveLeftAndTickOne() {
        // who_direction_status holds a drawable id, in the same form the chat's direction selector
        // writes it.
        preferences().edit().putInt("who_direction_status", R.drawable.left_ico).putInt("writing_status", 1).commit();
    }

    @Test
    public void eachEditorSavesAndCyclesTheSideAndTickOfItsRowNotOfThePreferences() throws Exception {
        List<Class<? extends Activity>> editors = Arrays.asList(Edit_Chat_Photo.class, Edit_Chat_Text.class, Edit_Chat_Sound.class);
        for (int type = 0; type < 3; type++) {
            // Each pass presets the left side and tick 1 before the editor opens, so the checks
            // show that the row's own right side and status 0 win.
            leaveLeftAndTickOne();
            // Type 0 is photo, 1 text, 2 sound; the text row gets no photo, and 00:50 is passed as
            // the record for every type.
            Activity editor = edit(type, type == 1 ? null : image("old"), "00:50", editors.get(type));
            if (type == 0) {
                editor.findViewById(R.id.image_photo_select).performClick();
                pick(editor, image("new"));
            } else if (type == 1) {
                ((EditText) editor.findViewById(R.id.Edittext_Name)).setText("changed");
            } else {
                setTime(editor, R.id.Recording_Setting, 0, 45);
            }
            editor.findViewById(R.id.Button_Save).performClick();
            // An untouched side and tick save as the row had them, right_ico and 0, not the preset
            // values.
            assertEquals(String.valueOf(R.drawable.right_ico), stored().get(1).get("toFrom"));
            assertEquals("0", stored().get(1).get("Status"));

            leaveLeftAndTickOne();
            editor = tapSecond(next(editor, Chatlevel.class), editors.get(type));
            ImageView tick = editor.findViewById(R.id.Textview_tik_status);
            // One tap from the row's status 0 gives tik1; starting from the preset 1 it would give
            // tik2.
            tick.performClick();
            assertEquals(R.drawable.tik1, shownResource(tick));
            editor.findViewById(R.id.Button_Save).performClick();
            assertEquals("1", stored().get(1).get("Status"));
            assertEquals(String.valueOf(R.drawable.right_ico), stored().get(1).get("toFrom"));
            // Removes this pass's profile so the next pass's profileId(0) and stored() point at
            // the newly stored one.
            data.Delete_Profitem(profileId(0));
        }
    }
}
