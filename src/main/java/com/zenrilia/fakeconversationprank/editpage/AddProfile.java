/*
 * Collects a new fake profile's name, status text, online and typing switches and a gallery photo,
 * then saves it through Data_info. The switch listeners keep Aktif and Yazma_durmu at 0 or 1, and
 * the gallery result sets image_path and shows a rotated thumbnail. The save button runs Add_prof,
 * waiting until the interstitial ad is closed when one has loaded. Add_prof refuses to save
 * without a name and a photo path; on success it returns to MainActivity and finishes, and the
 * back button does the same without saving.
 */
package com.zenrilia.fakeconversationprank.editpage;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import com.zenrilia.fakeconversationprank.MainActivity;
import com.zenrilia.fakeconversationprank.R;
import com.zenrilia.fakeconversationprank.Smallerbitmap;
import com.zenrilia.fakeconversationprank.dataitem.Data_info;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AddProfile  extends Activity{

	EditText Prof_name;
	EditText Prof_status_text;
	Switch status_online;
	Switch status_write;
	
	
	Button Prof_add;
	Context context = this;
	ImageView Pic_prof;
	/**
	 * Rotation taken from the picked photo's EXIF orientation. It rotates only the on-screen
	 * thumbnail; the stored image_path still names the unrotated file.
	 */
	int degree;
	
	/**
	 * Aktif and Yazma_durmu become the isOnline and isTyping values; both are 0 until a switch
	 * changes.
	 */
	int Aktif=0;
	int Yazma_durmu=0;
	/**
	 * Stays null until a gallery pick yields a file path, and Add_prof uses null to refuse saving.
	 */
	String image_path;
	
	String Status_write_text;
	
	String Last_status_date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.add_profile_department);
		 
		 Prof_name=(EditText) findViewById(R.id.Edittext_Profil_Name);
		 Prof_status_text=(EditText) findViewById(R.id.Edittext_Lastseen_status);
	     status_online=(Switch) findViewById(R.id.Switch_Onlie_satus);
		 status_write=(Switch) findViewById(R.id.Switch_Writing_satus);
		 Pic_prof=(ImageView) findViewById(R.id.Imageview_Profile_Image);
		 Prof_add=(Button) findViewById(R.id.Button_Save);
		 AdView adView= (AdView)  findViewById(R.id.adView1);
 		 AdRequest adRequest=new AdRequest.Builder().build();
 		 adView.loadAd(adRequest);
 		 
 		// Must run before the save button can be pressed, because the save handler dereferences
 		// interstitialAd, which this call assigns; requesting early also gives the ad time to
 		// load.
 		Admob_interstitial_inter_request();
		 
		  
		 
		 // Each listener copies its switch state into its flag, 1 when checked and 0 otherwise, so
		 // the saved flags follow the switches.
		 status_write.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					if (status_write.isChecked())
					{
						Yazma_durmu=1;
			
					}
					else
					{
						Yazma_durmu=0;
					}
					
				}
			});
			
		 status_online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
					{
						if (status_online.isChecked())
						{
						
							Aktif=1;
							
						}
						else
						{
							Aktif=0;
						}
					
					}		
					
			});
			
		 Pic_prof.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 507 is the request code that onActivityResult matches; results with any
						// other code are ignored.
						Intent gallery_intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// Start the Intent
						startActivityForResult(gallery_intent, 507);			
						
					}
				});
			
			// Initial ConcvDate of a new profile; Add_Messageitem replaces it with each new
			// message's send time.
			Last_status_date="10:00";
			
			
			Prof_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Show the interstitial first if ready, then save once it is closed
					if (interstitialAd.isLoaded())
					{
						interstitialAd.show();
						// The listener is attached right after show, so Add_prof runs only once
						// the ad is dismissed.
						interstitialAd.setAdListener(new AdListener() { 
							
							@Override
							public void onAdClosed() {
								super.onAdClosed();
								
								Add_prof();
								
							}
							
							
						});
						
					}
					
					else
					{
						Add_prof();
					}
					
					
					
					
				}
			});
	}
	
	
	public void Add_prof(){
		
		
		// Both checks run separately, so the user sees both toasts when the name and the photo are
		// both missing.
		if (Prof_name.getText().toString().isEmpty() || image_path==null)
		{
			
			if (Prof_name.getText().toString().isEmpty())
					{
						Toast.makeText(AddProfile.this,getString(R.string.Enter_name),Toast.LENGTH_SHORT).show();
						
					}
			
			if (image_path==null)
					{
						Toast.makeText(AddProfile.this,getString(R.string.Enter_photo_select), Toast.LENGTH_SHORT).show();
						
					}
				
			
		}
		
		else
		{
			
			// The typed status is stored, or the default last-seen text when the field is empty.
			if (Prof_status_text.getText().toString().isEmpty())
			{
				Status_write_text=getString(R.string.Last_Seen_Writing);
			}
			else
			{
				Status_write_text=Prof_status_text.getText().toString();
			}
			
			// Data_info opens and closes the database inside each call; close here releases the
			// helper itself.
			Data_info data_info = new Data_info(getApplicationContext());
			data_info.Add_Profitem(Prof_name.getText().toString(),image_path,Aktif,Yazma_durmu,Status_write_text,Last_status_date);
			data_info.close();
			
			// Starts a fresh MainActivity and finishes this screen, so going back from the list
			// does not reopen the form.
			Intent i= new Intent(AddProfile.this,MainActivity.class);
			startActivity(i);
			finish();
		}
		
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
		switch (requestCode) {
		case 507:

			// A cancelled pick leaves image_path and the thumbnail unchanged.
			if(resultCode == RESULT_OK){

				Uri selectedImage = Data.getData();
				// Asks the provider for the MediaStore DATA column, a file path, because
				// ExifInterface is opened here from a path, not a Uri.
				String[] filePath = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
				// A provider with no cursor, no row or no DATA column gives no path: the pick
				// then changes nothing.
				String picturePath = null;
				if (c != null) {
					int columnIndex = c.getColumnIndex(filePath[0]);
					if (c.moveToFirst() && columnIndex >= 0) picturePath = c.getString(columnIndex);
					c.close();
				}
				if (picturePath == null) return;
				image_path=picturePath;

				// Reset first, so a new photo without EXIF data does not inherit the previous
				// photo's rotation.
				degree = 0;
				try {
                    ExifInterface exif = new ExifInterface(picturePath);
                    String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                    // A missing orientation tag throws here and is caught, so degree stays 0.
                    switch (Integer.parseInt(orientation)) {
                        // For example, ORIENTATION_ROTATE_90 gives degree 90, and a 300x400
                        // thumbnail then comes out of createBitmap as 400x300.
                        case ExifInterface.ORIENTATION_ROTATE_180 :
                            degree = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degree = 90;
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
				    // Smaller bitmap for thumbnail
				    final Bitmap smallerBitmap = new Smallerbitmap().small_picture(this,Data.getData());
				    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);

                    // Applies the rotation with filtering; if any step throws, the exception is
                    // caught and the view keeps its previous image while image_path already holds
                    // the new path.
                    Bitmap rotateBitmap = Bitmap.createBitmap(smallerBitmap, 0, 0, smallerBitmap.getWidth(), smallerBitmap.getHeight(), matrix, true);
                    Pic_prof.setImageBitmap(rotateBitmap);

				} catch (Exception e) {
				     e.printStackTrace();
				}
				
			}

		}

	}
	
	/**
	 * Assigned in Admob_interstitial_inter_request, so it is null until onCreate calls that
	 * method.
	 */
	public InterstitialAd interstitialAd;//GEÇİŞ VEREN REKLAM OLUSTURMA
	
	//Geçiş veren reklam için admobdan reklam istediğimiz yer------------
	public void Admob_interstitial_inter_request()
	{
		
         // Create the next interstitial.
          interstitialAd = new InterstitialAd(this);
          interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));//interstitial
          AdRequest interstitialRequestor = new AdRequest.Builder()
          .addTestDevice("YOUR_TEST_DEVICE_ID")
      	  .addTestDevice("Test_device")
          .build();
          // The load is asynchronous; until it completes, isLoaded is false and the save button
          // saves without showing the ad.
          interstitialAd.loadAd(interstitialRequestor);
	}
	
	@Override
	public void onBackPressed() {
		// Back opens a fresh MainActivity instead of returning to the previous screen, and any
		// unsaved input is dropped.
		Intent i= new Intent(AddProfile.this,MainActivity.class);
		startActivity(i);
		finish();
		
		
	}
	
}
