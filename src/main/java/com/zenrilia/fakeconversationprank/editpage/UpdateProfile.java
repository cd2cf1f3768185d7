/*
 * Edits one stored chat profile. Another screen fills the public static fields before starting
 * this activity, and onCreate binds the views, loads ads and shows those values through
 * Screen_comen. It then wires up the image picker, the switches and the buttons. Picking an image
 * updates Profil_pic and the preview, and each switch writes its static flag as soon as it
 * changes. Save writes everything through Data_info, after an interstitial ad closes if one has
 * loaded. Saving, deleting and Back each start MainActivity and finish this screen.
 */
package com.zenrilia.fakeconversationprank.editpage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.zenrilia.fakeconversationprank.MainActivity;
import com.zenrilia.fakeconversationprank.R;
import com.zenrilia.fakeconversationprank.Smallerbitmap;
import com.zenrilia.fakeconversationprank.dataitem.Data_info;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class UpdateProfile extends Activity {

    /**
     * These profile values are shared with the screen that opens this one and are read in
     * onCreate, so they must be set before the activity starts. The switches write 0 or 1 into the
     * two status flags.
     */
    public static String Profil_name;
    public static String Profil_pic;
    public static int Profil_Status_Online;
    public static int Profil_Status_writing;
    public static String Profil_lastseen_write;
    public static String Profil_date;
    public static int Profil_id;
    EditText Edit_Profil_Name;
    ImageView Edit_Profil_picture;
    Switch Switch_Online;
    Switch Switch_Writing;
    EditText Edit_Profil_lastseen_Writing;
    Button Edit_Profil_Button;
    Button Delete_Profil_Button;
    /**
     * Rotation in degrees taken from the photo's Exif orientation. As an instance field it starts
     * at 0, and a failed read in Screen_comen keeps its current value.
     */
    public int degree;

    public InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_profile_department);

        Edit_Profil_Name = findViewById(R.id.Edittext_Profil_Name);
        Edit_Profil_picture = findViewById(R.id.duzenprofileklemeimage);
        Switch_Online = findViewById(R.id.Switch_Onlie_satus);
        Switch_Writing = findViewById(R.id.Switch_Writing_satus);
        Edit_Profil_lastseen_Writing = findViewById(R.id.Edittext_Status_Text);
        Edit_Profil_Button = findViewById(R.id.Button_Save_Profil);
        Delete_Profil_Button=findViewById(R.id.Button_Delete_profil);


        AdView admobbanner = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobbanner.loadAd(adRequest);

        // Loading starts here so the ad may be ready when Save is pressed. The save click only
        // checks isLoaded and never waits for it.
        Admob_interstitial_inter_request();

        // This runs before the switch listeners are attached below, so setChecked here does not
        // fire them and the static flags keep their loaded values.
        Screen_comen();
        Edit_Profil_lastseen_Writing.setText(Profil_lastseen_write);
        Edit_Profil_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gallery_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // onActivityResult matches request code 507 to recognise this gallery result.
                startActivityForResult(gallery_intent, 507);
            }
        });
        Switch_Online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes 1 or 0 into the shared static flag at once. Update_Or_Edit_Profile reads
                // it at save time.
                if (Switch_Online.isChecked())
                    Profil_Status_Online = 1;
                else {
                    Profil_Status_Online = 0;
                }
            }
        });
        Switch_Writing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Switch_Writing.isChecked())
                    Profil_Status_writing = 1;
                else {
                    Profil_Status_writing = 0;
                }
            }
        });
        Edit_Profil_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the ad is ready, the save runs only after the ad is closed. Otherwise it runs
                // immediately.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Update_Or_Edit_Profile();
                        }
                    });

                } else {
                    Update_Or_Edit_Profile();
                }
            }
        });
        Delete_Profil_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Delete_Profil();
            }
        });

    }

    /**
     * Deletes the row with Profil_id and closes the helper. It then starts MainActivity and
     * finishes this activity, so the deleted profile is no longer on the back stack.
     */
    public void Delete_Profil() {
        Data_info data_info = new Data_info(getApplicationContext());
        data_info.Delete_Profitem(Profil_id);
        data_info.close();

        Intent intent = new Intent(UpdateProfile.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The name and status text come from the text fields. The picture and both flags come from the
     * static fields, which the picker and switches update. Profil_date is passed through unchanged.
     */
    public void Update_Or_Edit_Profile() {
        Data_info data_info = new Data_info(getApplicationContext());
        data_info.Profil_Update_id(Profil_id, Edit_Profil_Name.getText().toString()
                , Profil_pic, Profil_Status_Online, Profil_Status_writing,
                Edit_Profil_lastseen_Writing.getText().toString(), Profil_date);
        data_info.close();

        Intent intent = new Intent(UpdateProfile.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Copies the static profile values into the views: both switches, the name, and a downscaled,
     * Exif-rotated preview of Profil_pic.
     */
    public void Screen_comen() {

        // Only 0 and 1 are mapped. Any other value leaves the switch as the layout set it.
        if (Profil_Status_Online == 0) {
            Switch_Online.setChecked(false);
        } else if (Profil_Status_Online == 1) {
            Switch_Online.setChecked(true);
        }

        if (Profil_Status_writing == 0) {
            Switch_Writing.setChecked(false);
        } else if (Profil_Status_writing == 1) {
            Switch_Writing.setChecked(true);
        }
        Edit_Profil_Name.setText(Profil_name);

        try {
            // A null path, or a missing orientation tag that parseInt rejects, throws inside this
            // try, and the catch leaves degree unchanged. Unlisted orientations also leave it
            // unchanged. Example: ORIENTATION_ROTATE_90 gives degree 90.
            ExifInterface exifInterface = new ExifInterface(Profil_pic);
            String orientation_text = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            int orientation = Integer.parseInt(orientation_text);
            switch (orientation) {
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File file = Profil_pic == null ? null : new File(Profil_pic);
        Smallerbitmap smalbit = new Smallerbitmap();
        Bitmap foto = file == null ? null : smalbit.small_picture(this,file);
         // A null result, or a profile with no photo path, falls back to the placeholder drawable.
         if(foto!=null){
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // A 90 or 270 degree matrix swaps width and height, so a 400x300 bitmap becomes
            // 300x400. The final true requests filtering.
            Bitmap rotated_bitmap = Bitmap.createBitmap(foto, 0, 0, foto.getWidth(), foto.getHeight(), matrix, true);
            Edit_Profil_picture.setImageBitmap(rotated_bitmap);
        }else {
            Edit_Profil_picture.setImageResource(R.drawable.insanpic);
        }







    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for request 507 is handled. A cancelled pick leaves the picture
        // and the preview as they were.
        if (resultCode == RESULT_OK && requestCode == 507) {
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Resolves the picked content URI to a file path through the media DATA column,
            // because Profil_pic is stored and later reopened as a path.
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            // A provider with no cursor, no row or no DATA column gives no path: the profile
            // keeps its picture.
            String picture_path = null;
            if (cursor != null) {
                int column = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && column >= 0) picture_path = cursor.getString(column);
                cursor.close();
            }
            if (picture_path == null) return;
            // The new path is stored before the preview is built, so it is saved even if decoding
            // below fails.
            Profil_pic = picture_path;

            // Reset here so that a failed Exif read shows the new image unrotated rather than at
            // the previous photo's angle.
            degree = 0;
            try {
                ExifInterface exifInterface = new ExifInterface(picture_path);
                String orientation_text = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                int orientation = Integer.parseInt(orientation_text);
                switch (orientation) {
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
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Smallerbitmap smalbit = new Smallerbitmap();
                // Decodes from the URI here, while Screen_comen decodes from the file. If this
                // returns null, getWidth throws, and the catch keeps the old preview.
                Bitmap foto = smalbit.small_picture(this, uri);
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap rotated_bitmap = Bitmap.createBitmap(foto, 0, 0, foto.getWidth(), foto.getHeight(), matrix, true);
                Edit_Profil_picture.setImageBitmap(rotated_bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Back writes nothing: it starts MainActivity and finishes this screen, so unsaved edits are
     * dropped.
     */
    public void onBackPressed() {
        Intent intent = new Intent(UpdateProfile.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void Admob_interstitial_inter_request() {
        // Creates a new interstitial with the unit id from resources. Loading is asynchronous, so
        // isLoaded stays false until it completes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("Test_device").build();
        interstitialAd.loadAd(adRequest);

    }


}
