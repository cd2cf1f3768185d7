/*
 * Home screen of the app. It applies the default locale to the app resources and shows an editable
 * title stored under App_Title in shared preferences. Three tabs are kept in step with a
 * ViewPager. A floating button, visible only on the first tab, opens AddProfile once both storage
 * permissions are granted, first showing an interstitial ad if one has loaded. A MaterialIntroView
 * spotlight points the user at the title, which opens a dialog for changing it.
 */
package com.zenrilia.fakeconversationprank;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.zenrilia.fakeconversationprank.adapter.Viewpager_Adapter;
import com.zenrilia.fakeconversationprank.editpage.AddProfile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    Context context = this;

    /**
     * Holds the App_Title key, which Call_Department also reads for its header.
     */
    public SharedPreferences sharedpreferences;
    /**
     * Created and loading as soon as onCreate runs; the floating button only shows it when
     * isLoaded reports true.
     */
    public InterstitialAd interstitialAd;

    TextView title_text;
    TabLayout tabLayout;
    Toolbar toolbar;
    ViewPager viewPager;

    FloatingActionButton floatingActionButton;

    /**
     * Usage id handed to MaterialIntroView, which uses it to remember whether this hint has
     * already been shown.
     */
    String introfocus = "introfocus";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Writes the current default locale into the application resources; this must happen
        // before setContentView so the layout inflates with matching strings.
        Locale locale = Locale.getDefault();
        Locale.setDefault(locale);
        Resources resources = getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        setContentView(R.layout.activity_main);

        sharedpreferences = getApplicationContext().getSharedPreferences("easyfakeconversation",MODE_PRIVATE);

        toolbar = (Toolbar)findViewById(R.id.Toolbar);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        title_text = (TextView)findViewById(R.id.Textview);
        viewPager = (ViewPager)findViewById(R.id.Viewpager);

        // Falls back to R.string.Texttitle until a title has been saved.
        title_text.setText(sharedpreferences.getString("App_Title",getString(R.string.Texttitle)));

        setSupportActionBar(toolbar);
        // The title shown is title_text inside the toolbar, not the action bar's own label.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Tab positions are fixed by insertion order: 0 is Conversation, 1 Status, 2 Calls. The
        // adapter below receives this count of 3.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.Conversation)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.Status)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.Calls)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        Admob_interstitial_inter_request();

        // The spotlight targets title_text after a 200 ms delay, by which time the click listener
        // set further down is already attached.
        Click_change_function(title_text,introfocus,getString(R.string.Click_and_change), Focus.NORMAL);

        final Viewpager_Adapter viewpager_adapter = new Viewpager_Adapter(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(viewpager_adapter);
        // Swiping the pager moves the tab indicator, and selecting a tab moves the pager, so the
        // two stay in step either way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The floating button is visible only on the Conversation tab.
                if (tab.getPosition()==0){
                    floatingActionButton.show();
                }else{
                    floatingActionButton.hide();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Assigned after the tab listener is registered; that listener dereferences it only on
        // later tab selections, which come after onCreate.
        floatingActionButton = (FloatingActionButton)findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both read and write storage must be granted; if either is missing, the
                // explanatory dialog is shown instead.
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED
                        &&ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
                    if (interstitialAd.isLoaded()){
                        interstitialAd.show();
                        // The listener is attached right after show(); when the user closes the
                        // ad, AddProfile opens and this screen finishes.
                        interstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Intent intent = new Intent(MainActivity.this, AddProfile.class);
                                startActivity(intent);
                                MainActivity.this.finish();
                            }
                        });
                    }else {
                        // No ad ready, which covers a load that is still pending or has failed, so
                        // go straight to AddProfile.
                        Intent intent = new Intent(MainActivity.this, AddProfile.class);
                        startActivity(intent);
                        MainActivity.this.finish();
                    }
                }else{
                    // Non-cancelable dialog explaining the permissions. OK requests both with
                    // request code 857; after they are granted, a fresh tap on the button passes
                    // the check above.
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle(getString(R.string.İnfo));
                    alertDialogBuilder.setMessage(getString(R.string.Permisson_info));
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(getString(R.string.Ok),new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            alertDialogBuilder.setCancelable(true);
                            String[] per= {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            ActivityCompat.requestPermissions(MainActivity.this,per,857);
                        }
                    });
                    alertDialogBuilder.setNegativeButton(getString(R.string.No),new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            alertDialogBuilder.setCancelable(true);
                        }
                    });
                    alertDialogBuilder.show();
                }
            }
        });

        title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title_changer(context);
            }
        });

    }

    /**
     * Opens a dialog prefilled with the current title. OK saves the text under App_Title and
     * refreshes the toolbar; Cancel only dismisses. An empty entry is saved as an empty string, so
     * the default title is no longer used.
     */
    public void title_changer(final Context context){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.edit_title_change);
        dialog.setTitle(getString(R.string.Change_title));
        final EditText editText_title =(EditText)dialog.findViewById(R.id.Edittext_Title);
        Button okButton = (Button)dialog.findViewById(R.id.Button_ok);
        Button cancelButton = (Button)dialog.findViewById(R.id.Button_cancel);

        editText_title.setText(sharedpreferences.getString("App_Title",getString(R.string.Texttitle)));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("App_Title",editText_title.getText().toString());
                // commit writes synchronously, so the read two lines later already returns the new
                // value.
                editor.commit();
                dialog.dismiss();
                title_text.setText(sharedpreferences.getString("App_Title",getString(R.string.Texttitle)));
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed here without any further action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates a new interstitial and starts loading it asynchronously; isLoaded stays false until
     * the load completes.
     */
    public void Admob_interstitial_inter_request(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice("Test_device")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Builds the one-time spotlight on view, keyed by Id. performClick(true) forwards the user's
     * tap to the target view. On that tap, the listener builds the same title dialog and OK/Cancel
     * handlers as title_changer.
     */
    public void Click_change_function(View view , String Id, String description_text, Focus focus){
        new MaterialIntroView.Builder(this)
                .enableDotAnimation(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(focus)
                .setDelayMillis(200)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText(description_text)
                .setTarget(view)
                .setUsageId(Id)
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onUserClicked(String s) {
                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.edit_title_change);
                        dialog.setTitle(getString(R.string.Change_title));
                        final EditText editText_title =(EditText)dialog.findViewById(R.id.Edittext_Title);
                        Button okButton = (Button)dialog.findViewById(R.id.Button_ok);
                        Button cancelButton = (Button)dialog.findViewById(R.id.Button_cancel);

                        editText_title.setText(sharedpreferences.getString("App_Title",getString(R.string.Texttitle)));

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("App_Title",editText_title.getText().toString());
                                editor.commit();
                                dialog.dismiss();
                                title_text.setText(sharedpreferences.getString("App_Title",getString(R.string.Texttitle)));
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show();
    }

}
