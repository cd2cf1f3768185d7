/*
 * Edits one photo chat message, whose values sit in the class's static fields and are read when
 * the screen is created. onCreate shows the stored picture, copies the sender and tick values into
 * preferences, and wires the controls. Picking a gallery image replaces Chat_Photo, the time
 * dialog sets the shown time, and the tick and sender icons cycle their preference values. Save
 * writes the row through Data_info, after an interstitial ad closes if one is loaded, while Delete
 * removes it. Save, Delete and Back all open Chatlevel and finish this activity.
 */
package com.zenrilia.fakeconversationprank.editpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.zenrilia.fakeconversationprank.R;
import com.zenrilia.fakeconversationprank.Smallerbitmap;
import com.zenrilia.fakeconversationprank.chatpage.Chatlevel;
import com.zenrilia.fakeconversationprank.dataitem.Data_info;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Edit_Chat_Photo extends Activity {
	public SharedPreferences sharedpreferences;
	ImageView imageview_sender_status;
	ImageView imageview_tik_status;
	TextView textview_last_status;
	ImageView image_com_pic;
	Button button_save,button_delete;
	public InterstitialAd interstitialAd;

	/**
	 * The message is passed in through these static fields, not through the intent. Chat_Who holds
	 * a drawable id, right_ico or left_ico. Chat_Tik is 0, 1 or 2.
	 */
	public static String Chat_Text;
	public static int Chat_id=0; 
  	public static int Chat_Profil_id=0; 
  	public static String Chat_Photo; 
  	public static String Chat_Sound; 
  	public static String Chat_Date; 
    public static int Chat_Tik=0;  
  	public static int Chat_Who=0;
  	public static int Chat_Type=0;
	
	/**
	 * Rotation for the shown picture; 0 unless the EXIF tag parses to a rotation.
	 */
	int degree;
	Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_chat_photo);
		// The keys who_direction_status and writing_status in this file hold the sender and tick
		// state between taps until Save reads them.
		sharedpreferences = getApplicationContext().getSharedPreferences("easyfakeconversation",Context.MODE_PRIVATE);	
		imageview_sender_status=(ImageView) findViewById(R.id.image_sender_statuss);
		imageview_tik_status=(ImageView) findViewById(R.id.Textview_tik_status);
		textview_last_status=(TextView) findViewById(R.id.Textview_last_status);
		image_com_pic=(ImageView) findViewById(R.id.image_photo_select);
		button_save=(Button) findViewById(R.id.Button_Save);
		button_delete=(Button) findViewById(R.id.Button_Delete);
	 
        // The banner loads on its own; the interstitial is requested next so it may be ready by
        // the time Save is pressed.
        AdView ad = (AdView) findViewById(R.id.adView1);
        AdRequest adrequest = new AdRequest.Builder().build();
        ad.loadAd(adrequest);
        Admob_interstitial_inter_request();
        // The views must be found first, since both calls set images or text on them; a null
        // Chat_Photo leaves the layout's default picture.
        Picture_Comen_function(Chat_Photo);
        Screen_comen();
        
        image_com_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		
				Intent intent = new Intent(Intent.ACTION_PICK,
                      android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				// The request code 507 is the only one onActivityResult acts on.
				startActivityForResult(intent, 507);
				   
			}
		});
        
        textview_last_status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			 
				final Dialog dialog = new Dialog(context);
				 dialog.setContentView(R.layout.chat_time_setting);
	             dialog.setTitle(getString(R.string.Time_setting));
	            // set the custom dialog components - text, image and button
	             final TimePicker timePicker = (TimePicker)dialog.findViewById(R.id.Timepicker);
	             // setHour/getHour exist only from API 23, so the code below uses them there and
	             // the older current-hour methods otherwise.
	             timePicker.setIs24HourView(true);
	           
	             Button button_ok = (Button) dialog.findViewById(R.id.Button_Ok);
	             Button button_cancel = (Button) dialog.findViewById(R.id.Button_Cancel); 
	             
	             timePicker.setOnTimeChangedListener(new OnTimeChangedListener() {
	                    @Override
	                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
	                    	if (Build.VERSION.SDK_INT >= 23 ){
	                    		timePicker.setHour(hourOfDay);
			                	timePicker.setMinute(minute);
			      
	                    	} else{
	                    		   timePicker.setCurrentHour(hourOfDay);
	                   		timePicker.setCurrentMinute(minute);
	                    	}
	                     
	                       }
	                  });
	             
	             button_ok.setOnClickListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View v)
	                    {
	                    	if (Build.VERSION.SDK_INT >= 23 ){
	                    		// Hour and minute are zero-padded to two digits each: 7 and 5 give
	                    		// "07:05", and 14 and 30 give "14:30". Only the text view and
	                    		// Chat_Date change here; Cancel leaves both as they were.
	                    		Chat_Date=(timePicker.getHour() < 10 ? "0"+timePicker.getHour() : ""+timePicker.getHour())+":"+(timePicker.getMinute()<10?"0"+timePicker.getMinute() : ""+timePicker.getMinute());
	                    		textview_last_status.setText(Chat_Date);
	                    	} else{
	                    		Chat_Date=(timePicker.getCurrentHour() < 10 ? "0"+timePicker.getCurrentHour() : ""+timePicker.getCurrentHour())+":"+(timePicker.getCurrentMinute()<10?"0"+timePicker.getCurrentMinute() : ""+timePicker.getCurrentMinute());
	                    		textview_last_status.setText(Chat_Date);
	                    	}
	             
	                        dialog.dismiss();
	                    }
	                });
	      	             
	             button_cancel.setOnClickListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	  dialog.dismiss();
	                    }
	             });
				dialog.show();	   
			}
		});
		
        imageview_tik_status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		Tik_settings();	   
			}
		});
        
        imageview_sender_status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Sender_settings();	   
			}
		});	
        
        button_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// If the ad is still loading, isLoaded is false and the save runs at once.
				// Otherwise it waits until the ad is closed.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();

					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();

							Chat_photo_save();
						}

					});

				} else {
				    Chat_photo_save();
				}  
			   
			}
		});	
  
        button_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		Chat_photo_delete();	   
			}
		});		
        
	}
	public void Picture_Comen_function(String photo_patch) {
    	if(photo_patch!=null){
    	      // Reset first so a rotation from a previously shown photo does not carry over when
    	      // the new file has no usable tag.
    	      degree = 0;
    	      try {
	    		    // A missing orientation tag gives null, and parseInt then throws, as does an
	    		    // unreadable file. The catch below leaves degree at 0 in both cases.
	    		    int orientation=Integer.parseInt(new ExifInterface(photo_patch).getAttribute(ExifInterface.TAG_ORIENTATION));
	    		    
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
		    	    
	    	} catch (Exception e ){
	    			e.printStackTrace();
	    		}

    		 // small_picture may return null, for example when the file cannot be decoded, and
    		 // then the placeholder drawable is shown instead.
    		 File file = new File(photo_patch); 
    		Smallerbitmap smallerbitmap= new Smallerbitmap();
    		Bitmap thePic =smallerbitmap.small_picture(this, file);
    		if (thePic!=null) {
							Matrix matrix =new Matrix();
							matrix.postRotate(degree);
							// The bitmap is rotated by the EXIF angle. A 400×300 image with
							// ORIENTATION_ROTATE_90 comes out 300×400.
							Bitmap rotatedBitmap = Bitmap.createBitmap(thePic, 0, 0, thePic.getWidth(), thePic.getHeight(), matrix, true);
							image_com_pic.setImageBitmap(rotatedBitmap);  
    		}else{
    			image_com_pic.setImageResource(R.drawable.insanpic);	
    		}

    	} 
    }

    	@Override
    	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	  
    	     // A cancelled picker returns a result code other than RESULT_OK, so the photo and
    	     // Chat_Photo stay unchanged.
    	     if (resultCode == RESULT_OK&& requestCode==507) {
    	                 Uri selectedImage = data.getData();               
    	                 String[] filePathColumn = { MediaStore.Images.Media.DATA };

    	                 Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
    	                 // A provider with no cursor, no row or no DATA column gives no path: the
    	                 // message keeps its photo.
    	                 String photo_path = null;
    	                 if (cursor != null) {
    	                     int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
    	                     if (cursor.moveToFirst() && columnIndex >= 0) photo_path = cursor.getString(columnIndex);
    	                     cursor.close();
    	                 }
    	                 if (photo_path == null) return;
    	                 
    	                 // Only the static field changes here; the database row is updated when
    	                 // Save is pressed.
    	                 Chat_Photo=photo_path;
    	                 Picture_Comen_function(photo_path);
    	      
    		           }	 
    		}	   
    	public void Screen_comen(){
    		// The tick cycle, the sender toggle and Save work from these two preferences: they
    		// start from the row, so that what is shown is what is stored.
    		SharedPreferences.Editor editor=sharedpreferences.edit();
    		editor.putInt("who_direction_status",Chat_Who);
    		editor.putInt("writing_status",Chat_Tik);
    		editor.commit();
    		textview_last_status.setText(Chat_Date);
    				
    				// A Chat_Who that is neither drawable leaves the layout's icon, but the
    				// preference still holds that value.
    				if(Chat_Who==R.drawable.right_ico)
    				  {		
    					imageview_sender_status.setImageResource(R.drawable.right_ico);
    				  }else if(Chat_Who==R.drawable.left_ico){
    					  imageview_sender_status.setImageResource(R.drawable.left_ico);
    				  }		
    				
    				// A Chat_Tik outside 0 to 2 likewise leaves the layout's icon unchanged.
    				if(Chat_Tik==0)
    				{		
    					imageview_tik_status.setImageResource(R.drawable.tik0);
    				  }else if(Chat_Tik==1)
    				  {
    					  imageview_tik_status.setImageResource(R.drawable.tik1);
    				  }else if(Chat_Tik==2)
    				  {
    					  imageview_tik_status.setImageResource(R.drawable.tik2);
    				  }			
    		}
    	public void Tik_settings(){
    		  // Each tap advances writing_status 0 → 1 → 2 → 0 and shows the matching icon. A
    		  // stored value outside 0 to 2 matches no branch, so the tap does nothing.
    		  if (sharedpreferences.getInt("writing_status", 0)==0)
  	      {
  	    	  imageview_tik_status.setImageResource(R.drawable.tik1);
  	    	    SharedPreferences.Editor editor=sharedpreferences.edit();
  	    	    editor.putInt("writing_status",1);
  	    	    editor.commit(); 
  	      }else if (sharedpreferences.getInt("writing_status", 0)==1)
  	      {
  	    	  imageview_tik_status.setImageResource(R.drawable.tik2);
  	    	    SharedPreferences.Editor editor=sharedpreferences.edit();
  	    	    editor.putInt("writing_status",2);
  	    	    editor.commit(); 
  	      }else if (sharedpreferences.getInt("writing_status", 0)==2)
  	      {
  	    	  imageview_tik_status.setImageResource(R.drawable.tik0);
  	    	    SharedPreferences.Editor editor=sharedpreferences.edit();
  	    	    editor.putInt("writing_status",0);
  	    	    editor.commit(); 
  	      }
    	} 
    	
    	public void Sender_settings(){
    		  // Toggles who_direction_status between the right_ico and left_ico ids, with
    		  // right_ico assumed when the key is absent. Any other stored value matches neither
    		  // branch and is left alone.
    		  if (sharedpreferences.getInt("who_direction_status", R.drawable.right_ico)==R.drawable.right_ico)
  	      {
  	    	  imageview_sender_status.setImageResource(R.drawable.left_ico);
  	    	    SharedPreferences.Editor editor=sharedpreferences.edit();
  	    	    editor.putInt("who_direction_status",R.drawable.left_ico);
  	    	    editor.commit(); 
  	      }else if (sharedpreferences.getInt("who_direction_status", R.drawable.right_ico)==R.drawable.left_ico)
  	      {
  	    	  imageview_sender_status.setImageResource(R.drawable.right_ico);
  	    	    SharedPreferences.Editor editor=sharedpreferences.edit();
  	    	    editor.putInt("who_direction_status",R.drawable.right_ico);
  	    	    editor.commit(); 
  	      }
    	}
    	/**
    	 * Tick and direction are read from the preferences, which start from Chat_Tik and
    	 * Chat_Who, and the time from the text view, not from Chat_Date.
    	 */
    	public void Chat_photo_save(){
        	Data_info data_info = new Data_info(getApplicationContext());		
			// The photo path comes from Chat_Photo, so a picture picked in this session is saved
			// with the row.
			data_info.CHAT_Update_id(Chat_id, Chat_Profil_id, Chat_Type, Chat_Text, Chat_Photo, Chat_Sound, sharedpreferences.getInt("who_direction_status", R.drawable.right_ico) , textview_last_status.getText().toString(), sharedpreferences.getInt("writing_status", 0)); 
			data_info.close();

			// Finishing after starting Chatlevel keeps this editor off the back stack, so Back
			// from the list does not return here.
			Intent intent = new Intent(this, Chatlevel.class);	 
			startActivity(intent); 			
			finish();
    	}
    	public void Chat_photo_delete(){
        	Data_info data_info = new Data_info(getApplicationContext());		
			// The row is removed by Chat_id alone, and the preferences keep their values until
			// Screen_comen reseeds them on the next open.
			data_info.Delete_Messageitem(Chat_id);
			data_info.close();
			Intent intent = new Intent(this, Chatlevel.class);	 
			startActivity(intent); 			
			finish();
    	}
    	@Override
    	public void onBackPressed() {
    		 
    		// Leaving this way writes nothing to the database. A time or icon change made here is
    		// not saved, and a later open starts again from the static fields.
    		Intent intent = new Intent(this, Chatlevel.class);	 
    		startActivity(intent); 			
    		finish();	
    	}
    	public void Admob_interstitial_inter_request(){
            // A new InterstitialAd is made on each create, and its load finishes asynchronously,
            // which is why Save checks isLoaded.
            interstitialAd = new InterstitialAd(this);
    		interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
            // Requests from the listed test devices get test ads rather than live ones.
            AdRequest interstitialRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB" ).addTestDevice("Test_device").build();
    		interstitialAd.loadAd(interstitialRequest);
    	}
}
