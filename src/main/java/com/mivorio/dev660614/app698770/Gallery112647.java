/*
 * Shows a grid of bundled gallery images and lets each one be opened, set as wallpaper or shared.
 * onCreate registers a wallpaper-changed receiver, sizes thumbnails from the display and attaches
 * PhotoAdapter. Its holders launch the content activity on tap and build a context menu whose item
 * id is the adapter position. onContextItemSelected routes group 1 through the storage permission
 * check into setAsWallpaper, and group 3 into a share chooser on the asset provider's content URI.
 * setAsWallpaper either streams the asset to WallpaperManager or copies it to Pictures, registers
 * it in MediaStore and offers an attach-data chooser.
 */
package com.mivorio.dev660614.app698770;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery112647 extends MivorioActivity {

	PhotoAdapter adapter;

	/**
	 * -1 means not yet resolved; onCreate fills it from NavigationHelper only while it is still
	 * -1.
	 */
	int activityIndex = -1;
	private int pendingIndex = -1;

	/**
	 * Wallpaper actions are offered only when DeviceFeatures.isWallpaperUnsupported() is false.
	 */
	private boolean wallpaperEnabled = !DeviceFeatures.isWallpaperUnsupported();
	/**
	 * Gates the share menu item and, together with wallpaperEnabled, whether holders register a
	 * context menu at all.
	 */
	private boolean shareEnabled = true;

	/**
	 * Set just before each direct WallpaperManager.setStream call, cleared when that call fails or
	 * after the receiver has shown its toast; no other path sets it.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final WallpaperSetReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutType = 1;

	/**
	 * Turns the system wallpaper-changed broadcast into a success toast only while
	 * wallpaperSetPending is set, then clears the flag so later changes show nothing.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {

		/* (non-Javadoc)
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}

	}

	// Ads
	private static MivorioActivity.BannerHelper adHelper = new MivorioActivity.BannerHelper();

	private Uri copyAssetToPictures(int position, boolean exportToWallpapers) {
		Uri outputUri = null;
		String assetPath = getAssetPath(position);
		if (assetPath != "") {
			Uri u = Uri.parse(assetPath);
			if (u != null) {
				String f = u.getLastPathSegment();
				// Everything from the last dot on, e.g. .jpg for photo_01.jpg; the name needs a
				// dot, since lastIndexOf gives -1 without one and substring(-1) throws.
				String ext = f.substring(f.lastIndexOf("."));

				// Check for a common output file name
				String filename = null;
				String fileext = null;
				if (exportToWallpapers) {
					// Wallpaper export
					if (f == null || "".equals(f)) {
						filename = "wallpaper";
						fileext = ".jpg";
					} else {
						filename = "wallpaper";
						fileext = f.substring(f.lastIndexOf("."));
					}
				} else {
					// Normal export
					if (f == null || "".equals(f)) {
						filename = "image";
						fileext = ".jpg";
					} else {
						filename = f.substring(0, f.lastIndexOf("."));
						fileext = ext;
					}
				}

				// Create output file
				File destFolder;
				// API 8 and up ask for the public Pictures directory; older versions build the
				// same Pictures subpath under the external storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Evangelion Wallpaper");
				} else {
					destFolder = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator + "Evangelion Wallpaper");
				}
				if (!destFolder.exists()) {
					destFolder.mkdirs();
				}
				String outputPath = destFolder.getAbsolutePath();
				if (outputPath != null) {
					outputPath = uniqueFilePath(outputPath, filename, fileext);
				}
				File fnew = null;
				if (outputPath != null) {
					Uri parsedUri = Uri.parse(outputPath);
					if (parsedUri != null) {
						outputUri = parsedUri;
						fnew = new File(outputUri.getPath());
					}
				}

				// Copy file
				if (fnew != null) {
					try {
						AssetFileDescriptor fileDescriptor = getResources().getAssets().openFd(assetPath);
						copyStream(fileDescriptor, fnew);
						// Sent only after copyStream returned without an exception, asking the
						// media scanner to index the new file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
					} catch (IOException e) {
						e.printStackTrace();
						outputUri = null;
					}
				}
			}
		}

		return outputUri;
	}

	/**
	 * Maps a position to its asset path using the photo_files array; an empty entry gives an empty
	 * path, which callers treat as nothing to do, and a position past the array end throws.
	 */
	private String getAssetPath(int position) {
		String[] photoNames = getResources().getStringArray(
				R.array.Gallery112647_photo_files);
		String assetPath = photoNames[position] != "" ? "Gallery112647/gallery_698770_660614_112647/" + photoNames[position] : "";
		return assetPath;
	}

	private static String uniqueFilePath(String dir, String fileNamePrefix, String fileNameExt) {

		File file;
		int n = 0;
		String currentFileName = fileNamePrefix + fileNameExt;
		for (file = new File(dir, currentFileName); file.exists(); file = new File(dir, currentFileName)) {
			n++;
			currentFileName = fileNamePrefix + n + fileNameExt;
		}

		return "file://" + dir + File.separator + currentFileName;
	}

	/**
	 * Copies the descriptor's bytes into out in 8 KB chunks, overwriting any existing file.
	 * IOExceptions are printed and rethrown so the caller can null its result; the finally block
	 * closes input first, then output.
	 */
	private static void copyStream(AssetFileDescriptor in, File out) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;

		try {
			is = new BufferedInputStream(in.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(out));

			byte[] buffer = new byte[8192];
			int c;
			// read returns -1 at end of stream; only the c bytes actually read are written, so a
			// short last chunk adds nothing extra.
			while((c = is.read(buffer)) != -1) {
				os.write(buffer, 0, c);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}finally	{
			try {
				if(is != null) is.close();
				if(os != null) os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Sets the asset at pos as wallpaper; does nothing when wallpaper actions are off or the asset
	 * path is empty, and shows failed_to_set_wallpaper when the direct set or the copy fails.
	 */
	private void setAsWallpaper(int pos) {

		if (!wallpaperEnabled) {
			return;
		}

		// Below API 9, unless WallpaperCompat.canUseChooser(), the asset stream goes straight to
		// WallpaperManager. Otherwise the image is copied to Pictures and offered to a "set as"
		// chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.canUseChooser()) {
			String assetPath = getAssetPath(pos);
			if (assetPath != "") {
				try {
					// Raised before setStream so the receiver can toast once the wallpaper-changed
					// broadcast arrives.
					wallpaperSetPending = true;
					InputStream fis = getResources().getAssets().open(assetPath);					
					WallpaperManager.getInstance(Gallery112647.this).setStream(fis);
					fis.close();
				} catch (IOException e) {
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			if (!wallpaperEnabled) {
				return;
			}
			String assetPath = getAssetPath(pos);
			if (assetPath != "") {

				// wallpaperEnabled is true at this point, so the copy is always named wallpaper,
				// with a counter suffix when that name is already taken.
				Uri wallpaperUri = copyAssetToPictures(pos, wallpaperEnabled);
				if (wallpaperUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}

				Uri imageUri = null;
				File file = new File(wallpaperUri.getPath());
				String filePath = file.getAbsolutePath();
				String[] proj = { MediaStore.Images.Media._ID };
				// Looks the copied file up in MediaStore by its DATA path so an existing row is
				// reused rather than a second one inserted.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						proj, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);

				if (cursor != null && cursor.moveToFirst()) {
					// image already in the media store:
					int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
					imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
				} else {
					// Not indexed yet: a row pointing at the file is inserted so a content URI can
					// be handed to other apps; if the file is gone, imageUri stays null and
					// nothing is launched.
					if(file.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
				}
				if (cursor != null) {
					cursor.close();
				}

				if (imageUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");

					// The chooser lists apps that handle ACTION_ATTACH_DATA for images;
					// FLAG_ACTIVITY_NEW_TASK starts it in its own task.
					final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// When no activity can take the chooser, the system wallpaper picker is
						// tried first, and only without one is the asset streamed straight to
						// WallpaperManager.
						if (WallpaperCompat.hasWallpaperPicker()) {
							WallpaperCompat.openWallpaperPicker(Gallery112647.this);
						} else {
							try {
								if (assetPath != "") {
									try {
										wallpaperSetPending = true;
										InputStream fis = getResources().getAssets().open(assetPath);					
										WallpaperManager.getInstance(Gallery112647.this).setStream(fis);
										fis.close();
									} catch (IOException ie) {
										wallpaperSetPending = false;
										Toast.makeText(Gallery112647.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ne) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Supplies one square thumbnail cell per entry of photo_index_files; each image comes from
	 * ImageLoader either as a ready drawable or through the callback later.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageLoader imageLoader = null;
		private final LayoutInflater inflater;
		private Context context;

		public PhotoAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageLoader.create(context);
		}

		int photoFilesRes = R.array.Gallery112647_photo_index_files;
		Resources resources = getResources();
		/**
		 * Field initializers run before the constructor body and read the outer activity's
		 * resources. The item count comes from this index array while menu actions resolve
		 * positions through photo_files, so the two arrays must stay in the same order and length.
		 */
		String[] photoFiles = resources.getStringArray(photoFilesRes);

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

			if (viewHolder != null) {
				if (viewHolder.thumbnail != null) {
					String assetPath = "Gallery112647/gallery_698770_660614_112647/" + photoFiles[position];
					ImageViewBitmapCallback callback = new ImageViewBitmapCallback(viewHolder.thumbnail, assetPath);
					// The tag holds the asset path this view is waiting for; it is cleared below
					// when load returns a drawable straight away.
					viewHolder.thumbnail.setTag(assetPath);
					BitmapDrawable image = this.imageLoader.load(assetPath, callback);
					if (image != null) {
						viewHolder.thumbnail.setImageDrawable(image);
						viewHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup viewGroup,
				int viewType) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

			return new PhotoViewHolder(view);
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			/**
			 * Holders are created only after onCreate has computed thumbnailSize, so each
			 * thumbnail gets that value as both width and height.
			 */
			public PhotoViewHolder(View v) {
				super(v);

				v.setOnClickListener(this);

				// With wallpaper and share both disabled, no context menu listener is set, so a
				// long press shows no menu.
				if (wallpaperEnabled || shareEnabled) {
					v.setOnCreateContextMenuListener(this);
				}

				thumbnail = v.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View v) {

				// The position is sent as index_position so the content activity opens at the same
				// photo; the target class is found by name, and if it cannot be found the tap does
				// nothing.
				int position = this.getAdapterPosition();
				Class<?> c = null;
				try {
					c = Class.forName("com.mivorio.dev660614.app698770.Gallery112647_Content");

					final Intent i = new Intent(Gallery112647.this, c);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("index_position", position);
					ActivityLauncher.start(Gallery112647.this, i);
				} catch (ClassNotFoundException e) {

				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The group id encodes the action (1 wallpaper, 3 share) and the item id carries
				// the adapter position; onContextItemSelected decodes both.
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}

		}

	}

	/**
	 * Request code used by both permission request paths and matched in
	 * onRequestPermissionsResult.
	 */
	private static final int WRITE_EXTERNAL_STORAGE_RESULT = 2;
	int permissionRequestCode;
	/**
	 * Keeps the chosen position across the asynchronous permission request so
	 * onRequestPermissionsResult sets the same image.
	 */
	private int selectedPosition;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// An item id of NO_POSITION (-1) means the holder had no position when the menu was built,
		// so the item goes to the superclass.
		switch (item.getItemId()) {
		case RecyclerView.NO_POSITION:
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
		case 1:
			if (!wallpaperEnabled) {
				return true;
			}
			permissionRequestCode = WRITE_EXTERNAL_STORAGE_RESULT;
			selectedPosition = item.getItemId();

			// Check Android permissions
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {

				// Should we show an explanation?
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// Show an explanation to the user; after the user
					// sees the explanation, try again to request the permission.

					final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								// Yes button clicked
								// Prompt the user once explanation has been
								// shown
								ActivityCompat.requestPermissions(Gallery112647.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										permissionRequestCode);
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								break;
							}
						}
					};

					String message = getString(R.string.file_save_permission_request);

					final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
					builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
				} else {
					// No explanation needed, we can request the permission.
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							WRITE_EXTERNAL_STORAGE_RESULT);
				}
			} else {
				// Permission already held: the wallpaper is set at once.
				setAsWallpaper(selectedPosition);
			}
			break;
		case 2:
			break;
		case 3:
			if (!shareEnabled) {
				return true;
			}
			Intent shareIntent = null;
			if (shareEnabled) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String assetPath = getAssetPath(item.getItemId());
				if (assetPath != "") {
					// The asset path follows the provider authority, and FileAssetProvider strips
					// the leading slash from the URI path to reach the same asset.
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app698770.provider.FileAssetProvider/" + assetPath));
					shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
				} else {
					shareIntent = null;
				}
			}
			if (shareIntent != null) {
				startActivity(shareIntent);
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
			int[] grantResults) {
		switch (requestCode) {
		// Only a grant for the storage request goes on; a denial, or a cancelled request with
		// empty results, leaves selectedPosition unused.
		case WRITE_EXTERNAL_STORAGE_RESULT: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// permission was granted.
				setAsWallpaper(selectedPosition);

			}

			return;
		}

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected final String getActivityType() {
		return "Photo Index";
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery112647_activity_title);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered in onCreate and paired with unregisterReceiver in onDestroy, so the receiver
		// listens for as long as the activity exists.
		registerReceiver(wallpaperChangedReceiver, intentFilter);

		if (activityIndex == -1) {
			activityIndex = NavigationHelper.getActivityIndex(this);
		}

		setupViews();

		recyclerView = findViewById(R.id.recycler);	    
		if (recyclerView != null) {

			// Get the available space on the device screen
			WindowManager w = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			Display d = w.getDefaultDisplay();

			// Calculate the thumbnail size to make sure that we always have at 
			//  least 3 grid columns in the gallery index.
			thumbnailSize = Math.min(d.getWidth()/3, d.getHeight()/3);
			columnCount = d.getWidth()/thumbnailSize;

			// If not all the space is used, then we increase the thumbnails size 
			//  to use all the available screen width.
			if (columnCount < ((double)d.getWidth()/(double)thumbnailSize)) {
				columnCount++;
			}
			thumbnailSize = d.getWidth()/columnCount;

			recyclerView.setHasFixedSize(true);

			// Select the desired layout type.
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;

			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;

			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this);

			// Add a custom item decoration to the grid
			if (layoutType == 1) {
				// Spacing is added only for the grid layout.
				recyclerView.addItemDecoration(new SpacingItemDecoration(this));
			}
			recyclerView.setAdapter(adapter);
		}

		LinearLayout mainLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, mainLayout, AdSettings.Placement.CONTENT);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call made in onCreate.
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected final boolean isAdEnabled() {
		return adHelper.isBannerEnabled(this, "none");
	}

	@Override
	protected final boolean isCustomized() {
		return false;
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

}
