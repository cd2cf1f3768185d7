/*
 * Edits one text-message row of a fake chat. Screen_comen fills the EditText, the time field and
 * the icons from the public statics and seeds two shared preferences. The time field opens a
 * 24-hour dialog that sets Chat_Date, while the tick and sender icons cycle values held in the
 * preferences. Chat_text_save writes the edited text, time, direction and tick through Data_info,
 * either at once or after an interstitial closes. Save, delete and back each start Chatlevel and
 * finish this activity.
 */
package com.zenrilia.fakeconversationprank.editpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenrilia.fakeconversationprank.R;
import com.zenrilia.fakeconversationprank.chatpage.Chatlevel;
import com.zenrilia.fakeconversationprank.dataitem.Data_info;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Edit_Chat_Text extends Activity {

    /**
     * Row key used by both CHAT_Update_id and Delete_Messageitem.
     */
    public static int Chat_id;
    public static int Chat_Profil_id;
    /**
     * Drawable id, either R.drawable.right_ico or R.drawable.left_ico, compared as such by
     * Screen_comen and Sender_settings.
     */
    public static int Chat_Who;
    public static int Chat_Type;
    /**
     * Tick state 0, 1 or 2, mapped to tik0 to tik2 in Screen_comen.
     */
    public static int Chat_Tik;

    /**
     * Shown in edittext_text; the save reads the EditText, so edits there replace this value in
     * the row.
     */
    public static String Chat_Text;
    public static String Chat_Photo;
    /**
     * Not shown on this screen; passed unchanged to CHAT_Update_id on save.
     */
    public static String Chat_Sound;
    public static String Chat_Date;


    ImageView imageview_sender_status;
    ImageView imageview_tik_status;
    TextView textview_last_status;
    EditText edittext_text;
    Button button_save;
    Button button_delete;
    public InterstitialAd interstitialAd;

    /**
     * Private file "easyfakeconversation"; who_direction_status and writing_status hold the
     * working direction and tick until the save.
     */
    public SharedPreferences sharedpreferences;


    /**
     * Refers to this activity; the dialog listener uses it because inside an anonymous class
     * "this" is the listener.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_chat_text);

        sharedpreferences = getApplicationContext().getSharedPreferences("easyfakeconversation", Context.MODE_PRIVATE);

        imageview_sender_status = (ImageView) findViewById(R.id.image_sender_statuss);
        imageview_tik_status = (ImageView) findViewById(R.id.Textview_tik_status);
        textview_last_status = (TextView) findViewById(R.id.Textview_last_status);
        edittext_text = (EditText) findViewById(R.id.Edittext_Name);
        button_save = (Button) findViewById(R.id.Button_Save);
        button_delete = (Button) findViewById(R.id.Button_Delete);

        AdView adView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Loads the interstitial early so that isLoaded can be true by the time Save is tapped.
        Admob_interstitial_inter_request();


        // Runs after the view lookups, since it writes into those views.
        Screen_comen();

        // Opens a 24-hour time dialog; OK stores the formatted time in Chat_Date and the TextView,
        // and Cancel only dismisses it.
        textview_last_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.chat_time_setting);
                dialog.setTitle(getString(R.string.Time_setting));

                final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.Timepicker);
                timePicker.setIs24HourView(true);
                final Button okButton = (Button) dialog.findViewById(R.id.Button_Ok);
                Button cancelButton = (Button) dialog.findViewById(R.id.Button_Cancel);

                timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            timePicker.setHour(hourOfDay);
                            timePicker.setMinute(minute);
                        } else {
                            timePicker.setCurrentHour(hourOfDay);
                            timePicker.setCurrentMinute(minute);
                        }
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String result = null;
                        // API 23 added getHour and getMinute; earlier releases need getCurrentHour
                        // and getCurrentMinute.
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            // Two-digit padding on both parts: 7:03 becomes "07:03" and 22:45
                            // stays "22:45".
                            result = ((timePicker.getHour() < 10) ? "0" : "") + timePicker.getHour() + ":" + ((timePicker.getMinute() < 10) ? "0" + timePicker.getMinute() : "" + timePicker.getMinute());
                            Chat_Date = result;
                            textview_last_status.setText(Chat_Date);
                        } else {
                            result = ((timePicker.getCurrentHour() < 10) ? "0" : "") + timePicker.getCurrentHour() + ":" + ((timePicker.getCurrentMinute() < 10) ? "0" + timePicker.getCurrentMinute() : "" + timePicker.getCurrentMinute());
                            Chat_Date = result;
                            textview_last_status.setText(Chat_Date);
                        }
                        dialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        imageview_tik_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tik_settings();
            }
        });

        imageview_sender_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sender_settings();
            }
        });


        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ready interstitial is shown first and the save waits for onAdClosed; without
                // one, Chat_text_save runs immediately.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Chat_text_save();
                        }
                    });
                } else {
                    Chat_text_save();
                }
            }
        });
        button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chat_text_delete();
            }
        });
    }

    /**
     * Seeds the preferences and views from the statics; an unmatched Chat_Who or a Chat_Tik
     * outside 0 to 2 leaves that icon as laid out.
     */
    public void Screen_comen() {

        // The tick cycle, the sender toggle and Save work from these two preferences: they start
        // from the row, so that what is shown is what is stored.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("who_direction_status", Chat_Who);
        editor.putInt("writing_status", Chat_Tik);
        editor.commit();
        edittext_text.setText(Chat_Text);
        textview_last_status.setText(Chat_Date);

        if (Chat_Who == R.drawable.right_ico) {
            imageview_sender_status.setImageResource(R.drawable.right_ico);
        } else if (Chat_Who == R.drawable.left_ico) {
            imageview_sender_status.setImageResource(R.drawable.left_ico);
        }

        switch (Chat_Tik) {
            case 0:
                imageview_tik_status.setImageResource(R.drawable.tik0);
                break;
            case 1:
                imageview_tik_status.setImageResource(R.drawable.tik1);
                break;
            case 2:
                imageview_tik_status.setImageResource(R.drawable.tik2);
                break;
        }
    }

    /**
     * Cycles writing_status 0 to 1 to 2 to 0, starting from Chat_Tik, which Screen_comen stores.
     * Values outside 0 to 2 are left as they are.
     */
    public void Tik_settings() {

        // Only one branch runs per tap, and commit is synchronous, so Chat_text_save sees the
        // stepped value.
        if (sharedpreferences.getInt("writing_status", 0) == 0) {
            imageview_tik_status.setImageResource(R.drawable.tik1);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("writing_status", 1);
            editor.commit();
        } else if (sharedpreferences.getInt("writing_status", 0) == 1) {
            imageview_tik_status.setImageResource(R.drawable.tik2);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("writing_status", 2);
            editor.commit();
        } else if (sharedpreferences.getInt("writing_status", 0) == 2) {
            imageview_tik_status.setImageResource(R.drawable.tik0);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("writing_status", 0);
            editor.commit();
        }

    }

    /**
     * Swaps who_direction_status between the right_ico and left_ico ids with the matching icon;
     * any other stored value changes nothing.
     */
    public void Sender_settings() {
        if (sharedpreferences.getInt("who_direction_status", R.drawable.right_ico) == R.drawable.right_ico) {
            imageview_sender_status.setImageResource(R.drawable.left_ico);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("who_direction_status", R.drawable.left_ico);
            editor.commit();
        } else if (sharedpreferences.getInt("who_direction_status", R.drawable.right_ico) == R.drawable.left_ico) {
            imageview_sender_status.setImageResource(R.drawable.right_ico);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("who_direction_status", R.drawable.right_ico);
            editor.commit();
        }
    }


    public void Chat_text_save() {
        Data_info data_info = new Data_info(getApplicationContext());
        // Text and time come from the views, direction and tick from the preferences, and profile
        // id, type, photo and sound from the statics.
        data_info.CHAT_Update_id(
                Chat_id,
                Chat_Profil_id,
                Chat_Type,
                edittext_text.getText().toString(),
                Chat_Photo,
                Chat_Sound,
                sharedpreferences.getInt("who_direction_status", R.drawable.right_ico),
                textview_last_status.getText().toString(),
                sharedpreferences.getInt("writing_status", 0));
        data_info.close();
        Intent gotochat = new Intent(Edit_Chat_Text.this, Chatlevel.class);
        startActivity(gotochat);
        Edit_Chat_Text.this.finish();

    }

    /**
     * Deletes the row by Chat_id with no confirmation or ad, then opens Chatlevel and finishes, as
     * a save does.
     */
    public void Chat_text_delete() {
        Data_info data_info = new Data_info(getApplicationContext());
        data_info.Delete_Messageitem(Chat_id);
        data_info.close();
        Intent gotochat = new Intent(Edit_Chat_Text.this, Chatlevel.class);
        startActivity(gotochat);
        Edit_Chat_Text.this.finish();

    }


    @Override
    public void onBackPressed() {
        Intent gotochat = new Intent(Edit_Chat_Text.this, Chatlevel.class);
        startActivity(gotochat);
        Edit_Chat_Text.this.finish();
    }

    /**
     * Builds the interstitial with the unit id from resources and requests an ad; the test devices
     * named here receive test ads.
     */
    public void Admob_interstitial_inter_request() {
        interstitialAd = new InterstitialAd(Edit_Chat_Text.this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("Test_device")
                .build();
        interstitialAd.loadAd(adRequest);
    }

}
