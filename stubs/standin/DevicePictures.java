// Stand-in helper, no SDK of its own: the pictures on the device, as the media store lists them
// (content://media/external/images/media and .../media/<id>). Robolectric has no media provider, so
// the host registers this one for the authority "media":
//     Robolectric.setupContentProvider(standin.DevicePictures.class, "media");
// The pictures are PNG files of plain colours, made on first use under java.io.tmpdir: the system
// property device.pictures (default 4) says how many; the first three are in the folder Camera, the
// others in Screenshots. A camera adds one: insert() makes a new row in Camera, and the camera writes
// the file its DATA column names; nothing can be removed.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class DevicePictures extends ContentProvider {

	private static final int[] COLORS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC};

	/** Pictures the camera added since the device started. */
	private static int taken;

	@Override
	public boolean onCreate() {
		return true;
	}

	/** The app asks for the columns _ID, DATA and BUCKET_DISPLAY_NAME; other columns stay null. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		String only = uri.getLastPathSegment().matches("\\d+") ? uri.getLastPathSegment() : null;
		// newest first: the last picture was taken last
		for (int id = count(); id >= 1; id--) {
			if (only != null && !only.equals(String.valueOf(id))) {
				continue;
			}
			String folder = folder(id);
			File file = picture(folder, id);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				if (projection[i].equals(MediaStore.Images.Media._ID)) {
					row[i] = id;
				} else if (projection[i].equals(MediaStore.Images.Media.DATA)) {
					row[i] = file.getPath();
				} else if (projection[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) {
					row[i] = folder;
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	private static int count() {
		return Integer.parseInt(System.getProperty("device.pictures", "4")) + taken;
	}

	/** The first three and those the camera took are in Camera, the others in Screenshots. */
	private static String folder(int id) {
		return id <= 3 || id > count() - taken ? "Camera" : "Screenshots";
	}

	private static File picture(String folder, int id) {
		File file = new File(System.getProperty("java.io.tmpdir"), "standin-pictures/DCIM/" + folder + "/IMG_" + id + ".png");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				draw(COLORS[(id - 1) % COLORS.length], out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return file;
	}

	/** A PNG picture of one plain colour (0xRRGGBB), as the device's camera takes them. */
	public static void draw(int color, OutputStream out) throws IOException {
		BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(color));
		g.fillRect(0, 0, 120, 90);
		g.dispose();
		ImageIO.write(img, "png", out);
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		taken++;
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(count()));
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
