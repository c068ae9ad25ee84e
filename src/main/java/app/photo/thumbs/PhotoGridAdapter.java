/*
 * Shows PhotoEntry items in a RecyclerView as thumbnails of fixed height. Binding sizes each
 * ImageView from the image bounds and EXIF rotation, then starts a ThumbLoadTask that decodes a
 * downsampled bitmap. The task decodes from a cached JPEG in thumbDir when one exists; otherwise
 * it decodes the source and writes that cache. The view's drawable is a WeakTaskDrawable that
 * points back to its task, so findTask can tie a view to its pending load, and cancelPotentialWork
 * and showThumbnail rely on this to stop recycled views from showing the wrong photo. New entries
 * get a placeholder and no load.
 */
package app.photo.thumbs;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppLog;
import app.common2.AppUtils;

import com.bridetec.lite.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import bridetec.ui.Xbb;
import bridetec.ui.screens.cydebex.createNew.SimplePhotoView;

public class PhotoGridAdapter extends RecyclerView.Adapter {

	/**
	 * Remembers the path it last bound, so a rebind to the same loaded photo does no work.
	 */
	class ThumbViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {

		private ImageView imageView;
		/**
		 * Set while the holder shows the placeholder for a new entry, so the next bind always
		 * redoes the work.
		 */
		private boolean defaultPhoto = false;
		private String currentPath = "";

		public ThumbViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.antopometrics_create_new_activity_recycler_item_imageView_photo);
			itemView.setOnCreateContextMenuListener(this);
			itemView.setOnClickListener(this);
		}

		public void bind(int position) {
			// The work is redone only if the path changed, the entry is still new, or the last
			// bind showed the placeholder.
			if (!currentPath.equals(((PhotoEntry) items.get(position)).getPath())
					|| ((PhotoEntry) items.get(position)).isNew()
					|| defaultPhoto) {

				defaultPhoto = ((PhotoEntry) items.get(position)).isNew();
				lastSetDataTime = lastSetDataTime == 0
						|| lastSetDataTime >= System.currentTimeMillis() ? System.currentTimeMillis() : lastSetDataTime;
				currentPath = ((PhotoEntry) items.get(position)).getPath();

				// Start a load only when no task for this path still owns this view, and the entry is
				// not new.
				if (cancelPotentialWork(currentPath, imageView) && !((PhotoEntry) items.get(position)).isNew()) {
					AppLog.debug("setData, start task for photoPath: " + currentPath);

					ThumbLoadTask task = new ThumbLoadTask(imageView, currentPath);
					WeakTaskDrawable drawable = new WeakTaskDrawable(resources, placeholder, task);
					imageView.setImageDrawable(drawable);

					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode only fills outWidth and outHeight, without allocating
					// pixels, so the cell can be sized before the real load.
					options.inJustDecodeBounds = true;

					// The EXIF rotation is read only for the source file. A cached thumbnail was
					// saved after decodeSampledBitmap had already rotated it, so its stored bounds
					// are upright.
					int rotation = -1;
					File sourceFile = new File(currentPath);
					File thumbFile = new File(thumbDir.getPath() + File.separator + sourceFile.getName());
					if (thumbFile.exists()) {
						BitmapFactory.decodeFile(thumbFile.getPath(), options);
						AppLog.debug("setData, calc from thumbn");
					} else {
						BitmapFactory.decodeFile(sourceFile.getPath(), options);
						rotation = getExifRotationFromPath(sourceFile.getPath());
						AppLog.debug("setData, calc from source");
					}

					// width keeps the source aspect ratio at the fixed thumb height
					float reqWidth;
					// A quarter turn swaps the sides before scaling. For a 4000x3000 source
					// rotated 90 with thumbHeight 200, height becomes 4000 and reqWidth is 3000 /
					// (4000 / 200) = 150. Unrotated, the width would be 4000 / 15 = 266.
					if (rotation == 90 || rotation == 270) {
						int height = options.outHeight;
						options.outHeight = options.outWidth;
						options.outWidth = height;
						reqWidth = height / (options.outHeight / (float) thumbHeight);
					} else {
						reqWidth = options.outWidth / (options.outHeight / (float) thumbHeight);
					}

					// Sets the final cell size before the task runs, so the placeholder already
					// fills the cell and the grid does not jump when the bitmap arrives.
					imageView.getLayoutParams().height = thumbHeight;
					imageView.getLayoutParams().width = (int) reqWidth;
					// Runs on the thread pool instead of AsyncTask's default serial executor, so
					// several thumbnails can decode at once.
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} else if (((PhotoEntry) items.get(position)).isNew()) {
					AppLog.debug("setData, set default photo for photoPath: " + currentPath);
					// A null task makes findTask return null, so a later bind of this view cancels
					// nothing.
					WeakTaskDrawable drawable = new WeakTaskDrawable(resources, placeholder, null);
					imageView.setImageDrawable(drawable);

					imageView.getLayoutParams().height = thumbHeight;
					imageView.getLayoutParams().width = thumbWidth;
				}
			}
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(context, SimplePhotoView.class);
			// Needed because startActivity is called on the adapter's context, which need not be
			// an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("path", ((PhotoEntry) items.get(getLayoutPosition())).getPath());
			context.startActivity(intent);
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
			// The menu item id is the layout position, so the menu handler can tell which entry
			// the delete applies to.
			menu.add(0, getLayoutPosition(), 0, R.string.global_delete);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ThumbViewHolder) holder, position);
	}

	/**
	 * Decodes off the main thread and posts the bitmap back. A task belongs to one view and one
	 * path, and it stays linked to its view only through that view's WeakTaskDrawable.
	 */
	private class ThumbLoadTask extends AsyncTask<Void, Void, Bitmap> {

		/**
		 * Weak, so a pending decode does not keep a recycled or detached ImageView alive.
		 */
		private final WeakReference imageViewRef;
		private File file;
		private Animation fadeAnimation;

		public ThumbLoadTask(ImageView imageView, String path) {
			imageViewRef = new WeakReference(imageView);
			fadeAnimation = new AlphaAnimation(0f, 1f);
			file = new File(path);
		}

		/**
		 * Writes the bitmap into thumbDir as a JPEG at quality 55, under the given name. It
		 * replaces any existing file, gives up quietly if the directory cannot be created, and
		 * reports stream errors through onError.
		 */
		private void saveThumbnail(Bitmap bitmap, String path) {
			if (!thumbDir.exists() && !thumbDir.mkdirs()) {
				return;
			}
			File file = new File(thumbDir.getPath() + File.separator + path);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(file.getPath());
				bitmap.compress(Bitmap.CompressFormat.JPEG, 55, fOut);
			} catch (Exception e) {
				Xbb.getInstance().onError(e);
			} finally {
				if (fOut != null) {
					try {
						fOut.close();
					} catch (IOException e) {
						Xbb.getInstance().onError(e);
					}
				}
			}
		}

		/**
		 * Decodes in two passes: bounds first, then a subsampled decode sized for thumbWidth by
		 * thumbHeight. The result is then rotated by the file's EXIF orientation.
		 */
		public Bitmap decodeSampledBitmap(String path) {
			// Первый декод с inJustDecodeBounds=true для проверки размеров
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			// Вычисляем inSampleSize
			int reqWidth = thumbWidth;
			int reqHeight = thumbHeight;
			options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth, reqHeight);

			// Декодируем bitmap с inSampleSize
			options.inJustDecodeBounds = false;
			Bitmap source = BitmapFactory.decodeFile(path, options);

			int rotation = getExifRotationFromPath(path);
			// getExifRotation returns 0 when the tag is missing or unreadable, so such files are
			// returned unrotated.
			if (rotation > 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(rotation);
				// Filtering smooths the rotated pixels. The rotated bitmap is a new bitmap made
				// from source.
				return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			} else {
				return source;
			}
		}

		/**
		 * On a cache miss the source is decoded and rotated, and that bitmap is stored as the
		 * cached thumbnail. Later binds then read the small, upright copy.
		 */
		protected Bitmap loadThumbnail(Void... params) {
			File thumbnail = new File(thumbDir.getPath() + File.separator + file.getName());
			long decodeTime = System.currentTimeMillis();
			if (thumbnail.exists()) {
				Bitmap bitmap = decodeSampledBitmap(thumbnail.getPath());
				AppLog.debug("BitmapWorkerTask -> doInBackground, decode maked time: " + (System.currentTimeMillis() - decodeTime) + "ms");
				return bitmap;
			} else {
				Bitmap bitmap = decodeSampledBitmap(file.getPath());
				saveThumbnail(bitmap, file.getName());
				AppLog.debug("BitmapWorkerTask -> doInBackground, thumb making and decoding time: " + (System.currentTimeMillis() - decodeTime) + "ms");
				return bitmap;
			}
		}

		public String getPath() {
			return file.getPath();
		}

		/**
		 * Draws only if the task was not cancelled and the view's drawable still points to this
		 * task. A view recycled for another path has a new drawable, so a late result is dropped.
		 */
		protected void showThumbnail(Bitmap bitmap) {
			if (isCancelled()) {
				fadeAnimation.cancel();
				bitmap = null;
			}

			if (imageViewRef != null && bitmap != null) {
				if (fadeAnimation != null) {
					final ImageView imageView = (ImageView) imageViewRef.get();
					final ThumbLoadTask bitmapWorkerTask = findTask(imageView);
					if (this == bitmapWorkerTask && imageView != null && !isCancelled()) {
						// The fade lasts animationDuration milliseconds and starts just before the
						// bitmap replaces the placeholder.
						fadeAnimation.setDuration(animationDuration);
						fadeAnimation.setInterpolator(new AccelerateInterpolator());
						imageView.startAnimation(fadeAnimation);
						imageView.setImageBitmap(bitmap);
					}
				}
			}
			lastDrawTime = lastDrawTime == 0
					|| lastDrawTime <= System.currentTimeMillis() ? System.currentTimeMillis() : lastDrawTime;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return loadThumbnail(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showThumbnail(bitmap);
		}
	}

	/**
	 * Placeholder drawable that also records which load owns its view. Once setImageBitmap
	 * replaces it, the view no longer maps to any task.
	 */
	private class WeakTaskDrawable extends BitmapDrawable {

		private final WeakReference taskRef;

		public WeakTaskDrawable(Resources res, Bitmap bitmap, ThumbLoadTask workerTask) {
			super(res, bitmap);
			taskRef = new WeakReference(workerTask);
		}

		public ThumbLoadTask getTask() {
			return (ThumbLoadTask) taskRef.get();
		}
	}

	/**
	 * Fade-in length in milliseconds.
	 */
	private final long animationDuration = 250;
	/**
	 * Holds PhotoEntry objects. It is untyped, so every access casts.
	 */
	private ArrayList items;
	private Context context;
	private int thumbWidth;
	private int thumbHeight;
	/**
	 * Directory of cached thumbnails, named after their source files, so two sources with the same
	 * file name share one cache entry.
	 */
	private File thumbDir;
	private Bitmap placeholder;
	private Resources resources;
	private long lastSetDataTime = 0;
	private long lastDrawTime = 0;

	public PhotoGridAdapter(Context context, ArrayList items, File thumbDir) {
		this.items = items;
		this.context = context;
		thumbWidth = context.getResources().getDimensionPixelOffset(R.dimen.cydebex_createNew_photo_thumb_width);
		thumbHeight = context.getResources().getDimensionPixelOffset(R.dimen.cydebex_createNew_photo_thumb_height);
		this.thumbDir = thumbDir;
		this.resources = context.getResources();
		// A 1x1 bitmap, stretched by the layout size set in bind while the thumbnail loads.
		placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Returns null for a null view, for a view whose drawable is not a WeakTaskDrawable, or when
	 * the task has been collected.
	 */
	private ThumbLoadTask findTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof WeakTaskDrawable) {
				final WeakTaskDrawable workerDrawable = (WeakTaskDrawable) drawable;
				return workerDrawable.getTask();
			}
		}
		return null;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Returns true when a new load may start: either no task exists, or the old task's path is
	 * empty or different and it is cancelled. A task for the same path keeps running, and false is
	 * returned.
	 */
	public boolean cancelPotentialWork(String path, ImageView imageView) {
		ThumbLoadTask task = findTask(imageView);
		if (task != null) {
			final String taskPath = task.getPath();
			if (taskPath.equals("") || !taskPath.equals(path)) {
				task.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps EXIF orientation 6 to 90, 3 to 180 and 8 to 270 degrees. Any other value, including the
	 * default 1 used when the tag is absent, gives 0, and read errors are reported and also give
	 * 0.
	 */
	public int getExifRotation(File file) {
		try {
			ExifInterface oldExif = new ExifInterface(file.getAbsolutePath());

			int orientation = oldExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			if (orientation == 8) {
				return 270;
			} else if (orientation == 3) {
				return 180;
			} else if (orientation == 6) {
				return 90;
			}
		} catch (FileNotFoundException e) {
			Xbb.getInstance().onError(e);
		} catch (IOException e) {
			Xbb.getInstance().onError(e);
		}
		return 0;
	}

	public int getExifRotationFromPath(String path) {
		return getExifRotation(new File(path));
	}

	public void bindItem(ThumbViewHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		// Inflates without attaching, because the RecyclerView adds the view to its parent itself.
		View view = layoutInflater.inflate(R.layout.antopometrics_create_new_activity_recycler_item, parent, false);
		return new ThumbViewHolder(view);
	}
}
