/*
 * A file uri returns its path directly; any other uri is queried for the DATA column of its first
 * row. The result is null when the uri, the cursor or the row is missing. Each getInstance call
 * builds a new resolver that holds only the application context.
 */
package com.eldanex.live.lib.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves a picked content/file uri to a file path.
 */
public class UriPathResolver {
	private final Context context;

	private UriPathResolver(Context context) {
		this.context = context.getApplicationContext();
	}

	public static UriPathResolver getInstance(Context context) {
		return new UriPathResolver(context);
	}

	public String getPath(Uri uri) {
		if (uri == null) return null;
		if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
		if (cursor == null) return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
