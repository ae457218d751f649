/*
 * loadGalleryPhotosAlbums starts a minimum-priority thread that queries every external image
 * newest first and builds one PhotoEntry per row with a file path. It groups the entries into
 * AlbumEntry objects by bucket id. An "All Photos" album holding every entry sits at index 0, the
 * first bucket under DCIM/Camera sits at index 1, and other buckets follow in order of first
 * appearance. The thread also counts kept photos into Utils.allPhotosCount, then posts
 * didMediaLoaded to the single registered listener. photoAlbumsSorted and the listener are static,
 * so they are shared by every instance.
 */
package com.wellalor.jewelleryphotoeditor.mediasupport;

import android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.wellalor.jewelleryphotoeditor.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads image albums from MediaStore into the static photoAlbumsSorted. Listeners are told on the
 * UI thread.
 */
public class MediaGalleryController  {
	public static PhotoEntry selectedPhotos;
	private static final String[] projectionPhotos = {
			MediaStore.Images.ImageColumns._ID,
			MediaStore.Images.ImageColumns.BUCKET_ID,
			MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
			MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.DATE_TAKEN,
			MediaStore.Images.ImageColumns.ORIENTATION
	};
	/**
	 * Shared result list, cleared and refilled by each load on the worker thread; it is complete
	 * by the time didMediaLoaded fires.
	 */
	public static ArrayList<AlbumEntry> photoAlbumsSorted = new ArrayList<>();
	Context context;
	/**
	 * Holds one listener; addListener replaces any earlier one.
	 */
	static NotificationCenter listener;
	ArrayList<R.integer> integerList = new ArrayList<>();

	public static void addListener(NotificationCenter notificationCenter) {
		listener = notificationCenter;
	}

	public static void removeListener() {
		listener = null;
	}
	/**
	 * Formats the row's _ID so it can be appended to EXTERNAL_CONTENT_URI as the photo's
	 * thumbPath.
	 */
	private static String getIdString(Cursor c) {
		return String.valueOf(c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
	}
	/******************** Retrieving Photos **************************/
	public void loadGalleryPhotosAlbums(Context context) {
		this.context = context;
		Thread thread = new Thread(new Runnable() {
			@Override
			@SuppressLint({"NewApi", "ShowToast"})
			public void run() {
				HashMap<Integer, AlbumEntry> albumsMap = new HashMap<Integer, AlbumEntry>();
				// Paths starting with this DCIM Camera prefix mark the camera album.
				String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + "Camera/";

				// Reset at the start, so repeated loads rebuild the list and the total rather than
				// add to them.
				photoAlbumsSorted.clear();
				Utils.allPhotosCount = 0;
				AlbumEntry albumAll = null;
				System.out.println("1111111111111111111");

				Integer cameraAlbumId = null;
				Cursor cursor = null;
				try {
					albumsMap.clear();

					// Newest first, so the first usable row becomes the cover of All Photos and
					// each bucket's first row becomes its cover.
					cursor = MediaStore.Images.Media.query(MyApp.applicationContext.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionPhotos, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
					if (cursor != null) {
						int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
						int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
						int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
						int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

						while (cursor.moveToNext()) {
							int imageId = cursor.getInt(imageIdColumn);
							int bucketId = cursor.getInt(bucketIdColumn);
							String bucketName = cursor.getString(bucketNameColumn);
							String path = cursor.getString(dataColumn);
							long dateTaken = cursor.getLong(dateColumn);

							// Rows with no file path are skipped and count toward nothing.
							if (path == null || path.length() == 0) {
								continue;
							}

							// Orientation is stored as 0 and thumbPath as the image's content URI.
							PhotoEntry photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, path, 0, 
									false, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getIdString(cursor)).toString());
							if (albumAll == null) {
								// 11111 is stored as photoCount. The adapter replaces it through
								// setPhotoCount when the row is bound.
								albumAll = new AlbumEntry(0, "All Photos", photoEntry, false, 11111);
								photoAlbumsSorted.add(0, albumAll);
							}
							if (albumAll != null) {
								albumAll.addPhoto(photoEntry);
							}
							AlbumEntry albumEntry = albumsMap.get(bucketId);
							if (albumEntry == null) {
								albumEntry = new AlbumEntry(bucketId, bucketName, photoEntry, false, 11111);
								albumsMap.put(bucketId, albumEntry);
								// Only the first camera bucket moves to index 1, just after All
								// Photos; other new buckets are appended. Example: All Photos at 0
								// and Screenshots appended at 1, then a Camera bucket is inserted
								// at 1, pushing Screenshots to 2.
								if (cameraAlbumId == null && CAMERA_IMAGE_BUCKET_NAME != null &&
										path != null && path.startsWith(CAMERA_IMAGE_BUCKET_NAME)) {
									photoAlbumsSorted.add(1, albumEntry);
									cameraAlbumId = bucketId;
								} else {
									photoAlbumsSorted.add(albumEntry);
								}
							}
							albumEntry.addPhoto(photoEntry);
							// Counts every kept photo once; this is the total AlbumListAdapter
							// shows for All Photos.
							Utils.allPhotosCount++;
						}
					}
				} catch (Throwable e) {
				} finally {
					// The cursor is closed whether the loop ends normally or throws.
					if (cursor != null) {
						try {
							cursor.close();
						} catch (Exception e) {
						}
					}
				}
				try {
					// Posted after the loop even if the query failed or returned null; the
					// listener is checked when the runnable runs, so calling removeListener before
					// then suppresses the call.
					AndroidUtilites.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.didMediaLoaded();
							}
						}
					});
				} catch (Exception e) {
				}
			}
		});
		// The scan runs at minimum thread priority.
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	/**
	 * One image row: bucket, id, date, file path and content URI, plus a selection flag set
	 * through setSelected.
	 */
	public static class PhotoEntry {

		public int bucketId;
		public int imageId;
		public long dateTaken;
		public String path;
		public int orientation;
		public boolean isVideo;
		public String thumbPath;
		private boolean isSelected;

		public PhotoEntry(int bucketId, int imageId, long dateTaken, String path, int orientation, boolean isVideo, String thumb) {
			this.bucketId = bucketId;
			this.imageId = imageId;
			this.dateTaken = dateTaken;
			this.path = path;
			this.orientation = orientation;
			this.isVideo = isVideo;
			this.thumbPath = thumb;
		}
		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean checked) {
			isSelected = checked;
		}

	}

	/**
	 * One album: its cover, its photos in list order and by image id, and a displayed count.
	 */
	public static class AlbumEntry {
		public int bucketId;
		/**
		 * Kept apart from photos.size() and set from outside through setPhotoCount.
		 */
		public int photoCount=0;
		public String bucketName;
		public PhotoEntry coverPhoto;
		public ArrayList<PhotoEntry> photos = new ArrayList<PhotoEntry>();
		public HashMap<Integer, PhotoEntry> photosByIds = new HashMap<Integer, PhotoEntry>();
		public boolean isVideo = false;

		public AlbumEntry() {
		}

		public AlbumEntry(int bucketId, String bucketName, PhotoEntry coverPhoto, boolean isVideo, int count) {
			this.bucketId = bucketId;
			this.bucketName = bucketName;
			this.coverPhoto = coverPhoto;
			this.isVideo = isVideo;
			this.photoCount=count;
		}
		public int getPhotoCount() {
			return photoCount;
		}
		public void setPhotoCount(int count) {
			photoCount = count;
		}
		/**
		 * Adds to both the list and the id map; a repeated imageId is listed twice but maps to the
		 * last entry.
		 */
		public void addPhoto(PhotoEntry photoEntry) {
			photos.add(photoEntry);
			photosByIds.put(photoEntry.imageId, photoEntry);
		}
	}
	
}
