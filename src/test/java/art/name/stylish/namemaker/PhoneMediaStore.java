package art.name.stylish.namemaker;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a phone's media store (authority "media"), for tests: Robolectric's own one refuses
 * the _data column that Save inserts, which a phone takes from an app that targets SDK 23.
 * It keeps the inserted rows, gives a row without _data a file in Pictures, and opens a row's file,
 * which is what MediaStore.Images.Media.insertImage writes its JPEG into. Its shadow of
 * MediaStore.Images.Media.getBitmap (listed in robolectric.properties) decodes the Uri's stream,
 * as the framework does; Robolectric's own returns a blank bitmap.
 */
public class PhoneMediaStore extends ContentProvider {

    public final List<ContentValues> rows = new ArrayList<>();

    /** Registers a new, empty media store for this test and returns it. */
    public static PhoneMediaStore install() {
        return Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            row.put(MediaStore.MediaColumns.DATA, new File(pictures, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg").getAbsolutePath());
        }
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /** The row that insert numbered in this Uri. */
    private ContentValues row(Uri uri) {
        return rows.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(row(uri).getAsString(MediaStore.MediaColumns.DATA));
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        row(uri).putAll(values);
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {

        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
