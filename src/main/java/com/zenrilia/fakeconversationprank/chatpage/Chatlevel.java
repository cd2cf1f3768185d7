/*
 * Shows one profile's fake chat and lets the user add, restyle and open its messages. Which
 * profile is shown comes from the static fields of this class, which other screens set before
 * launching it. onCreate wires the header, the input bar and the list. Text and voice messages,
 * and photos picked from the gallery, are written through Data_info. onResume then reloads every
 * row into parallel arrays for Chat_All_Adapter. Tapping a row copies its columns into static
 * fields of the matching editor activity before starting it, and several SharedPreferences keys
 * carry the input-bar state between the listeners.
 */
package com.zenrilia.fakeconversationprank.chatpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilia.fakeconversationprank.Call_Department;
import com.zenrilia.fakeconversationprank.MainActivity;
import com.zenrilia.fakeconversationprank.R;
import com.zenrilia.fakeconversationprank.Smallerbitmap;
import com.zenrilia.fakeconversationprank.adapter.Chat_All_Adapter;
import com.zenrilia.fakeconversationprank.dataitem.Data_info;
import com.zenrilia.fakeconversationprank.editpage.Edit_Chat_Photo;
import com.zenrilia.fakeconversationprank.editpage.Edit_Chat_Sound;
import com.zenrilia.fakeconversationprank.editpage.Edit_Chat_Text;
import com.zenrilia.fakeconversationprank.editpage.UpdateProfile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.google.GoogleEmojiProvider;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Most screens opened from here, and the screen opened by the back action, are reached with
 * finish(), so this activity does not stay under them.
 */
public class Chatlevel extends Activity
{
    EmojiEditText emojiEditText ;
    EmojiPopup emojiPopup;
    ViewGroup viewGroup;
    ListView listview_chat_list;
    ImageView imageview_multiemoji,image_selec_direction,image_sound_send,image_file_send,image_photo_send,image_profil_photo,image_video_call,image_phone_call;
    ImageView image_back_page;
    TextView textview_profil_name;
    /**
     * Opened on the "easyfakeconversation" file. Its keys who_direction_status,
     * who_picture_status, writing_status and rate_status are read and written by the listeners
     * below, and the other keys are written by printing_message_listview.
     */
    public SharedPreferences sharedpreferences;
    /**
     * These profile statics are only read in this class, never assigned, so they must be set
     * before the activity starts.
     */
    public static int Chat_status_online;
    public static int Chat_status_writing;
    public static String Chat_Writing_status;
   /**
    * Holds the rows last loaded from Data_info, one map per message keyed by column name (ID, PID,
    * Type, Message, Photo, Record, toFrom, SentTime, Status).
    */
   ArrayList<HashMap<String,String>> mesalistem;
   public static String chat_Photo_path;
   public static  String Chat_profil_name;
    /**
     * The arrays from here down are rebuilt together by printing_message_listview. Index i in each
     * one describes the same message, and that is also the list position passed to the row click
     * handler.
     */
    String[] Chat_Date_sequence;
    String[] Chat_Record_sequence;
    String[] Chat_Text_sequence;
    String[] Chat_Photo_sequence;
    int[] Chat_Type;
    int[] Chat_Right_or_Left;
    int[] Chat_Profil_id_sequence;
    int[] Chat_id_sequence;
    int[] Chat_Tik_sequence;
    TextView textview_lastseen_writing;
    public static int Chat_Profile_id;
    Chat_All_Adapter chat_all_adapter;
    /**
     * Rotation in degrees read from the profile photo's EXIF tag and applied to the header avatar.
     * It stays 0 when the tag cannot be read.
     */
    int degree;
    public static String Chat_date;
    LinearLayout Profile_Edit_information;
    /**
     * Created and loaded by Admob_interstitial_inter_request. The row click handler checks
     * isLoaded() before showing it.
     */
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The emoji provider is installed before setContentView, so the EmojiEditText in the
        // layout can render emoji as it is inflated.
        EmojiManager.install(new GoogleEmojiProvider());
        setContentView(R.layout.chatlevel);
        sharedpreferences = getApplicationContext().getSharedPreferences("easyfakeconversation",MODE_PRIVATE);
        // Screen height from these metrics later sizes the list and the input bar as percentages.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        emojiEditText = (EmojiEditText)findViewById(R.id.Emoji_edittext);
        viewGroup = (ViewGroup)findViewById(R.id.main_activity_root_view);
        imageview_multiemoji = (ImageView)findViewById(R.id.Image_Multi_Send_emozi);
        listview_chat_list=(ListView)findViewById(R.id.Listview_Chat_List);
        image_selec_direction = (ImageView)findViewById(R.id.Image_Select_Direction);
        image_sound_send = (ImageView)findViewById(R.id.Image_Sound_Send_record);
        image_file_send = (ImageView)findViewById(R.id.Image_File_Send);
        image_photo_send = (ImageView)findViewById(R.id.Image_Picture_send);
        image_profil_photo = (ImageView)findViewById(R.id.Imagevi_Profil_pic);
        image_video_call=(ImageView)findViewById(R.id.Image_Video_Call);
        image_phone_call=(ImageView)findViewById(R.id.Image_Phone_Call);
        image_back_page=(ImageView)findViewById(R.id.Image_Back_Page);
        Profile_Edit_information=(LinearLayout)findViewById(R.id.linerusertiklama);

        // Loading starts now, so an ad may be ready by the time the user taps a text message.
        Admob_interstitial_inter_request();

        image_video_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

            }
        });

        image_phone_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The call screen gets the profile photo path and name through its static fields,
                // set before startActivity.
                Intent intent=new Intent(Chatlevel.this, Call_Department.class);
                Call_Department.profil_photo=chat_Photo_path;
                Call_Department.profil_name=Chat_profil_name;
                startActivity(intent);
            }
        });

        Profile_Edit_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
               Profil_Edit_Function();
            }
        });


        image_back_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(Chatlevel.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        textview_lastseen_writing=(TextView)findViewById(R.id.Textview_Last_Seen_Text);
      // Chat_status_writing equal to 1 shows the localized writing text. Any other value shows the
      // stored last-seen or status string as it stands.
      if (Chat_status_writing==1)
      {
          textview_lastseen_writing.setText(getString(R.string.Writing));
      }
      else
      {
          textview_lastseen_writing.setText(Chat_Writing_status);
      }


        try
        {
            // A null path makes the ExifInterface constructor throw. A missing orientation tag
            // makes Integer.parseInt(null) throw. Both land in the catch, leaving degree at 0.
            ExifInterface ei = new ExifInterface(chat_Photo_path);
            int orientation = Integer.parseInt(ei.getAttribute(ExifInterface.TAG_ORIENTATION));

            // Only the four plain EXIF orientations map to a rotation. Flipped or transposed
            // values fall to default and get 0.
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        File imgFile = chat_Photo_path == null ? null : new  File(chat_Photo_path);
        Smallerbitmap smallerbitmap = new Smallerbitmap();
        // The helper may return null, for example when there is no file at the path. The default
        // avatar is shown then, and for a profile with no photo path.
        Bitmap myBitmap = imgFile == null ? null : smallerbitmap.small_picture(this,imgFile);

// createBitmap with the rotation matrix makes an upright copy. For example, a photo tagged
// ORIENTATION_ROTATE_90 is turned 90 degrees before display.
if (myBitmap!=null)
{
    Matrix matrix = new Matrix();
    matrix.postRotate(degree);
    Bitmap rotatedBitmap = Bitmap.createBitmap(
            myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);

    image_profil_photo.setImageBitmap(rotatedBitmap);
}
else
{
    image_profil_photo.setImageResource(R.drawable.insanpic);
}

        image_profil_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Profil_Edit_Function();
            }
        });

        textview_profil_name=(TextView)findViewById(R.id.Textview_ChatProfil_Name);
        // The arrow shows the stored direction, defaulting to the right icon. It starts hidden and
        // appears only while the input holds text.
        image_selec_direction.setImageResource(sharedpreferences.getInt("who_direction_status",R.drawable.right_ico));
        image_selec_direction.setVisibility(View.INVISIBLE);

        textview_profil_name.setText(Chat_profil_name);
        LinearLayout Buttom_element_item = (LinearLayout) findViewById(R.id.Buttom_element_item);
        FrameLayout Framelayout = (FrameLayout) findViewById(R.id.Framelayout);

        // Integer division happens before the multiplication. On a 1920-pixel-high screen,
        // 1920/100 = 19, so the list gets 19*87 = 1653 px, the bottom bar 19*12 = 228 px and the
        // frame 19*11 = 209 px. This leaves a small remainder unassigned.
        RelativeLayout.LayoutParams layoutParams_listview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (displayMetrics.heightPixels / 100) * 87);
        // Anchoring the list above the bottom bar keeps its last rows from sitting under the input
        // controls.
        layoutParams_listview.addRule(RelativeLayout.ABOVE, R.id.Buttom_element_item);
        listview_chat_list.setLayoutParams(layoutParams_listview);


        RelativeLayout.LayoutParams layoutParams_buttom_item = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (displayMetrics.heightPixels / 100) * 12);
        layoutParams_buttom_item.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        Buttom_element_item.setLayoutParams(layoutParams_buttom_item);

        ViewGroup.LayoutParams layoutParams_Framelayot = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (displayMetrics.heightPixels / 100) * 11);
        Framelayout.setLayoutParams(layoutParams_Framelayot);


        imageview_multiemoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // emojiPopup is assigned by setUpEmojiPopup at the end of onCreate. A tap can only
                // reach this listener after onCreate returns, so the popup exists by then.
                emojiPopup.toggle();
            }
        });


        // The two callbacks apply the same rules. beforeTextChanged sees the old text and
        // onTextChanged sees the new text. onTextChanged runs second, so the bar and the stored
        // who_picture_status end up matching the text after the edit.
        emojiEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                SharedPreferences.Editor editor = sharedpreferences.edit();

                // Non-empty text switches the bar to send mode: send icon, attachment buttons
                // hidden, direction arrow shown, up to 3 lines. who_picture_status records this
                // for the send button's click handler.
                if (s.length() > 0)
                {
                    image_sound_send.setImageResource(R.drawable.send_ico);
                    image_file_send.setVisibility(View.INVISIBLE);
                    image_photo_send.setVisibility(View.INVISIBLE);
                    image_selec_direction.setVisibility(View.VISIBLE);
                       emojiEditText.setMaxLines(3);
                    editor.putInt("who_picture_status", R.drawable.send_ico);
                    editor.commit();
                }
                else
                {
                    // Empty text restores record mode: microphone icon, attachment buttons
                    // visible, arrow hidden, one line.
                    image_sound_send.setImageResource(R.drawable.sound_record_ico);
                    image_file_send.setVisibility(View.VISIBLE);
                    image_photo_send.setVisibility(View.VISIBLE);
                    image_selec_direction.setVisibility(View.INVISIBLE);
                        emojiEditText.setMaxLines(1);
                    editor.putInt("who_picture_status", R.drawable.sound_record_ico);
                    editor.commit();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                SharedPreferences.Editor editor = sharedpreferences.edit();

                if (s.length() > 0)
                {
                    image_sound_send.setImageResource(R.drawable.send_ico);
                    image_file_send.setVisibility(View.INVISIBLE);
                    image_photo_send.setVisibility(View.INVISIBLE);
                    image_selec_direction.setVisibility(View.VISIBLE);
                    emojiEditText.setMaxLines(3);
                    editor.putInt("who_picture_status", R.drawable.send_ico);
                    editor.commit();
                }
                else
                {
                    image_sound_send.setImageResource(R.drawable.sound_record_ico);
                    image_file_send.setVisibility(View.VISIBLE);
                    image_photo_send.setVisibility(View.VISIBLE);
                    image_selec_direction.setVisibility(View.INVISIBLE);
                    emojiEditText.setMaxLines(1);
                    editor.putInt("who_picture_status", R.drawable.sound_record_ico);
                    editor.commit();
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });


        image_selec_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The stored drawable id doubles as the message side. Right flips to left and left
                // flips to right. Any other stored id matches neither branch and changes nothing.
                if (sharedpreferences.getInt("who_direction_status",R.drawable.right_ico)==R.drawable.right_ico)
                {
                    image_selec_direction.setImageResource(R.drawable.left_ico);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt("who_direction_status",R.drawable.left_ico);
                    editor.commit();
                }
                else
                    if (sharedpreferences.getInt("who_direction_status",R.drawable.right_ico)==R.drawable.left_ico)
                    {
                        image_selec_direction.setImageResource(R.drawable.right_ico);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putInt("who_direction_status",R.drawable.right_ico);
                        editor.commit();
                    }

            }
        });


        image_photo_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens the gallery picker. Request code 507 is the one onActivityResult checks
                // before saving the chosen image as a message.
                Intent intent = new Intent(Intent
                        .ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent,507);
            }
        });


        image_sound_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The mode stored by the text watcher decides the action. send_ico saves the typed
                // text as a type 1 message. sound_record_ico saves a type 2 voice message that
                // carries the profile photo path and the fixed "00:50" length.
                if (sharedpreferences.getInt("who_picture_status",R.drawable.sound_record_ico)==R.drawable.send_ico)

                {
                    Data_info data = new Data_info(getApplicationContext());
                    // Arguments in order: profile id, type, text, photo, record, side (the stored
                    // direction drawable id), HH:mm time, and the writing_status preference, which
                    // is 0 when unset.
                    data.Add_Messageitem(Chat_Profile_id, 1, emojiEditText.getText().toString(), null, null,
                            sharedpreferences.getInt("who_direction_status",R.drawable.right_ico), times_printing(),sharedpreferences.getInt("writing_status",0));
                    data.close();
                    // Clearing the input fires the text watcher with empty text, which puts the
                    // bar back into record mode.
                    emojiEditText.setText("");
                    // Reloads from the database, so the new row shows at once and the stored
                    // last-message preferences update.
                    printing_message_listview();
                }
                else
                if (sharedpreferences.getInt("who_picture_status",R.drawable.sound_record_ico)==R.drawable.sound_record_ico)
                {

                    Data_info data = new Data_info(getApplicationContext());
                    data.Add_Messageitem(Chat_Profile_id,2,null,chat_Photo_path,
                            "00:50",sharedpreferences.getInt("who_direction_status",R.drawable.right_ico),times_printing(),sharedpreferences.getInt("writing_status",0));
                    data.close();
                    printing_message_listview();

                }

            }
        });

        listview_chat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int posi, long id)
            {
                // The refresh that follows reassigns mesalistem to this profile's messages. The
                // posi lookups below therefore read the same rows that Chat_Type was built from.
                Data_info data = new Data_info(Chatlevel.this);
                mesalistem = data.All_Profil_list();
                printing_message_listview();
                // The type code picks the editor: 1 opens the text editor, 0 the photo editor and
                // 2 the sound editor. Any other code opens nothing. Only the text path may show
                // the interstitial first.
                if (Chat_Type[posi] == 1)
                {
                    // When an ad is ready it is shown, and the editor is started from onAdClosed,
                    // so the user reaches it after dismissing the ad. Without a ready ad the same
                    // fields are filled and the editor opens straight away.
                    if (interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed()
                            {
                                super.onAdClosed();
                                Intent intent = new Intent(Chatlevel.this, Edit_Chat_Text.class);
                                // Every column of the tapped row is copied into the editor's
                                // static fields before startActivity. Numeric columns go through
                                // Integer.parseInt, so a non-numeric value would throw here.
                                Edit_Chat_Text.Chat_id = Integer.parseInt(mesalistem.get(posi).get("ID"));
                                Edit_Chat_Text.Chat_Profil_id = Integer.parseInt(mesalistem.get(posi).get("PID"));
                                Edit_Chat_Text.Chat_Type = Integer.parseInt(mesalistem.get(posi).get("Type"));
                                Edit_Chat_Text.Chat_Text = mesalistem.get(posi).get("Message");
                                Edit_Chat_Text.Chat_Photo = mesalistem.get(posi).get("Photo");
                                Edit_Chat_Text.Chat_Sound = mesalistem.get(posi).get("Record");
                                Edit_Chat_Text.Chat_Who = Integer.parseInt(mesalistem.get(posi).get("toFrom"));
                                Edit_Chat_Text.Chat_Date = mesalistem.get(posi).get("SentTime");
                                Edit_Chat_Text.Chat_Tik = Integer.parseInt(mesalistem.get(posi).get("Status"));
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    else
                    {
                        Intent intent = new Intent(Chatlevel.this, Edit_Chat_Text.class);
                        Edit_Chat_Text.Chat_id = Integer.parseInt(mesalistem.get(posi).get("ID"));
                        Edit_Chat_Text.Chat_Profil_id = Integer.parseInt(mesalistem.get(posi).get("PID"));
                        Edit_Chat_Text.Chat_Type = Integer.parseInt(mesalistem.get(posi).get("Type"));
                        Edit_Chat_Text.Chat_Text = mesalistem.get(posi).get("Message");
                        Edit_Chat_Text.Chat_Photo = mesalistem.get(posi).get("Photo");
                        Edit_Chat_Text.Chat_Sound = mesalistem.get(posi).get("Record");
                        Edit_Chat_Text.Chat_Who = Integer.parseInt(mesalistem.get(posi).get("toFrom"));
                        Edit_Chat_Text.Chat_Date = mesalistem.get(posi).get("SentTime");
                        Edit_Chat_Text.Chat_Tik = Integer.parseInt(mesalistem.get(posi).get("Status"));
                        startActivity(intent);
                        finish();
                    }
                }
                else
                if (Chat_Type[posi] == 0)
                {
                    // Photo messages (type 0) copy the same nine columns into Edit_Chat_Photo's
                    // statics.
                    Intent intent=new Intent(Chatlevel.this, Edit_Chat_Photo.class);
                    Edit_Chat_Photo.Chat_id=Integer.parseInt(mesalistem.get(posi).get("ID"));
                    Edit_Chat_Photo.Chat_Profil_id=Integer.parseInt(mesalistem.get(posi).get("PID"));
                    Edit_Chat_Photo.Chat_Type=Integer.parseInt(mesalistem.get(posi).get("Type"));
                    Edit_Chat_Photo.Chat_Text=mesalistem.get(posi).get("Message");
                    Edit_Chat_Photo.Chat_Photo=mesalistem.get(posi).get("Photo");
                    Edit_Chat_Photo.Chat_Sound=mesalistem.get(posi).get("Record");
                    Edit_Chat_Photo.Chat_Who=Integer.parseInt(mesalistem.get(posi).get("toFrom"));
                    Edit_Chat_Photo.Chat_Date=mesalistem.get(posi).get("SentTime");
                    Edit_Chat_Photo.Chat_Tik=Integer.parseInt(mesalistem.get(posi).get("Status"));
                    startActivity(intent);
                    finish();
                    }
                    else
                if (Chat_Type[posi] == 2)
                {
                    // Voice messages (type 2) copy the same nine columns into Edit_Chat_Sound's
                    // statics.
                    Intent intent=new Intent(Chatlevel.this, Edit_Chat_Sound.class);
                    Edit_Chat_Sound.Chat_id=Integer.parseInt(mesalistem.get(posi).get("ID"));
                    Edit_Chat_Sound.Chat_Profil_id=Integer.parseInt(mesalistem.get(posi).get("PID"));
                    Edit_Chat_Sound.Chat_Type=Integer.parseInt(mesalistem.get(posi).get("Type"));
                    Edit_Chat_Sound.Chat_Text=mesalistem.get(posi).get("Message");
                    Edit_Chat_Sound.Chat_Photo=mesalistem.get(posi).get("Photo");
                    Edit_Chat_Sound.Chat_Sound=mesalistem.get(posi).get("Record");
                    Edit_Chat_Sound.Chat_Who=Integer.parseInt(mesalistem.get(posi).get("toFrom"));
                    Edit_Chat_Sound.Chat_Date=mesalistem.get(posi).get("SentTime");
                    Edit_Chat_Sound.Chat_Tik=Integer.parseInt(mesalistem.get(posi).get("Status"));
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Runs last in onCreate, after viewGroup and emojiEditText are found, because the builder
        // needs both.
        setUpEmojiPopup();
    }
    private void setUpEmojiPopup()
    {
        // Builds the popup on the root view for emojiEditText. The emoji button's icon follows the
        // popup: keyboard icon while it is shown, emoji icon once it is dismissed. Closing the
        // soft keyboard also dismisses the popup.
        emojiPopup = EmojiPopup.Builder.fromRootView(viewGroup).setOnEmojiBackspaceClickListener( new OnEmojiBackspaceClickListener()
        {
            @Override public void onEmojiBackspaceClick(final View v) {
            }
        }).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown()
            {
                imageview_multiemoji.setImageResource(R.drawable.keyboard_ico);
            }
        }).setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
            @Override
            public void onKeyboardOpen(final int keyBoardHeight)
            {

            }
        }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss()
            {
                imageview_multiemoji.setImageResource(R.drawable.multi_emozi);
            }
        }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                emojiPopup.dismiss();
            }
        })
                .build(emojiEditText);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    // Only a successful pick with request code 507 is handled. Cancelled picks and other codes do
    // nothing.
    if (resultCode==RESULT_OK)
    {
        if (requestCode==507)
        {
            // Resolves the content URI to a file path through the DATA column, because messages
            // store photos as paths.
            Uri picked_uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(picked_uri,filePathColumn,null,null,null);
            // A provider with no cursor, no row or no DATA column gives no path, and no message.
            String picture_path = null;
            if (cursor != null)
            {
                int column = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && column >= 0) picture_path = cursor.getString(column);
                cursor.close();
            }
            // Without a path nothing is saved. The list is not refreshed here because onResume,
            // which runs after this callback, reloads it.
            if (picture_path == null) return;
            Data_info data1 = new Data_info(getApplicationContext());
            // Stored as type 0, the code the row click handler routes to the photo editor, with
            // the current direction and time.
            data1.Add_Messageitem(Chat_Profile_id,0,null,picture_path,null,sharedpreferences.getInt("who_direction_status",R.drawable.right_ico),
                    times_printing(),sharedpreferences.getInt("writing_status",0));
            data1.close();
        }
    }

    }


    /**
     * Formats the current time as 24-hour hours and minutes in the default locale. For example,
     * 2:05 pm gives "14:05". The result is stored as each new message's sent time.
     */
    public String times_printing()
{
          String total="";
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            total=df.format(c.getTime());

        return total;
}




    @Override
    public void onBackPressed()
    {
        // Back starts a new MainActivity and finishes this one, instead of just popping the back
        // stack.
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Passes the whole profile to UpdateProfile through its static fields, including online and
     * writing status and last-seen text. It is reached from both the header block and the avatar.
     */
    public  void Profil_Edit_Function()
    {
        Intent intent = new Intent(this, UpdateProfile.class);
        UpdateProfile.Profil_id=Chat_Profile_id;
        UpdateProfile.Profil_name=Chat_profil_name;
        UpdateProfile.Profil_pic=chat_Photo_path;
        UpdateProfile.Profil_Status_Online=Chat_status_online;
        UpdateProfile.Profil_Status_writing=Chat_status_writing;
        UpdateProfile.Profil_lastseen_write=Chat_Writing_status;
        UpdateProfile.Profil_date=Chat_date;
        startActivity(intent);
        finish();
    }


    /**
     * Reads every message of Chat_Profile_id and splits the rows into parallel arrays. Index i in
     * each array belongs to row i and list position i.
     */
    public void printing_message_listview()
    {

        Data_info   data = new Data_info(this);
        mesalistem = data.All_Message_list(Chat_Profile_id);

        Chat_id_sequence = new int[mesalistem.size()];
        Chat_Profil_id_sequence = new int[mesalistem.size()];
        Chat_Type = new int[mesalistem.size()];
        Chat_Text_sequence = new String[mesalistem.size()];
        Chat_Photo_sequence = new String[mesalistem.size()];
        Chat_Record_sequence = new String[mesalistem.size()];
        Chat_Right_or_Left = new int[mesalistem.size()];
        Chat_Date_sequence = new String[mesalistem.size()];
        Chat_Tik_sequence=new int[mesalistem.size()];

        for (int i = 0; i < mesalistem.size(); i++)
        {
            // ID, PID, Type, toFrom and Status are parsed as integers, so each row must hold
            // numeric text in those columns.
            Chat_id_sequence[i] = Integer.parseInt(mesalistem.get(i).get("ID"));
            Chat_Profil_id_sequence[i] = Integer.parseInt(mesalistem.get(i).get("PID"));
            Chat_Type[i] = Integer.parseInt(mesalistem.get(i).get("Type"));
            Chat_Text_sequence[i] = mesalistem.get(i).get("Message");
            Chat_Photo_sequence[i] = mesalistem.get(i).get("Photo");
            Chat_Record_sequence[i] = mesalistem.get(i).get("Record");
            Chat_Right_or_Left[i] = Integer.parseInt(mesalistem.get(i).get("toFrom"));
            Chat_Date_sequence[i] = mesalistem.get(i).get("SentTime");
            Chat_Tik_sequence[i]=Integer.parseInt(mesalistem.get(i).get("Status"));

        }

        // When at least one message exists, the newest row's text, side and status are saved as
        // last_post, last_right_lef and reading_status. An empty chat leaves the old values in
        // place.
        if (mesalistem.size()>0)
        {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("last_post",Chat_Text_sequence[mesalistem.size()-1]);
            editor.putInt("last_right_lef",Chat_Right_or_Left[mesalistem.size()-1]);
            editor.putInt("reading_status",Chat_Tik_sequence[mesalistem.size()-1]);
            editor.commit();
        }



        // A new adapter is built on each reload, so the list always reflects the latest arrays.
        chat_all_adapter = new Chat_All_Adapter(this, Chat_id_sequence, Chat_Profil_id_sequence,
                Chat_Type, Chat_Text_sequence, Chat_Photo_sequence, Chat_Record_sequence, Chat_Right_or_Left, Chat_Date_sequence,Chat_Tik_sequence);

        if (chat_all_adapter == null)
        {
            Log.i("info", "null");

        } else
        {
            listview_chat_list.setAdapter(chat_all_adapter);
            // Selecting at the item count scrolls the list toward its end, so the newest message
            // is in view.
            listview_chat_list.setSelection(listview_chat_list.getCount());
        }

    }


    /**
     * Called from each onResume. The stored rate_status counter goes up by one on every call, and
     * the dialog can appear only when it reaches exactly 5, 9 or 12.
     */
    public void rate_question()
    {
        SharedPreferences.Editor editor=sharedpreferences.edit();
        int rate=sharedpreferences.getInt("rate_status",0)+1;
        editor.putInt("rate_status",rate);
        editor.commit();
        int who_rate=sharedpreferences.getInt("rate_status",0);
        // rate_request defaults to true, so the prompt is allowed until the user answers Rate or
        // No.
        boolean rate_question=sharedpreferences.getBoolean("rate_request",true);

        // Example trace: with rate_status stored as 4, this resume stores 5 and shows the dialog
        // if still allowed. Resumes 6 to 8 show nothing. Once the counter passes 12 there is no
        // further prompt.
        if (who_rate==5 || who_rate==9 || who_rate==12)
        {
            if (rate_question)
            {
                final Dialog rate_dialog = new Dialog(Chatlevel.this);
                rate_dialog.setContentView(R.layout.app_rate);

                Button rate_ok = (Button) rate_dialog.findViewById(R.id.rate_ok);
                Button rate_no = (Button) rate_dialog.findViewById(R.id.rate_no);
                Button rate_maybe=(Button)rate_dialog.findViewById(R.id.rate_maybe);

                rate_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // Opens the app's store listing through the market URI and turns off
                        // future prompts.
                        i.setData(Uri.parse("market://details?id=com.zenrilia.fakeconversationprank"));
                        startActivity(i);
                        SharedPreferences.Editor editor=sharedpreferences.edit();
                        editor.putBoolean("rate_request",false);
                        editor.commit();
                        rate_dialog.dismiss();
                    }
                });

                rate_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Declining also turns off future prompts, just like rating.
                        SharedPreferences.Editor editor=sharedpreferences.edit();
                        editor.putBoolean("rate_request",false);
                        editor.commit();
                        rate_dialog.dismiss();
                    }
                });


                rate_maybe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maybe only closes the dialog. rate_request stays true, so the 9th or
                        // 12th resume can ask again.
                        rate_dialog.dismiss();
                    }
                });

                rate_dialog.show();
            }
        }

    }
    @Override
    protected void onResume() {
        super.onResume();

        // The list is reloaded on every resume. This picks up rows added in onActivityResult and
        // any changes made by the editor screens.
        printing_message_listview();
        rate_question();

    }


    /**
     * Builds an ad request that names test device ids and starts loading the interstitial in the
     * background. Its readiness is checked only when a text message is tapped.
     */
    public void Admob_interstitial_inter_request()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice("Test_device")
                .build();
        interstitialAd.loadAd(adRequest);
    }



}
