/*
 * Serves images from a cache folder as a content provider. Each row is a map of column values, a
 * row's id is its list position plus one, and its _data column names the <id>.jpg file that holds
 * the pixels. onCreate makes two photos through addPhoto, which calls insert and then writes the
 * JPEG to the path insert chose. query turns rows into a cursor for any projection, and openFile
 * opens a row's file by the id at the end of the URI.
 */
package sun.jyc.photofix;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands for a device's media store under Robolectric: images kept as files, listed by query,
 * added by insert, read and written through openFile. It starts with two photos.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Ids come from this list's size, so removing a row would make later ids collide and openFile
     * pick the wrong file.
     */
    public final List<Map<String, Object>> rows = new ArrayList<>();
    private File dir;

    @Override
    public boolean onCreate() {
        // The folder must exist before addPhoto, whose FileOutputStream cannot create it.
        dir = new File(getContext().getCacheDir(), "media");
        dir.mkdirs();
        // The order fixes the ids: the 1600x1200 photo becomes id 1 and the 800x600 one id 2.
        addPhoto(1600, 1200, Color.rgb(90, 90, 90));
        addPhoto(800, 600, Color.rgb(160, 160, 160));
        return true;
    }

    /** A grey photo with a lighter square, so that processing shows. */
    public Uri addPhoto(int width, int height, int grey) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(grey);
        // Only the centre pixel is white, for example (800, 600) in the 1600x1200 photo.
        bitmap.setPixel(width / 2, height / 2, Color.WHITE);
        ContentValues values = new ContentValues();
        values.put("_display_name", "photo" + width + ".jpg");
        values.put("width", width);
        values.put("height", height);
        Uri uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert has just appended this photo's row, so the last row holds the path to write; this
        // relies on insert always appending.
        try (FileOutputStream out = new FileOutputStream((String) rows.get(rows.size() - 1).get("_data"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // A failed write is rethrown unchecked, so onCreate fails instead of listing a photo
            // with no file.
            throw new IllegalStateException(e);
        }
        return uri;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ids start at 1: the first insert into an empty list gets 1 and the second gets 2.
        long id = rows.size() + 1;
        Map<String, Object> row = new HashMap<>();
        for (String key : values.keySet()) row.put(key, values.get(key));
        row.put("_id", id);
        row.put("_data", new File(dir, id + ".jpg").getPath());
        row.put("mime_type", "image/jpeg");
        row.put("bucket_id", 1L);
        row.put("bucket_display_name", "Camera");
        // Both dates equal the id, so a later insert always looks newer.
        row.put("date_added", id);
        row.put("date_modified", id);
        rows.add(row);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Bundle queryArgs = new Bundle();
        // The sort order text is handed on as the SQL limit, so any "offset N" in it is read by
        // the Bundle form; selection and args are not used.
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_LIMIT, sortOrder);
        return query(uri, projection, queryArgs, null);
    }

    /** Honours the offset of a paged query ("... offset N"). */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // String.valueOf turns a missing limit into "null", which has no offset, so the listing
        // starts at row 0.
        String limit = String.valueOf(queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
        // The regex keeps the digits after "offset ". For "_id DESC limit 60 offset 1" the offset
        // is 1, and only the row with id 2 is returned. Neither sorting nor the row count is
        // applied.
        int offset = limit.contains("offset ") ? Integer.parseInt(limit.replaceAll(".*offset (\\d+).*", "$1")) : 0;
        // Math.min turns an offset past the end into an empty sublist instead of an exception.
        for (Map<String, Object> row : rows.subList(Math.min(offset, rows.size()), rows.size())) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column the row lacks comes out as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // The id in the URI minus one is the list index; an id with no row throws
        // IndexOutOfBoundsException.
        File file = new File((String) rows.get((int) ContentUris.parseId(uri) - 1).get("_data"));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is deleted or updated, and both methods report zero rows changed.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
