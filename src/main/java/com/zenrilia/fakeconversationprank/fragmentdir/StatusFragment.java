/*
 * Shows the status tab: it inflates the statusfragment layout without attaching it to the
 * container, keeps the root in a field and returns it, with nothing bound.
 */
package com.zenrilia.fakeconversationprank.fragmentdir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenrilia.fakeconversationprank.R;

public class StatusFragment extends Fragment {
   View view;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.statusfragment,container,false);



        return view;
    }
}
