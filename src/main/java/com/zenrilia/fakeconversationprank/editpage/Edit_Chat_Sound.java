/*
 * Edits one voice-message row of a fake chat. onCreate loads a banner and an interstitial ad.
 * Screen_comen then copies the row from the public statics into the views and into two shared
 * preferences. The two time fields each open a 24-hour TimePicker dialog that writes an "HH:MM"
 * string into a static and its TextView, while the tick and sender icons cycle values held in the
 * preferences. Save_sound writes the views' texts and the preference values back through
 * Data_info, either at once or after the interstitial closes, and Delete_sound removes the row.
 * Save, delete and back each start Chatlevel and finish this activity.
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

/**
 * The statics carry the row being edited; the activity reads them in Screen_comen and Save_sound,
 * and the dialogs overwrite Chat_Sound and Chat_Date.
 */
public class Edit_Chat_Sound extends Activity {


    /**
     * Row key passed to both CHAT_Update_id and Delete_Messageitem.
     */
    public static int Chat_id;
    public static int Chat_Profil_id;
    /**
     * Holds a drawable id, R.drawable.right_ico or R.drawable.left_ico, not an index; Screen_comen
     * and Sender_settings compare against both ids.
     */
    public static int Chat_Who;
    public static int Chat_Type;
    /**
     * Tick state 0, 1 or 2, mapped to tik0, tik1 and tik2 by the switch in Screen_comen.
     */
    public static int Chat_Tik;

    public static String Chat_Text;
    public static String Chat_Photo;
    /**
     * Shown in textview_recording_time and replaced by an "HH:MM" string from the dialog;
     * Save_sound reads the TextView, not this field.
     */
    public static String Chat_Sound;
    /**
     * Shown in textview_last_status and replaced by the second time dialog; Save_sound reads the
     * TextView.
     */
    public static String Chat_Date;


    ImageView imageview_sender_status;
    ImageView imageview_tik_status;
    TextView textview_last_status;
    TextView textview_recording_time;
    Button button_save;
    Button button_delete;
    public InterstitialAd interstitialAd;

    /**
     * Private preference file "easyfakeconversation"; its keys who_direction_status and
     * writing_status hold the working direction and tick between Screen_comen and the save.
     */
    public SharedPreferences sharedpreferences;


    /**
     * Initialized when the activity is constructed, so it refers to this activity; the anonymous
     * listeners below use it to build their dialogs.
     */
    Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_chat_sound);

        sharedpreferences = getApplicationContext().getSharedPreferences("easyfakeconversation", Context.MODE_PRIVATE);

        imageview_sender_status = (ImageView) findViewById(R.id.image_sender_statuss);
        imageview_tik_status = (ImageView) findViewById(R.id.Textview_tik_status);
        textview_last_status = (TextView) findViewById(R.id.Textview_last_status);
        textview_recording_time = (TextView) findViewById(R.id.Recording_Setting);
        button_save = (Button) findViewById(R.id.Button_Save);
        button_delete = (Button) findViewById(R.id.Button_Delete);

        AdView adView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Starts loading the interstitial now so that isLoaded can already be true when Save is
        // tapped.
        Admob_interstitial_inter_request();

        // Must come after the findViewById calls, because it writes into those views.
        Screen_comen();

        // Opens a 24-hour time dialog; OK formats the picked time into Chat_Sound and this
        // TextView, and Cancel only dismisses it.
        textview_recording_time.setOnClickListener(new View.OnClickListener() {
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
                        // getHour and getMinute exist from API 23; older releases use
                        // getCurrentHour and getCurrentMinute, which return Integer.
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            // Pads hour and minute to two digits: 9:05 gives "0" + 9 + ":" + "05"
                            // = "09:05", while 14:30 gives "14:30".
                            result = ((timePicker.getHour() < 10) ? "0" : "") + timePicker.getHour() + ":" + ((timePicker.getMinute() < 10) ? "0" + timePicker.getMinute() : "" + timePicker.getMinute());
                            Chat_Sound = result;
                            textview_recording_time.setText(Chat_Sound);
                        } else {
                            result = ((timePicker.getCurrentHour() < 10) ? "0" : "") + timePicker.getCurrentHour() + ":" + ((timePicker.getCurrentMinute() < 10) ? "0" + timePicker.getCurrentMinute() : "" + timePicker.getCurrentMinute());
                            Chat_Sound = result;
                            textview_recording_time.setText(Chat_Sound);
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

        // Same dialog as the recording time, but the result goes into Chat_Date and
        // textview_last_status.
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
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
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

                // With an interstitial ready, the ad is shown and Save_sound runs from onAdClosed;
                // otherwise the row is saved at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Save_sound();
                        }
                    });
                } else {
                    Save_sound();

                }
            }
        });
        button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Delete_sound();
            }
        });
    }

    /**
     * Fills the views and seeds the preferences from the statics; a Chat_Who matching neither icon
     * or a Chat_Tik outside 0 to 2 leaves that icon as the layout sets it.
     */
    public void Screen_comen() {

        // The tick cycle, the sender toggle and Save work from these two preferences: they start
        // from the row, so that what is shown is what is stored.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("who_direction_status", Chat_Who);
        editor.putInt("writing_status", Chat_Tik);
        editor.commit();
        textview_last_status.setText(Chat_Date);
        textview_recording_time.setText(Chat_Sound);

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
     * Cycles writing_status 0 to 1 to 2 to 0 and shows the matching tick. The cycle starts from
     * Chat_Tik, which Screen_comen stores. A stored value outside 0 to 2 changes nothing.
     */
    public void Tik_settings() {

        // The else-if chain makes each tap advance exactly one step, and commit writes
        // synchronously, so a later Save_sound reads the new value.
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
     * Toggles who_direction_status between the right_ico and left_ico ids and shows the matching
     * icon. The right_ico default applies only while the key is absent; any other stored value
     * matches neither branch and nothing changes.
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


    /**
     * Text, photo, type and profile id are passed through unchanged from the statics. Direction
     * and tick come from preferences, which start from Chat_Who and Chat_Tik.
     */
    public void Save_sound() {

        // Both time strings come from their TextViews, which hold either the row's values set by
        // Screen_comen or a time picked in a dialog.
        Data_info data_info = new Data_info(getApplicationContext());
        data_info.CHAT_Update_id(
                Chat_id,
                Chat_Profil_id,
                Chat_Type,
                Chat_Text,
                Chat_Photo,
                textview_recording_time.getText().toString(),
                sharedpreferences.getInt("who_direction_status", R.drawable.right_ico),
                textview_last_status.getText().toString(),
                sharedpreferences.getInt("writing_status", 0));
        // Data_info is opened for this single update and closed straight after it.
        data_info.close();
        // Starts a new Chatlevel and finishes this activity, so back from the chat does not return
        // to this editor.
        Intent gotochat = new Intent(Edit_Chat_Sound.this, Chatlevel.class);
        startActivity(gotochat);
        Edit_Chat_Sound.this.finish();

    }

    /**
     * Removes the row by Chat_id with no confirmation and no ad, then returns to Chatlevel the
     * same way as a save.
     */
    public void Delete_sound() {
        Data_info data_info = new Data_info(getApplicationContext());
        data_info.Delete_Messageitem(Chat_id);
        data_info.close();
        Intent gotochat = new Intent(Edit_Chat_Sound.this, Chatlevel.class);
        startActivity(gotochat);
        Edit_Chat_Sound.this.finish();

    }


    @Override
    public void onBackPressed() {
        Intent gotochat = new Intent(Edit_Chat_Sound.this, Chatlevel.class);
        startActivity(gotochat);
        Edit_Chat_Sound.this.finish();
    }

    /**
     * Creates the interstitial with the unit id from resources and starts loading it; the listed
     * test devices get test ads for this request.
     */
    public void Admob_interstitial_inter_request() {
        interstitialAd = new InterstitialAd(Edit_Chat_Sound.this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("Test_device")
                .build();
        interstitialAd.loadAd(adRequest);
    }

}
