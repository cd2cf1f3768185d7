/*
 * Fills profile-list rows from parallel arrays and reuses convertView when the list hands one
 * back. Each row gets a height of 12% of screen height, the profile name, the last-seen text and a
 * circular photo. The photo is decoded through Smallerbitmap, turned by its EXIF orientation, and
 * falls back to insanpic. The degree field carries the angle from the EXIF read to the rotation
 * within one call.
 */
package com.zenrilia.fakeconversationprank.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilia.fakeconversationprank.R;
import com.zenrilia.fakeconversationprank.Smallerbitmap;

import java.io.File;

public class Profil_All_Adapter extends BaseAdapter {
    private LayoutInflater layoutInflater = null;
    Activity activity;
    int[] Profil_Type;
    int[] Profil_Status_Online;
    String[] Profil_status_text;
    String[] Profil_lastseen_text;
    String[] Profil_Name;
    String[] Profil_Photo;
    /**
     * Set to 0 before each EXIF read so a previous row's angle cannot leak into a photo whose tag
     * is missing or unreadable.
     */
    int degree;

    public Profil_All_Adapter(Activity a, String[] ses_profil_name, String[] ses_profil_photo, int[] ses_profil_status_online, int[] ses_profil_type, String[] ses_profil_status_text, String[] ses_profil_lastseen_text) {
        Profil_Type=ses_profil_type;
        Profil_status_text=ses_profil_status_text;
        Profil_lastseen_text=ses_profil_lastseen_text;
        Profil_Name=ses_profil_name;
        Profil_Photo=ses_profil_photo;
        Profil_Status_Online =ses_profil_status_online;
        activity = a;
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Row count follows the name array, so the photo and last-seen arrays must be at least
        // this long.
        return Profil_Name.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous profile's content, which is why every field
        // below is set again on each call.
        View vi = convertView;
        if (convertView == null) {

            vi = layoutInflater.inflate(R.layout.all_profil_item_adapter, null);
        }
        ImageView circular_photo = (ImageView) vi.findViewById(R.id.Profil_picture_Circuler);
        TextView name = (TextView) vi.findViewById(R.id.Profil_name_text);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        LinearLayout kont_yer = (LinearLayout) vi.findViewById(R.id.Profil_Border_linear);
        // Row height uses integer division first: 1920 px gives 1920 / 100 = 19, and 19 * 12 = 228
        // px.
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, displaymetrics.heightPixels/100*12);
        kont_yer.setLayoutParams(params);

            name.setText(Profil_Name[position]);


        TextView date = (TextView) vi.findViewById(R.id.Profil_date_Text);
        date.setText(Profil_lastseen_text[position]);

        if (Profil_Photo[position] != null) {//foto image

            // An unreadable file or a non-numeric tag lands in the catch. The error is printed and
            // decoding still goes ahead, unrotated.
            degree = 0;
            try { //rotation detected
                ExifInterface ei = new ExifInterface(Profil_Photo[position]);
                String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
                // A missing tag counts as UNDEFINED. For example, tag "3" parses to
                // ORIENTATION_ROTATE_180 and gives 180.
                int orientation =  orientString != null ? Integer.parseInt(orientString) :  ExifInterface.ORIENTATION_UNDEFINED;
                int rotationAngle = 0;
                switch (orientation){
                    case ExifInterface.ORIENTATION_UNDEFINED: rotationAngle= 0; break;
                    case ExifInterface.ORIENTATION_NORMAL: rotationAngle= 0; break; // Nothing for us to do
                    case ExifInterface.ORIENTATION_ROTATE_90: rotationAngle= 90; break;
                    case ExifInterface.ORIENTATION_ROTATE_180: rotationAngle= 180; break;
                    case ExifInterface.ORIENTATION_ROTATE_270: rotationAngle= 270; break;}
                degree=rotationAngle;
            }
            catch (Exception e) { e.printStackTrace(); }

            File imgFile = new File(Profil_Photo[position]);
            Bitmap myBitmap;
            Smallerbitmap smalbit=new Smallerbitmap();
            // A null bitmap from small_picture selects the insanpic fallback below.
            myBitmap =smalbit.small_picture(activity,imgFile);
            if (myBitmap != null) {
                Matrix m=new Matrix();//rotation
                m.postRotate(degree);//rotation
                // Builds a rotated copy, swapping width and height at 90 or 270, with pixel
                // filtering on.
                Bitmap bmpRotated = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), m, true);//rotation
                circular_photo.setImageBitmap(bmpRotated);
            } else {
                circular_photo.setImageResource(R.drawable.insanpic);
            }
        } else {
            // Every path sets an image, so a reused row never keeps another profile's photo.
            circular_photo.setImageResource(R.drawable.insanpic);
        }
        date.setText(Profil_lastseen_text[position]);
        return vi;
    }

}
