/*
 * Shows the call tab: it inflates the callfragment layout without attaching it to the container
 * and returns that view with no listeners or data bound.
 */
package com.zenrilia.fakeconversationprank.fragmentdir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenrilia.fakeconversationprank.R;

public class CallFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view=inflater.inflate(R.layout.callfragment,container,false);


        return view;
    }
}
