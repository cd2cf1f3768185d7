package com.zenrilia.fakeconversationprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrilia.fakeconversationprank.chatpage.Chatlevel;
import com.zenrilia.fakeconversationprank.dataitem.Data_info;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** What the job tests share: the host's gallery, started activities, stored rows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The host's gallery: answers the MediaStore DATA column with the file named in the uri; a uri
     * that names none stands for a provider with no DATA column.
     */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getQueryParameter("path") == null) {
                MatrixCursor names = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME});
                names.addRow(new Object[]{"photo.png"});
                return names;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getQueryParameter("path")});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File(uri.getQueryParameter("path")),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    Application app;
    Data_info data;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        data = new Data_info(app);
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
    }

    void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a small PNG that the gallery will hand out, and returns its path. */
    String image(String name) throws Exception {
        File file = new File(app.getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Answers the gallery request (ACTION_PICK, 507) the activity made with the image at path, or,
     * with a null path, from a provider that gives no file path.
     */
    void pick(Activity activity, String path) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(507, request.requestCode);
        Uri.Builder uri = Uri.parse("content://test.gallery/image").buildUpon();
        if (path != null) uri.appendQueryParameter("path", path);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri.build()));
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that from started last, as the host would, and checks its class. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().visible().get();
    }

    MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Opens the first profile's chat the way the profile list does: a tap that closes home. */
    ActivityController<Chatlevel> chatOfFirstProfile() {
        MainActivity main = home();
        ListView list = profileList(main);
        list.performItemClick(row(list, 0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Chatlevel.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        return Robolectric.buildActivity(Chatlevel.class, intent).setup().visible();
    }

    ListView profileList(MainActivity main) {
        return main.findViewById(R.id.Listview_All_profile_item);
    }

    /** Lays out the list and returns the row at position, as the user sees it. */
    View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    int shownResource(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    List<HashMap<String, String>> profiles() {
        return data.All_Profil_list();
    }

    HashMap<String, String> profile(int index) {
        return profiles().get(index);
    }

    int profileId(int index) {
        return Integer.parseInt(profile(index).get("ID"));
    }

    /** The first profile's messages, in the chat's order. */
    List<HashMap<String, String>> stored() {
        return data.All_Message_list(profileId(0));
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    SharedPreferences preferences() {
        return app.getSharedPreferences("easyfakeconversation", Context.MODE_PRIVATE);
    }
}
