/*
 * Tests the gallery list, the picture loader, the wallpaper button and the single-picture screen,
 * and tells downloaded pictures apart by the colour of their top-left pixel. Two tests queue
 * AsyncTask work on a deque through overrideExecutor, so they choose when and in what order
 * downloads finish.
 */
package com.galvara.t20worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayDeque;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics gives decoded bitmaps real pixels for getPixel to read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends ScreenTest {
	private static final String TROPHY = "http://images.example/gallery/trophy.png";
	private static final String STADIUM = "http://images.example/gallery/stadium.png";
	private static final int TROPHY_GOLD = 0xFFD4AF37;
	private static final int STADIUM_GREEN = 0xFF2E7D32;

	/**
	 * Idles first so a finished download's onPostExecute has set the drawable. It throws if the
	 * view still has no picture.
	 */
	private static int colour(ImageView view) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void galleryShowsOnePictureARowAndATapOpensIt() {
		RSSGalleryActivity screen = start(RSSGalleryActivity.class);
		assertEquals(2, list(screen).getAdapter().getCount());
		// getView with a null convertView builds a new row on each call.
		assertEquals(TROPHY_GOLD, colour((ImageView) list(screen).getAdapter().getView(0, null, list(screen))));
		assertEquals(STADIUM_GREEN, colour((ImageView) list(screen).getAdapter().getView(1, null, list(screen))));

		tapRow(screen, 1);
		Intent next = next(screen);
		assertEquals(ImageWebviewActivity.class.getName(), next.getComponent().getClassName());
		// Row 1 holds the stadium picture, so its URL is what goes in the "image" extra.
		assertEquals(STADIUM, next.getStringExtra("image"));
	}

	@Test
	public void recycledViewShowsOnlyTheLastPictureAskedForIt() {
		ArrayDeque<Runnable> downloads = new ArrayDeque<Runnable>();
		// push puts each new task on top and pop takes from the top. So TROPHY, asked for last,
		// downloads first and STADIUM arrives last, like a recycled row.
		ShadowPausedAsyncTask.overrideExecutor(downloads::push);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
		loader.DisplayImage(STADIUM, view);
		loader.DisplayImage(TROPHY, view);
		// The picture asked for first arrives last.
		while (!downloads.isEmpty())
			downloads.pop().run();
		// The late STADIUM result is dropped, because TROPHY is the last URL asked for this view.
		assertEquals(TROPHY_GOLD, colour(view));
	}

	@Test
	public void setWallpaperDownloadsThePictureInTheBackgroundAndSetsIt() {
		ArrayDeque<Runnable> downloads = new ArrayDeque<Runnable>();
		// Queues the download, so the test can check that nothing is shown before it runs.
		ShadowPausedAsyncTask.overrideExecutor(downloads::push);
		ImageWebviewActivity screen = start(ImageWebviewActivity.class, "image", TROPHY);
		((View) screen.findViewById(R.id.buttonsetWallpaper)).performClick();
		// The click only starts the download.
		assertEquals(1, downloads.size());
		assertNull(ShadowToast.getTextOfLatestToast());
		// Running the task decodes the picture, and the idle that follows delivers its result on
		// the main thread.
		downloads.pop().run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(TROPHY_GOLD, wallpaper.getPixel(0, 0));
	}

	@Test
	public void setWallpaperReportsAPictureThatIsNotThere() {
		ImageWebviewActivity screen = start(ImageWebviewActivity.class, "image", "http://images.example/gallery/none.png");
		((View) screen.findViewById(R.id.buttonsetWallpaper)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Error setting wallpaper", ShadowToast.getTextOfLatestToast());
		// A failed download leaves the shadow with no system wallpaper bitmap.
		assertNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void backFromThePictureOpensTheGallery() {
		ImageWebviewActivity screen = start(ImageWebviewActivity.class, "image", TROPHY);
		screen.onBackPressed();
		// Back starts the gallery and finishes the picture screen.
		assertEquals(RSSGalleryActivity.class.getName(), next(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void singlePictureScreenShowsItsImage() {
		GalleryImageActivity screen = start(GalleryImageActivity.class, "image", STADIUM);
		assertEquals(STADIUM_GREEN, colour((ImageView) screen.findViewById(R.id.imageView1)));
	}
}
