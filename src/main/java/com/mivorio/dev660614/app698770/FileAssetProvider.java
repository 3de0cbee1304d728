/*
 * Serves bundled assets read-only over content URIs: the URI path minus its leading slash is used
 * as an asset path and opened through the AssetManager captured in onCreate. openAssetFile and
 * openTypedAssetFile return that asset's descriptor or throw FileNotFoundException with a
 * localized message. query probes the same asset for its length and reports one row of openable
 * metadata. Every type reported is image/jpeg whatever the asset is; insert, update and delete
 * change nothing, and openFile returns null.
 */
package com.mivorio.dev660614.app698770;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	/**
	 * Set once in onCreate; every open and query reads assets through it.
	 */
	private AssetManager assets;

	private static String openFailureMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(
				R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		assets = context.getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// For a URI path such as /dir/photo.jpg this gives dir/photo.jpg, so the authority plays
		// no part in locating the asset.
		String assetPath = uri.getPath().substring(1);
		if (assetPath != null) {
			try {
				return assets.openFd(assetPath);
			} catch (IOException ie) {
			}
		}
		// Reached when openFd throws; the IOException itself is dropped and only the URI appears
		// in the message.
		throw new FileNotFoundException(openFailureMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String assetPath = uri.getPath().substring(1);
		if (assetPath != null) {
			try {
				return assets.openFd(assetPath);
			} catch (IOException ie) {
			}
		}
		// Same lookup and failure message as openAssetFile; the MIME filter and options are not
		// consulted.
		throw new FileNotFoundException(openFailureMessage(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String assetPath = uri.getPath().substring(1);

		long length = 0L;
		if (assetPath != null) {
			try {
				AssetFileDescriptor descriptor = assets.openFd(assetPath);
				if (descriptor != null) {
					length = descriptor.getLength();
					descriptor.close();
				}
			} catch (IOException ie) {
			}
		}

		// SIZE is left out when length is 0, which covers both a failed probe and an asset that is
		// really empty.
		String[] columns = length == 0L ?
				new String[] {
						OpenableColumns.DISPLAY_NAME,
						MediaStore.MediaColumns.MIME_TYPE,
						MediaStore.MediaColumns.DATA } :
				new String[] {
						OpenableColumns.DISPLAY_NAME,
						OpenableColumns.SIZE,
						MediaStore.MediaColumns.MIME_TYPE,
						MediaStore.MediaColumns.DATA };

		MatrixCursor cursor = new MatrixCursor(columns);
		if (length == 0L) {
			// DATA carries only the last path segment, not a filesystem path.
			cursor.addRow(new Object[] {
					uri.getLastPathSegment(),
					"image/jpeg",
					uri.getLastPathSegment() });
		} else {
			cursor.addRow(new Object[] {
					uri.getLastPathSegment(),
					length,
					"image/jpeg",
					uri.getLastPathSegment() });
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
