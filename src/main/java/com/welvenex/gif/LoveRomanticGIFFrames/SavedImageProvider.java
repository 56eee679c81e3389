package com.welvenex.gif.LoveRomanticGIFFrames;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.welvenex.gif.LoveRomanticGIFFrames.util.StickerCatalog;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the app that a saved image is shared with read it. Other apps cannot open a file path of
 * this app, so the share intents send uriFor(path) and grant read access to it. The uri holds
 * only the file name, which is looked up in the folder the editor saves to.
 */
public class SavedImageProvider extends ContentProvider {
    static final String AUTHORITY = "com.welvenex.gif.LoveRomanticGIFFrames.images";

    public static Uri uriFor(String path) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(new File(path).getName()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File folder = new File(Environment.getExternalStorageDirectory(), StickerCatalog.folderName);
        return ParcelFileDescriptor.open(new File(folder, new File(uri.getPath()).getName()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    // The editor writes PNG data, whatever the file name says.
    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
