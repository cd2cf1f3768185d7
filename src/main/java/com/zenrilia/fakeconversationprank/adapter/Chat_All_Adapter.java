/*
 * Turns parallel per-message arrays into chat rows for a list view. Each row's layout is picked
 * first by message type (0 photo, 1 text, 2 sound) and then by which drawable ID marks the
 * sender's side. getView reads every array at the same index. Each row shows a side marker only
 * when the sender changes, and sets the time, plus a tick image on right-side rows. Photos are
 * decoded through Smallerbitmap and turned by their EXIF orientation, with the degree field
 * carrying the angle from the EXIF read to the rotation within one call.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilia.fakeconversationprank.R;
import com.zenrilia.fakeconversationprank.Smallerbitmap;

import java.io.File;

public class Chat_All_Adapter extends BaseAdapter {
    private LayoutInflater layoutInflater = null;
    Activity activity;
    int[] message_id;
    int[] message_profile_id;
    int[] message_type;
    String[] message_text;
    String[] message_photo_path;
    String[] message_sound_rec;
    /**
     * Compared against R.drawable.right_ico and R.drawable.left_ico to choose the side; any other
     * value makes getView return convertView unchanged for that row.
     */
    int[] message_who;
    String[] message_time;
    /**
     * Values 0, 1 and 2 select tik0, tik1 and tik2; any other value leaves the layout's own image.
     * Only right-side rows read it.
     */
    int[] message_tikstatus;

    /**
     * Rotation angle in degrees from the latest EXIF read. It is reset to 0 before each read so
     * that one row's angle cannot carry into a photo whose tag is missing or unreadable.
     */
    int degree;

    public Chat_All_Adapter(Activity a, int[] ses_message_id, int[] ses_message_profile_id, int[] ses_message_type, String[] ses_message_text, String[] ses_message_photo_path, String[] ses_message_sound_rec, int[] ses_message_who, String[] ses_message_time, int[] tikstatus) {
        activity = a;

        // The constructor keeps the caller's arrays themselves, not copies, so changes the caller
        // makes to them show up in rows drawn afterwards.
        message_id= ses_message_id;
        message_profile_id=ses_message_profile_id;
        message_type=ses_message_type;
        message_text=ses_message_text;
        message_sound_rec=ses_message_sound_rec;
        message_who=ses_message_who;
        message_time=ses_message_time;
        message_tikstatus=tikstatus;
        message_photo_path=ses_message_photo_path;
        // Fetched once and reused by every getView call.
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes from the type array alone, so every other array must hold at least
        // this many entries, since getView indexes all of them by the same position.
        return message_type.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than message data; content is read straight from the
        // arrays.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Inflates a fresh row on each call instead of recycling convertView. convertView is returned
     * only when the type or the side matches none of the known values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View tempview;
        if(message_type[position]==0) {//photo
            // Sender side is decided by resource-ID equality, so the who array must hold exactly
            // these drawable IDs.
            if (message_who[position] == R.drawable.right_ico) {//right
                tempview = layoutInflater.inflate(R.layout.chat_photo_rigth, null);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                LinearLayout kont_yer = (LinearLayout) tempview.findViewById(R.id.publicc_border);
                // The photo bubble is a square 40% of screen height. Integer division runs first:
                // 1920 px gives 1920 / 100 = 19, and 19 * 40 = 760 px, not 768.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(displaymetrics.heightPixels / 100 * 40, displaymetrics.heightPixels / 100 * 40);
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Anchors the bubble to the left of the right-hand marker so the two sit side by
                // side.
                params1.addRule(RelativeLayout.LEFT_OF, R.id.sag_ayirac);
                kont_yer.setLayoutParams(params1);
                ImageView img_photo = (ImageView) tempview.findViewById(R.id.image_data_photo);
                TextView txt_time = (TextView) tempview.findViewById(R.id.text_tarih);
                ImageView img_sta = (ImageView) tempview.findViewById(R.id.image_tik);
                ImageView sag_ayirac = (ImageView) tempview.findViewById(R.id.sag_ayirac);

                sag_ayirac.setVisibility(View.INVISIBLE);
                // The marker shows on the first row and whenever the sender differs from the row
                // above. For who = right, right, left, positions 0 and 2 show it and position 1
                // hides it.
                if(position>0){
                    if(message_who[position-1]==message_who[position]){
                        sag_ayirac.setVisibility(View.INVISIBLE);
                    }
                    else {
                        sag_ayirac.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    sag_ayirac.setVisibility(View.VISIBLE);
                }


                // No default case: an out-of-range status keeps whatever image the layout defines.
                switch (message_tikstatus[position]){
                    case 0: img_sta.setImageResource(R.drawable.tik0); break;
                    case 1: img_sta.setImageResource(R.drawable.tik1); break;
                    case 2: img_sta.setImageResource(R.drawable.tik2); break;
                }
                txt_time.setText(message_time[position]);//zamani
                // With no path the image view keeps the layout's own content, and no EXIF or
                // decode work runs.
                if (message_photo_path[position] != null) {//foto image

                    // Any failure here is printed and drawing continues. This covers an unreadable
                    // file (IOException) and a non-numeric orientation tag
                    // (NumberFormatException); the photo is then drawn unrotated.
                    degree = 0;
                    try { //rotation detected
                        // Reads the orientation tag from the file at this path. A missing tag
                        // comes back as null and is treated as UNDEFINED on the next line.
                        ExifInterface ei = new ExifInterface(message_photo_path[position]);
                        String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
                        int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_UNDEFINED;
                        int rotationAngle = 0;
                        // Only the rotation-only orientations change the angle. For example, tag
                        // "6" parses to ORIENTATION_ROTATE_90 and gives 90. Mirrored orientations
                        // match no case and stay at 0.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_UNDEFINED: rotationAngle = 0;break;
                            case ExifInterface.ORIENTATION_NORMAL: rotationAngle = 0;    break; // Nothing for us to do
                            case ExifInterface.ORIENTATION_ROTATE_90: rotationAngle = 90;   break;
                            case ExifInterface.ORIENTATION_ROTATE_180: rotationAngle = 180; break;
                            case ExifInterface.ORIENTATION_ROTATE_270: rotationAngle = 270; break;
                        }
                        degree=rotationAngle;
                    }
                    catch (Exception e) { e.printStackTrace(); }


                    File imgFile = new File(message_photo_path[position]);
                    // small_picture receives the activity and the file. A null result shows
                    // photo_select_icon instead of a bitmap.
                    Bitmap myBitmap = new Smallerbitmap().small_picture(activity, imgFile);
                    if (myBitmap != null) {
                        Matrix m = new Matrix();//rotation
                        m.postRotate(degree);//rotation
                        // Returns a new bitmap turned by degree. At 90 or 270 the width and height
                        // swap, so 300x200 becomes 200x300. The true flag filters pixels during
                        // the turn.
                        Bitmap bmpRotated = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(),m, true);//rotation
                        img_photo.setImageBitmap(bmpRotated);
                    } else {
                        img_photo.setImageResource(R.drawable.photo_select_icon);
                    }
                }




            } else if (message_who[position] == R.drawable.left_ico) {//left
                // Mirrors the right-side photo row, but anchors the bubble right of the left-hand
                // marker and sets no tick image.
                tempview = layoutInflater.inflate(R.layout.chat_photo_left, null);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                LinearLayout kont_yer = (LinearLayout) tempview.findViewById(R.id.publicc_border);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(displaymetrics.heightPixels / 100 * 40, displaymetrics.heightPixels / 100 * 40);
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // RIGHT_OF the left marker places the bubble just after it, the reverse of the
                // right-side rule.
                params1.addRule(RelativeLayout.RIGHT_OF, R.id.sol_ayirac);
                kont_yer.setLayoutParams(params1);

                ImageView img_photo = (ImageView) tempview.findViewById(R.id.image_data_photo);
                TextView txt_time = (TextView) tempview.findViewById(R.id.text_tarih);
                ImageView sol_ayirac = (ImageView) tempview.findViewById(R.id.sol_ayirac);

                // Same sender-change test as the right side, applied to the left-hand marker.
                sol_ayirac.setVisibility(View.INVISIBLE);
                if(position>0){
                    if(message_who[position-1]==message_who[position]){
                        sol_ayirac.setVisibility(View.INVISIBLE);
                    }
                    else {
                        sol_ayirac.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    sol_ayirac.setVisibility(View.VISIBLE);
                }


                txt_time.setText(message_time[position]);//zamani
                if (message_photo_path[position] != null) {//foto image

                    // Reset so the angle from the previous row cannot rotate this photo when its
                    // EXIF read fails.
                    degree = 0;
                    try { //rotation detected
                        ExifInterface ei = new ExifInterface(message_photo_path[position]);
                        String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
                        int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_UNDEFINED;
                        int rotationAngle = 0;
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_UNDEFINED: rotationAngle = 0;break;
                            case ExifInterface.ORIENTATION_NORMAL: rotationAngle = 0;    break; // Nothing for us to do
                            case ExifInterface.ORIENTATION_ROTATE_90: rotationAngle = 90;   break;
                            case ExifInterface.ORIENTATION_ROTATE_180: rotationAngle = 180; break;
                            case ExifInterface.ORIENTATION_ROTATE_270: rotationAngle = 270; break;
                        }
                        degree=rotationAngle;
                    }
                    catch (Exception e) { e.printStackTrace(); }


                    File imgFile = new File(message_photo_path[position]);
                    // As on the right side, a null bitmap falls back to photo_select_icon.
                    Bitmap myBitmap = new Smallerbitmap().small_picture(activity, imgFile);
                    if (myBitmap != null) {
                        Matrix m = new Matrix();//rotation
                        m.postRotate(degree);//rotation
                        Bitmap bmpRotated = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(),m, true);//rotation
                        img_photo.setImageBitmap(bmpRotated);
                    } else {
                        img_photo.setImageResource(R.drawable.photo_select_icon);
                    }
                }


            } else {
                // A photo whose side matches neither drawable ID gets convertView back as its row.
                tempview = convertView;
            }
        } else if(message_type[position]==1) {//message
            if (message_who[position] == R.drawable.right_ico) {
                // Text rows need no size override. The bubble keeps the layout's own parameters.
                tempview = layoutInflater.inflate(R.layout.chat_text_rigt, null);
                TextView txt_data = (TextView) tempview.findViewById(R.id.emojitextview);
                TextView txt_time = (TextView) tempview.findViewById(R.id.text_tarih);
                ImageView img_sta = (ImageView) tempview.findViewById(R.id.image_tik);
                ImageView sag_ayirac = (ImageView) tempview.findViewById(R.id.sag_ayirac);

                sag_ayirac.setVisibility(View.INVISIBLE);
                if(position>0){
                    if(message_who[position-1]==message_who[position]){
                        sag_ayirac.setVisibility(View.INVISIBLE);
                    }
                    else {
                        sag_ayirac.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    sag_ayirac.setVisibility(View.VISIBLE);
                }


                // The message text and time are copied straight from the arrays with no
                // formatting.
                txt_data.setText(message_text[position]);
                txt_time.setText(message_time[position]);

                // Same 0/1/2 tick mapping as the photo row.
                switch (message_tikstatus[position]){
                    case 0: img_sta.setImageResource(R.drawable.tik0); break;
                    case 1: img_sta.setImageResource(R.drawable.tik1); break;
                    case 2: img_sta.setImageResource(R.drawable.tik2); break;
                }

            } else if (message_who[position] == R.drawable.left_ico) {
                // Left text rows show the marker, text and time but no tick image.
                tempview = layoutInflater.inflate(R.layout.chat_text_left, null);
                TextView txt_data = (TextView) tempview.findViewById(R.id.emojitextview);
                TextView txt_time = (TextView) tempview.findViewById(R.id.text_tarih);
                ImageView sol_ayirac = (ImageView) tempview.findViewById(R.id.sol_ayirac);

                sol_ayirac.setVisibility(View.INVISIBLE);
                if(position>0){
                    if(message_who[position-1]==message_who[position]){
                        sol_ayirac.setVisibility(View.INVISIBLE);
                    }
                    else {
                        sol_ayirac.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    sol_ayirac.setVisibility(View.VISIBLE);
                }


                txt_data.setText(message_text[position]);
                txt_time.setText(message_time[position]);

            } else {
                // A text message with an unknown side falls through to convertView.
                tempview = convertView;
            }
        } else if(message_type[position]==2) {//sound
            if (message_who[position] == R.drawable.right_ico) {//right
                // Sound rows use a fixed width and WRAP_CONTENT height, unlike the square photo
                // bubble.
                tempview = layoutInflater.inflate(R.layout.chat_sound_right, null);

                TextView txt_time = (TextView) tempview.findViewById(R.id.text_tarih);
                ImageView img_sta = (ImageView) tempview.findViewById(R.id.image_tik);
                ImageView sag_ayirac = (ImageView) tempview.findViewById(R.id.sag_ayirac);
                TextView time_sound = (TextView) tempview.findViewById(R.id.record_time);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                LinearLayout kont_yer = (LinearLayout) tempview.findViewById(R.id.publicc_border);
                // Width is 40% of screen height. On 1280 px: 1280 / 100 = 12, and 12 * 40 = 480
                // px.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(displaymetrics.heightPixels / 100 * 40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params1.addRule(RelativeLayout.LEFT_OF, R.id.sag_ayirac);
                kont_yer.setLayoutParams(params1);

                sag_ayirac.setVisibility(View.INVISIBLE);
                if(position>0){
                    if(message_who[position-1]==message_who[position]){
                        sag_ayirac.setVisibility(View.INVISIBLE);
                    }
                    else {
                        sag_ayirac.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    sag_ayirac.setVisibility(View.VISIBLE);
                }

                txt_time.setText(message_time[position]);//zamani
                switch (message_tikstatus[position]){
                    case 0: img_sta.setImageResource(R.drawable.tik0); break;
                    case 1: img_sta.setImageResource(R.drawable.tik1); break;
                    case 2: img_sta.setImageResource(R.drawable.tik2); break;
                }
                // The stored recording string is displayed as-is in record_time.
                time_sound.setText(message_sound_rec[position]);
            } else if (message_who[position] == R.drawable.left_ico) {//left
                tempview = layoutInflater.inflate(R.layout.chat_sound_left, null);
                TextView txt_time = (TextView) tempview.findViewById(R.id.text_tarih);
                ImageView sol_ayirac = (ImageView) tempview.findViewById(R.id.sol_ayirac);
                TextView time_sound = (TextView) tempview.findViewById(R.id.record_time);
                // Only the left sound row has an avatar. It is filled from the message's photo
                // path, not from a profile array.
                ImageView img_avatar = (ImageView) tempview.findViewById(R.id.image_avatar);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                LinearLayout kont_yer = (LinearLayout) tempview.findViewById(R.id.publicc_border);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(displaymetrics.heightPixels / 100 * 40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params1.addRule(RelativeLayout.RIGHT_OF, R.id.sol_ayirac);
                kont_yer.setLayoutParams(params1);

                sol_ayirac.setVisibility(View.INVISIBLE);
                if(position>0){
                    if(message_who[position-1]==message_who[position]){
                        sol_ayirac.setVisibility(View.INVISIBLE);
                    }
                    else {
                        sol_ayirac.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    sol_ayirac.setVisibility(View.VISIBLE);
                }


                txt_time.setText(message_time[position]);//zamani

                time_sound.setText(message_sound_rec[position]);

                // Here the photo path feeds the avatar. When it is null the avatar keeps the
                // layout's image.
                if (message_photo_path[position] != null) {//foto image


                    degree = 0;
                    try { //rotation detected
                        ExifInterface ei = new ExifInterface(message_photo_path[position]);
                        String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
                        int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_UNDEFINED;
                        int rotationAngle = 0;
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_UNDEFINED: rotationAngle = 0;break;
                            case ExifInterface.ORIENTATION_NORMAL: rotationAngle = 0;    break; // Nothing for us to do
                            case ExifInterface.ORIENTATION_ROTATE_90: rotationAngle = 90;   break;
                            case ExifInterface.ORIENTATION_ROTATE_180: rotationAngle = 180; break;
                            case ExifInterface.ORIENTATION_ROTATE_270: rotationAngle = 270; break;
                        }
                        degree=rotationAngle;
                    }
                    catch (Exception e) { e.printStackTrace(); }


                    File imgFile = new File(message_photo_path[position]);
                    // Same decode-then-rotate sequence as the photo rows, but the target is the
                    // avatar view.
                    Bitmap myBitmap = new Smallerbitmap().small_picture(activity, imgFile);
                    if (myBitmap != null) {
                        Matrix m = new Matrix();//rotation
                        m.postRotate(degree);//rotation
                        Bitmap bmpRotated = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(),m, true);//rotation
                        img_avatar.setImageBitmap(bmpRotated);
                    } else {
                        // A failed decode shows insanpic rather than photo_select_icon, matching
                        // the avatar role.
                        img_avatar.setImageResource(R.drawable.insanpic);
                    }
                }

            } else {
                tempview = convertView;
            }
        } else {
            // Any message type other than 0, 1 or 2 is returned as convertView.
            tempview = convertView;
        }
        // The returned view comes from the branch taken: a freshly inflated layout, or convertView
        // from a fallback branch.
        return tempview;
    }
}
