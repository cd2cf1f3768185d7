/*
 * Stores fake chat profiles and their messages in a local SQLite database with two tables,
 * profiles and chats, linked through the chats PID column, which holds a profile's ID. Each write
 * method opens the writable database, runs its insert, update or delete, and closes it. Message
 * inserts and edits then also copy the message's send time into the owning profile's ConcvDate, so
 * a profile carries the time of its latest message. Read methods turn each row into a HashMap
 * keyed by column name with every value as a string, and callers read those maps back by the same
 * column-name constants. Both tables are created in onCreate, which runs only when the database
 * file does not exist yet.
 */
package com.zenrilia.fakeconversationprank.dataitem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Data_info extends SQLiteOpenHelper {
	
	//BURADA PROFIL TABLOSUNU OLUSTURUYORUZ
	
	private static final String DATABASE_NAME="sqlite_db_1";
	/**
	 * onCreate runs only for a new database file, so a schema change reaches existing installs
	 * only through a higher version number handled in onUpgrade.
	 */
	private static final int DATABASE_VERSION=1;
	private static final String P_TABLE_NAME="profiles";
	
	/**
	 * Profile column names; their order in CREATE_PROFILES fixes the positions Get_profile_id
	 * reads: ID 0, Name 1, Photo 2, isOnline 3, isTyping 4, isRead 5, Status 6, ConcvDate 7.
	 */
	private static String P_id="ID";
	private static String P_name="Name";
	private static String P_pic="Photo";
	private static String P_online="isOnline";
	private static String P_typ="isTyping";
	private static String P_isread="isRead";
	private static String P_status="Status";
	private static String P_consdate="ConcvDate";

    //BURADA SOHBET TABLOSUNU OLUSTURUYORUZ
	
	private static final String C_TABLE_NAME="chats";
	
	/**
	 * Chat column names; PID holds the ID of the owning profile and is what All_Message_list
	 * filters on and Delete_Profitem deletes by.
	 */
	private static String C_ID="ID";
	private static String C_PROFILE_ID="PID";
	private static String C_TYPE="Type";
	private static String C_MESSAGE="Message";
	private static String C_PHOTO="Photo";
	private static String C_RECORD="Record";
	private static String C_FROM="toFrom";
	private static String C_TIME="SentTime";
	private static String C_STATUS="Status";
	
	/**
	 * The null cursor factory gives default cursors; the file is opened on the first
	 * getWritableDatabase or getReadableDatabase call, and that is when onCreate runs.
	 */
	public Data_info(Context context) {
		super(context, DATABASE_NAME, null,DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// isOnline, isTyping and isRead are INTEGER columns that AddProfile fills with 0 or 1;
		// times such as ConcvDate are stored as TEXT.
		String CREATE_PROFILES =
			"CREATE TABLE profiles(" + P_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ P_name+" TEXT,"+ P_pic+" TEXT,"
			+ P_online+" INTEGER,"+ P_typ+" INTEGER,"
			+ P_isread+" INTEGER,"+ P_status+" TEXT,"+ P_consdate+" TEXT"+")";
		
		String CREATE_CHATS=
			"CREATE TABLE chats(" + C_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ C_PROFILE_ID+" INTEGER,"+ C_TYPE+" INTEGER," 
			+ C_MESSAGE+" TEXT,"+ C_PHOTO+" TEXT," 
			+ C_RECORD+" TEXT," + C_FROM+" INTEGER," 
			+ C_TIME+" TEXT," + C_STATUS+" INTEGER"+")";
		
		String [] Create_table={CREATE_PROFILES,CREATE_CHATS};
		
		for (String createTable : Create_table)
        {
            db.execSQL(createTable);
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	//BURASI YENİ PROFİL EKLEMEK İÇİN
	public void Add_Profitem(String name,String pic,int online,int typ,String status,String consdate)
	
	{
		// isRead is not put, so a new profile stores NULL there, and ID comes from AUTOINCREMENT.
		// The row ID returned by insert is discarded, so callers cannot learn the new profile's ID
		// from this method.
		SQLiteDatabase write=this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(P_name,name);
		values.put(P_pic,pic);
		values.put(P_online,online);
		values.put(P_typ,typ);
		values.put(P_status,status);
		values.put(P_consdate,consdate);
		write.insert(P_TABLE_NAME, null, values);
		// Insert Row
		write.close(); // Profili kapatıyoruz
	}
	
	//BURASI YENI MESAJ TABLOSUNA MESAE EKLEMEK ICIN
	public void Add_Messageitem(int p_id,int type,String message,String photo,String record,int tofrom,String send_time,int status)
	
	{
		// Inserts the message, then in a second open and close stamps send_time as ConcvDate on
		// the profile whose ID equals p_id. If no profile has that ID, the update matches zero
		// rows and only the message is stored.
		SQLiteDatabase write=this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(C_PROFILE_ID,p_id);
		values.put(C_TYPE,type);
		values.put(C_MESSAGE,message);
		values.put(C_PHOTO,photo);
		values.put(C_RECORD,record);
		values.put(C_FROM,tofrom);
		values.put(C_TIME,send_time);
		values.put(C_STATUS,status);
		write.insert(C_TABLE_NAME, null, values);
		write.close();
		// Also stamps the profile with the time of its latest message
		write=this.getWritableDatabase();
		ContentValues valuex = new ContentValues();
		valuex.put(P_consdate,send_time);
		write.update("profiles",valuex,P_id + " =?", new String[] {String.valueOf(p_id)});
		write.close();
	}
	
	//BURASI MESAJ UPDATE ICIN
	public void CHAT_Update_id(int id,int PROFILE_ID,int type,String message,String photo,String record,int tofrom,String send_time,int status)
	{
		// Overwrites every column of the chat row with this ID, PID included, then stamps
		// send_time on the profile named by PROFILE_ID, which is the new owner if the message was
		// moved.
		SQLiteDatabase write=this.getWritableDatabase();
		ContentValues valuez = new ContentValues();
		valuez.put(C_PROFILE_ID,PROFILE_ID);
		valuez.put(C_TYPE,type);
		valuez.put(C_MESSAGE,message);
		valuez.put(C_PHOTO,photo);
		valuez.put(C_RECORD,record);
		valuez.put(C_FROM,tofrom);
		valuez.put(C_TIME,send_time);
		valuez.put(C_STATUS,status);
		write.update("chats",valuez, C_ID + " =?", new String[] { String.valueOf(id) });
		write.close();
		write=this.getWritableDatabase();
		ContentValues valuey = new ContentValues();
		valuey.put(P_consdate,send_time);
		write.update("profiles",valuey,P_id + " =?", new String[] {String.valueOf(PROFILE_ID)});
		write.close();
	}
	
	//BURADA PROFIL UPDATEYAPARKEN KULLANDIGIMIZ YER
	public void Profil_Update_id(int id,String name,String pic,int online,int typ,String status,String consdate)
	{
		// Replaces all editable profile fields at once, so callers must pass the current values
		// for fields they keep; isRead is not touched.
		SQLiteDatabase write=this.getWritableDatabase();
		ContentValues valuex = new ContentValues();
		valuex.put(P_name,name);
		valuex.put(P_pic,pic);
		valuex.put(P_online,online);
		valuex.put(P_typ,typ);
		valuex.put(P_status,status);
		valuex.put(P_consdate,consdate);
		write.update("profiles",valuex,P_id + " =?",new String[] {String.valueOf(id)});
		write.close();
	}
	
	//BURADA PROFIL SILMEK ICIN KULLANDIGIMIZ YER
	public void Delete_Profitem(int p_id)
	{
		SQLiteDatabase write=this.getWritableDatabase();
		// Removes the profile first and then every chat whose PID matches, so no message is left
		// pointing at the deleted profile.
		write.delete("profiles",P_id + " =?",new String[] {String.valueOf(p_id)});
		write.delete("chats",C_PROFILE_ID + " =?",new String[] {String.valueOf(p_id)});
		write.close();
	}
	
	//BURASI CHAT TABLOSUNDA MESAJ SILMEK ICIN
	public void Delete_Messageitem(int chat_id)
	{
		SQLiteDatabase write=this.getWritableDatabase();
		write.delete("chats",C_ID + " =?",new String[] {String.valueOf(chat_id)});
		write.close();
	}
	
	//---Burası mesaj tablosunda mesajları listelemek için---
		public ArrayList<HashMap<String, String>> All_Message_list(int number) 
			{  
				String  X_table="chats";
				String  X_id=number+"";
				
				ArrayList<HashMap<String, String>> wordList;
				wordList = new ArrayList<HashMap<String, String>>();
				// Returns one profile's messages sorted by SentTime compared as text, with ties
				// broken by ID so messages with equal times keep insertion order. For example,
				// "09:15" sorts before "10:00" because the strings are compared character by
				// character.
				String Rawq = "SELECT * FROM " + X_table + " WHERE " + C_PROFILE_ID + "=" +X_id+ " ORDER BY " + C_TIME +" ASC, "+ C_ID+" ASC";
				
				
				Cursor cursor = this.getReadableDatabase().rawQuery(Rawq, null);

				if(cursor.moveToFirst())
				{
					do
					{

						// One map per row, keyed by column name, with getString giving every value
						// as text and null for NULL columns; no matching rows gives an empty list.
						HashMap <String, String> map = new HashMap<String, String>();
						
						for(int i=0;i<cursor.getColumnCount();i++)
						{
							map.put(cursor.getColumnName(i),cursor.getString(i));
						}

							wordList.add(map);
					}
					while(cursor.moveToNext());
				}
				cursor.close();
				return wordList;
				
			}
	
	
	//>-- All_Profil_list-- PROFIL LISTESINI ÇEKTİGİMİZ YER--------!!!
		public ArrayList<HashMap<String, String>> All_Profil_list() 
			{  
				SQLiteDatabase db = this.getReadableDatabase();
				
				String  X_table="profiles";
								
				ArrayList<HashMap<String, String>> wordList;
				wordList = new ArrayList<HashMap<String, String>>();
				// There is no ORDER BY, so profiles come back in whatever order SQLite returns
				// them.
				String Rawq = "SELECT * FROM " + X_table;
									
				Cursor cursor = db.rawQuery(Rawq, null);

				if(cursor.moveToFirst())
				{
					do
					{

						HashMap <String, String> map = new HashMap<String, String>();
						
						for(int i=0;i<cursor.getColumnCount();i++)
						{
							map.put(cursor.getColumnName(i),cursor.getString(i));
						}

							wordList.add(map);
					}
					while(cursor.moveToNext());
				}
				cursor.close();
				db.close();
				return wordList;
				
			}
	
	
	//BURADA PROFIL TABLOSUNDAN DONEN PROFIL CEKIZ İSLEMİNE YAPIYORUZ---PROFIL DETAYI
	
		public HashMap<String, String> Get_profile_id(int number)
		{
			// Matches on the ID column, since SQLite column names are case-insensitive. An empty
			// map comes back when no profile has this ID.
			String selectQuery = "SELECT * FROM profiles WHERE id=" +number;
					    
			HashMap <String, String> map = new HashMap<String, String>();
			
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			
			cursor.moveToFirst();
			
		if(cursor.getCount()>0)
		{
				   
		// Reads by position, following the column order in CREATE_PROFILES; positions 0 and 5 (ID
		// and isRead) are not copied, so the map holds six keys.
		map.put(P_name,cursor.getString(1));
		map.put(P_pic,cursor.getString(2));
		map.put(P_online,cursor.getString(3));
		map.put(P_typ,cursor.getString(4));
		map.put(P_status,cursor.getString(6));
		map.put(P_consdate,cursor.getString(7));
				
		}	
				
		cursor.close();
		db.close();
					  
		return map;
		}

}
