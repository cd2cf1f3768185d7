/*
 * Lists every stored profile and routes taps on the list. onResume reloads all rows from Data_info
 * into parallel arrays for Profil_All_Adapter. A tap opens the chat screen, and a long press
 * offers delete or edit. Opening a screen passes the chosen row to Chatlevel or UpdateProfile
 * through their static fields and then finishes the host activity. An interstitial is requested
 * when the view is built and is shown before a chat opens if it has loaded.
 */
package com.zenrilia.fakeconversationprank.fragmentdir;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenrilia.fakeconversationprank.R;
import com.zenrilia.fakeconversationprank.adapter.Profil_All_Adapter;
import com.zenrilia.fakeconversationprank.chatpage.Chatlevel;
import com.zenrilia.fakeconversationprank.dataitem.Data_info;
import com.zenrilia.fakeconversationprank.editpage.UpdateProfile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class ConversationFragment extends Fragment {

    Profil_All_Adapter profil_all_adapter;
    /**
     * Rows are maps keyed by column name: ID, Name, Photo, isOnline, isTyping, Status and
     * ConcvDate. A list position indexes this list directly, so its order must match the
     * adapter's.
     */
    ArrayList<HashMap<String, String>> All_Profil_List;
    ListView listView;
    String[] Name_profil_list;
    String[] Status_lastseen_profil_list;
    String[] Status_text_profil_list;
    String[] Picture_profil_list;
    /**
     * These parallel arrays are indexed by list position. Online_profil_list and
     * Typing_profil_list hold the isOnline and isTyping values as ints.
     */
    int[] Online_profil_list;
    int[] Typing_profil_list;
    public SharedPreferences sharedpreferences;

    public InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversationfragment, container, false);

        listView = view.findViewById(R.id.Listview_All_profile_item);
        sharedpreferences = getActivity().getSharedPreferences("easyfakeconversation", Context.MODE_PRIVATE);
        // Requested once each time the view is created. The click handler only checks isLoaded and
        // opens the chat either way.
        Admob_interstitial_inter_request();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the ad is ready, the chat opens only after the ad closes. The listener
                // captures position for that later call.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Listview_item_click(position);
                        }
                    });

                } else {
                    Listview_item_click(position);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The positive button deletes and the negative button edits, and both act on the
                // long-pressed position.
                final AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(getActivity());
                alertdialogbuilder.setTitle(getString(R.string.Options));
                alertdialogbuilder.setPositiveButton(getString(R.string.Deleteprof), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Delete_profil(position);
                        alertdialogbuilder.setCancelable(true);

                    }
                });
                alertdialogbuilder.setNegativeButton(getString(R.string.Editprof), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Update_profil(position);
                        alertdialogbuilder.setCancelable(true);

                    }
                });

                alertdialogbuilder.show();

                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        return view;
    }

    public void Listview_item_click(int position) {
        // Reloads the rows so position is resolved against current data. ID, isOnline and isTyping
        // go through parseInt, which throws on a non-numeric value.
        Data_info data_info = new Data_info(getActivity());
        All_Profil_List = data_info.All_Profil_list();
        Intent intent = new Intent(getActivity(), Chatlevel.class);
        // Chatlevel reads these statics, so they are set before startActivity. Status goes to
        // Chat_Writing_status and ConcvDate goes to Chat_date.
        Chatlevel.Chat_Profile_id = Integer.parseInt(All_Profil_List.get(position).get("ID"));
        Chatlevel.Chat_profil_name = All_Profil_List.get(position).get("Name");
        Chatlevel.chat_Photo_path = All_Profil_List.get(position).get("Photo");
        Chatlevel.Chat_status_online = Integer.parseInt(All_Profil_List.get(position).get("isOnline"));
        Chatlevel.Chat_status_writing = Integer.parseInt(All_Profil_List.get(position).get("isTyping"));
        Chatlevel.Chat_Writing_status = All_Profil_List.get(position).get("Status");
        Chatlevel.Chat_date = All_Profil_List.get(position).get("ConcvDate");
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Rebuilds the arrays and the adapter on each call, with each array sized to the row count, so
     * an empty table gives an empty list. Example: three rows fill indexes 0 to 2, and row 1 with
     * isOnline "1" gives Online_profil_list[1] = 1.
     */
    public void listview_print() {
        Data_info data_info = new Data_info(getActivity());
        All_Profil_List = data_info.All_Profil_list();
        Name_profil_list = new String[All_Profil_List.size()];
        Picture_profil_list = new String[All_Profil_List.size()];
        Online_profil_list = new int[All_Profil_List.size()];
        Typing_profil_list = new int[All_Profil_List.size()];
        Status_text_profil_list = new String[All_Profil_List.size()];
        Status_lastseen_profil_list = new String[All_Profil_List.size()];

        for (int index = 0; index < All_Profil_List.size(); index++) {
            Name_profil_list[index] = All_Profil_List.get(index).get("Name");
            Picture_profil_list[index] = All_Profil_List.get(index).get("Photo");
            Online_profil_list[index] = Integer.parseInt(All_Profil_List.get(index).get("isOnline"));
            Typing_profil_list[index] = Integer.parseInt(All_Profil_List.get(index).get("isTyping"));
            Status_text_profil_list[index] = All_Profil_List.get(index).get("Status");
            // ConcvDate fills the last-seen array, and Status fills the status text array.
            Status_lastseen_profil_list[index] = All_Profil_List.get(index).get("ConcvDate");
        }

        profil_all_adapter = new Profil_All_Adapter(getActivity(), Name_profil_list, Picture_profil_list,
                Online_profil_list, Typing_profil_list, Status_text_profil_list, Status_lastseen_profil_list);
        listView.setAdapter(profil_all_adapter);
    }

    public void Delete_profil(int position) {
        Data_info data_info = new Data_info(getActivity());
        // Uses the list cached by the last listview_print, not a fresh load. It then refreshes so
        // that positions line up with the remaining rows.
        int profilid = Integer.parseInt(All_Profil_List.get(position).get("ID"));
        data_info.Delete_Profitem(profilid);
        data_info.close();
        listview_print();
    }

    /**
     * Writes the chosen row into UpdateProfile's static fields, which its onCreate reads. With no
     * rows, a toast asks the user to add a profile.
     */
    public void Update_profil(int position) {
        Data_info data_info = new Data_info(getActivity());
        All_Profil_List = data_info.All_Profil_list();
        if (All_Profil_List.size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.Addprof), Toast.LENGTH_SHORT).show();
        }

        UpdateProfile.Profil_name = All_Profil_List.get(position).get("Name");
        UpdateProfile.Profil_pic = All_Profil_List.get(position).get("Photo");
        UpdateProfile.Profil_Status_Online = Integer.parseInt(All_Profil_List.get(position).get("isOnline"));
        UpdateProfile.Profil_Status_writing = Integer.parseInt(All_Profil_List.get(position).get("isTyping"));
        UpdateProfile.Profil_lastseen_write = All_Profil_List.get(position).get("Status");
        UpdateProfile.Profil_date = All_Profil_List.get(position).get("ConcvDate");
        UpdateProfile.Profil_id = Integer.parseInt(All_Profil_List.get(position).get("ID"));
        Intent intent = new Intent(getActivity(), UpdateProfile.class);
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * Rebuilds the list on every resume, so the current rows show each time the fragment comes
     * back.
     */
    public void onResume() {
        super.onResume();
        listview_print();
    }

    public void Admob_interstitial_inter_request() {
        // Uses the host activity as the context, so the fragment must be attached when this runs
        // from onCreateView.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("Test_device").build();
        interstitialAd.loadAd(adRequest);

    }
}
