/*
 * Shows a simulated voice-call screen for the contact held in the static profil_name and
 * profil_photo fields, which onCreate reads, so callers set them before starting this activity.
 * onCreate sizes the four screen regions from the display height and shows the saved title with a
 * voice-call suffix. It loads the photo downsampled through Smallerbitmap, rotated by its EXIF
 * orientation, and starts a chronometer from zero. The close icon and the back key both stop the
 * timer, start Chatlevel and finish this activity.
 */
package com.zenrilia.fakeconversationprank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilia.fakeconversationprank.chatpage.Chatlevel;

import java.io.File;

public class Call_Department extends Activity {

    Context context = this;

    /**
     * Static, so the value is shared by every instance and outlives this screen; set it before
     * each launch.
     */
    public static String profil_name;
    /**
     * A file path, not a Uri: it is given both to ExifInterface and to the File overload of
     * Smallerbitmap.small_picture.
     */
    public static String profil_photo;

    LinearLayout top_bar,
            button_bar;

    ImageView photos,
            close_ico;

    TextView title_text,
            name_text;

    Chronometer counter;

    SharedPreferences sharedPreferences;
    /**
     * Rotation in degrees applied to the photo; as an int field it stays 0 when the EXIF read
     * below throws.
     */
    int degree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_department);

        // Same preferences file that MainActivity writes the App_Title key into, so a title edited
        // there appears here.
        sharedPreferences = getApplicationContext().getSharedPreferences("easyfakeconversation",MODE_PRIVATE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        top_bar = (LinearLayout)findViewById(R.id.Top_d);
        photos = (ImageView)findViewById(R.id.photo);
        close_ico = (ImageView)findViewById(R.id.image_close);
        button_bar = (LinearLayout)findViewById(R.id.Button_d);
        title_text = (TextView)findViewById(R.id.textView);
        name_text = (TextView)findViewById(R.id.textView2);
        counter = (Chronometer)findViewById(R.id.chronometer);

        // The height is divided by 100 before multiplying, so fractions are truncated: a 1920 px
        // display gives 19 * 19 = 361 px. The shares 19, 66 and 15 sum to 100 percent.
        RelativeLayout.LayoutParams top_params= new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (displayMetrics.heightPixels/100)*19);
        top_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        top_bar.setLayoutParams(top_params);
        top_bar.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams photo_params= new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (displayMetrics.heightPixels/100)*66);
        photo_params.addRule(RelativeLayout.BELOW,R.id.Top_d);
        photos.setLayoutParams(photo_params);

        RelativeLayout.LayoutParams buttons= new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (displayMetrics.heightPixels/100)*15);
        buttons.addRule(RelativeLayout.BELOW,R.id.photo);
        buttons.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        button_bar.setLayoutParams(buttons);

        // The close icon is another 16 percent stacked above the button bar, so it overlaps the
        // lower part of the photo region.
        RelativeLayout.LayoutParams close_params= new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (displayMetrics.heightPixels/100)*16);
        close_params.addRule(RelativeLayout.ABOVE,R.id.Button_d);
        close_ico.setLayoutParams(close_params);

        // The saved (or default) title is followed by the voice-call suffix.
        title_text.setText(sharedPreferences.getString("App_Title",getString(R.string.Texttitle))+" "+getString(R.string.Voice_call));
        name_text.setText(profil_name);

        try {
            ExifInterface ei = new ExifInterface(profil_photo);
            // getAttribute gives null when the tag is absent, so parseInt throws and the catch
            // leaves degree at 0; a null path also throws in the constructor.
            int orientation = Integer.parseInt(ei.getAttribute(ExifInterface.TAG_ORIENTATION));
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    degree = 0;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no path, decoding is skipped entirely and the placeholder is used.
        File img_file = profil_photo == null ? null : new File(profil_photo);
        Bitmap bitmap = img_file == null ? null : new Smallerbitmap().small_picture(Call_Department.this, img_file);
        // A null result from a missing or undecodable file, or no photo path, falls back to the
        // bundled placeholder picture.
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // Rotating by 90 or 270 swaps the result's width and height; passing true filters the
            // pixels while transforming.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            photos.setImageBitmap(rotatedBitmap);
        }else{
            photos.setImageResource(R.drawable.insanpic);
        }

        // The base is the current elapsed time, so the display starts at 00:00 and counts the
        // length of the fake call.
        counter.setBase(SystemClock.elapsedRealtime());
        counter.start();

        close_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counter.stop();
                Intent intent = new Intent(Call_Department.this, Chatlevel.class);
                startActivity(intent);
                Call_Department.this.finish();
            }
        });

    }

    @Override
    public void onBackPressed(){
        // The default back handling already finishes this activity; the extra steps still stop the
        // timer and open Chatlevel.
        super.onBackPressed();
        counter.stop();
        Intent intent = new Intent(Call_Department.this, Chatlevel.class);
        startActivity(intent);
        Call_Department.this.finish();
    }

}
