package cn.selnorex.bluetoothsdk.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;

import java.io.File;

public class BitmapUtils {

	/**
	 * 将 bitmap 等比例压缩成接近指定高宽的 bitmap
	 *
	 * @return bitmap, 出错时为 null
	 */
	public static Bitmap decodeScaledBitmap(String path, int targetWidth, int targetHeight) {
		Bitmap smallBitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			int scale = 1;
			// Sample factor is the source dimension divided by the target, truncated; e.g. a
			// 1000-pixel source against a 240 target gives 4.
			int widthScale = options.outWidth / targetWidth;
			int heightScale = options.outHeight / targetHeight;
			// A factor is used only when both ratios exceed 1, and then the larger one wins, so an
			// image that is small on either side is decoded at full size.
			if (widthScale > heightScale && heightScale > 1) {
				scale = widthScale;
			} else if (heightScale > widthScale && widthScale > 1) {
				scale = heightScale;
			} else if (heightScale == widthScale && heightScale > 1) {
				scale = heightScale;
			} else {
				scale = 1;
			}
			// The first decode only fills outWidth and outHeight; the pixels are decoded here with
			// the chosen inSampleSize.
			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;
			Matrix matrix = new Matrix();
			smallBitmap = BitmapFactory.decodeFile(path, options);
			// An identity matrix copies the decoded bitmap as it is. A failed decode returns null,
			// and the NullPointerException is caught below, so the method returns null.
			smallBitmap = Bitmap
					.createBitmap(smallBitmap, 0, 0, smallBitmap.getWidth(), smallBitmap.getHeight(),
							matrix, true);
		} catch (Exception e) {
			return null;
		}
		return smallBitmap;
	}

	public static Bitmap extractThumbnail(Bitmap bitmap, int high, int width) {
		return ThumbnailUtils.extractThumbnail(bitmap, high, width);
	}

	public static Bitmap decodeThumbnail(String path, int high, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A file that fails to decode gives a null bitmap, which is passed straight on to
		// extractThumbnail.
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		return extractThumbnail(bitmap, high, width);
	}

	/**
	 * 将 bitmap 转换成 rgb565 的 byte 数组（小端）， 大小为 high * width， 颜色摆放顺序由 order 决定:
	 * 1 RBG, 2 GRB, 3 GBR, 4 BRG, 5 BGR, 其他 RGB
	 *
	 * @param high   读取的行数
	 * @param width  每行读取的像素数
	 * @param sinistrorse 为 true 时按 getPixel(行, 列) 读取，否则按 getPixel(列, 行) 读取
	 * @return bitmap 转义成的 byte 数组
	 */
	public static byte[] toRgb565Bytes(Bitmap bitmap, int high, int width, boolean
			sinistrorse, int order) {
		// Each pixel takes two bytes; bitmap must hold at least width by high pixels in the read
		// orientation, or getPixel throws.
		byte[] bytes = new byte[high * width*2];
		byte r;
		byte g;
		byte b;
		int pixel;
		int temp;
		for (int i = 0; i < high; i++) {
			for (int j = 0; j < width; j++) {
				if (sinistrorse) {
					pixel = bitmap.getPixel(i, j);
				} else {
					pixel = bitmap.getPixel(j, i);
				}
				pixel = pixel & 0x00ffffff;//减去透明度 保留RGB色彩
				//根据三色比例 保留5 6 5位
				r = (byte) (((pixel & 0x00ff0000) >> 16) >> 3);//删除后三位
				g = (byte) (((pixel & 0x0000ff00) >> 8) >> 2);//删除后两位
				b = (byte) ((pixel & 0x000000ff) >> 3);//删除后三位
				// Each case puts its first channel in the high 5 bits, its second in the 6 bits from
				// bit 5 and its third in the low 5 bits: green at the top or bottom keeps its high 5
				// bits, and a 5-bit channel in the middle is widened to 6.
				switch (order) {
					case 5: // BGR
						temp = (b << 11) + (g << 5) + r;
						break;
					case 4: // BRG
						temp = (b << 11) + (r << 6) + (g >> 1);
						break;
					case 1: // RBG
						temp = (r << 11) + (b << 6) + (g >> 1);
						break;
					case 3: // GBR
						temp = ((g >> 1) << 11) + (b << 6) + r;
						break;
					case 2: // GRB
						temp = ((g >> 1) << 11) + (r << 6) + b;
						break;
					default: // RGB
						temp = (r << 11) + (g << 5) + b;
						break;
				}
				//转为小端模式
				bytes[(i * width + j) * 2] = (byte) ((temp) & 0xff);
				// Index is row-major by i, so output row i holds the pixels read for loop index i.
				bytes[(i * width + j) * 2 + 1] = (byte) ((temp >> 8) & 0xff);
			}
		}
		return bytes;
	}

	/**
	 * 将 bitmap 转换成 rgb888 的 byte 数组， 大小为 high * width， 颜色摆放顺序固定为 BGR（order 不起作用）
	 *
	 * @param high   读取的行数
	 * @param width  每行读取的像素数
	 * @return bitmap 转义成的 byte 数组
	 */
	public static byte[] toRgb888Bytes(Bitmap bitmap, int high, int width, boolean sinistrorse, int
			order) {
		// Three bytes per pixel, written B, G, R; order is never read.
		byte[] bytes = new byte[high * width * 3];
		byte r;
		byte g;
		byte b;
		for (int i = 0; i < high; i++) {
			for (int j = 0; j < width; j++) {
				int pixel;
				if (sinistrorse) {
					pixel = bitmap.getPixel(i, j);
				} else {
					pixel = bitmap.getPixel(j, i);
				}
				pixel = pixel & 0x00ffffff;
				b = (byte) ((pixel & 0x000000ff));
				g = (byte) (((pixel & 0x0000ff00) >> 8));
				r = (byte) (((pixel & 0x00ff0000) >> 16));
				bytes[(i * width + j) * 3] = b;
				bytes[(i * width + j) * 3 + 1] = g;
				bytes[(i * width + j) * 3 + 2] = r;
			}
		}
		return bytes;
	}

	/**
	 * 将 bitmap 转换成 rgb565 的 byte 数组， 大小最多 240*240， 颜色摆放顺序为 BGR， 高字节在前
	 *
	 * @param bitmap bitmap
	 * @return bitmap 转义成的 byte 数组
	 */
	public static byte[] toRgb565ScreenBytes(Bitmap bitmap) {
		int high = 240, width = 240;
		// Each side is capped at 240, so a 300x100 bitmap gives 240x100.
		high = bitmap.getHeight() >= high ? high : bitmap.getHeight();
		width = bitmap.getWidth() >= width ? width : bitmap.getWidth();
		byte[] bytes = new byte[high * width * 2];
		int temp;
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < high; j++) {
				// x is i, bounded by width, and y is j, bounded by high: the bytes go column by
				// column, each column high pixels from the top.
				int pixel = bitmap.getPixel(i, j);
				// The shift pair clears the alpha byte and leaves 0x00RRGGBB.
				pixel <<= 8;
				pixel >>>= 8;
				//根据三色比例 保留5 6 5位
				temp = 0;
				// Red's top 5 bits go to bits 0–4, green's 6 bits to 5–10 and blue's top 5 bits to
				// 11–15; e.g. pure red becomes 0x001F.
				temp += (pixel >>> 8 & 0xf800) >>> 11;//R 的高五位 移至最低位
				temp += (pixel >>> 8 & 0x00e0) << 3;//G 的高三位
				temp += (pixel >>> 8 & 0x001c) << 3;//G 的中间三位
				temp += ((pixel & 0x00f8) >>> 3) << 11;//B 的高五位 移至最高位
				// The high byte is written first. The offset uses high, the length of a column,
				// as the stride.
				bytes[(i * high + j) * 2] = (byte) (temp >>> 8);//分开低字节与高字节
				bytes[(i * high + j) * 2 + 1] = (byte) (temp & 255);
			}
		}
		return bytes;
	}

	/**
	 * 构建 OTA 图片字节流， rgb565， 颜色摆放顺序为 BGR
	 * <p>先按 radius 解码 filePath 指定的图片，依次取出 radius 大小的图片数据和
	 * 缩放到 choosePics 大小的图片数据</p>
	 *
	 * @param filePath   图片路径
	 * @param radius     第一段图片的边长
	 * @param choosePics 第二段（缩放后）图片的边长
	 * @return 两段字节流拼接的结果， 文件不存在或出错时为 null
	 */
	public static byte[] buildOtaImage(String filePath, int radius, int choosePics) {
		try {
			File bitmapFile = new File(filePath);
			if (bitmapFile.exists()) {
				// The decode aims near radius, the first section's side; the sample factor only
				// shrinks by whole numbers, so the result is at least radius when the image is.
				Bitmap inBitmap = decodeScaledBitmap(filePath, radius, radius);
				if (null == inBitmap) {
					return null;
				}

				// Order 5 packs blue in the high bits. The first section reads radius by radius
				// pixels from the decoded bitmap.
				byte[] bBinBin = toRgb565Bytes(inBitmap, radius, radius, false, 5);
				byte[] bSmallBin;
				// Scaling by choosePics / radius takes the bitmap decoded near radius to about
				// choosePics; e.g. 240 to 120 gives a factor of 0.5.
				Bitmap smallBitmap = scaleBitmap(inBitmap, ((float) choosePics / radius));
				bSmallBin = toRgb565Bytes(smallBitmap, choosePics, choosePics, false, 5);

				DebugLog.logInfo("testOTA", "bBinBin : " + bBinBin.length);
				DebugLog.logInfo("testOTA", "bSmallBin : " + bSmallBin.length);

				byte[] bin = new byte[bBinBin.length + bSmallBin.length];
				System.arraycopy(bBinBin, 0, bin, 0, bBinBin.length);
				System.arraycopy(bSmallBin, 0, bin, bBinBin.length, bSmallBin.length);
				// Only inBitmap is recycled; smallBitmap is left alone.
				if (!inBitmap.isRecycled()) {
					inBitmap.recycle();
				}
				return bin;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 构建带 header 的 OTA 图片字节流, 用 RGB888, 颜色摆放顺序为 BGR <br>
	 * <p>先按 radius 解码 filePath 指定的图片，依次取出 radius 大小的图片数据和
	 * 缩放到 choosePics 大小的图片数据， 每段前面各有 4 字节 header</p>
	 *
	 * @param filePath   图片路径
	 * @param radius     第一段图片的边长
	 * @param choosePics 第二段（缩放后）图片的边长
	 * @return header + 图片 + header + 图片， 文件不存在或出错时为 null
	 */
	public static byte[] buildOtaImageWithHeader(String filePath, int radius, int choosePics) {
		try {
			File bitmapFile = new File(filePath);
			if (bitmapFile.exists()) {
				Bitmap inBitmap = decodeScaledBitmap(filePath, radius, radius);
				if (null == inBitmap) {
					return null;
				}

				byte[] bBinBin = toRgb888Bytes(inBitmap, radius, radius, false, 5);
				byte[] bSmallBin;
				Bitmap smallBitmap = scaleBitmap(inBitmap, ((float) choosePics / radius));
				bSmallBin = toRgb888Bytes(smallBitmap, choosePics, choosePics, false, 5);

				DebugLog.logInfo("testOTA", "bBinBin : " + bBinBin.length);
				DebugLog.logInfo("testOTA", "bSmallBin : " + bSmallBin.length);

				// 组合格式 头4 字节 图片区域 头4字节 ......
				byte[] bin = new byte[bBinBin.length + bSmallBin.length + 4 + 4];
				byte[] bHeadArray = buildHeader(radius, radius);
				DebugLog.logInfo("testOTA", "111bHeadArray : " + BleDataUtils.bytesToHexString(bHeadArray));
				System.arraycopy(bHeadArray, 0, bin, 0, 4);
				System.arraycopy(bBinBin, 0, bin, 4, bBinBin.length);
				bHeadArray = buildHeader(choosePics, choosePics);
				DebugLog.logInfo("testOTA", "222bHeadArray : " + BleDataUtils.bytesToHexString(bHeadArray));
				System.arraycopy(bHeadArray, 0, bin, bBinBin.length + 4, 4);
				System.arraycopy(bSmallBin, 0, bin, bBinBin.length + 4 + 4, bSmallBin.length);
				if (!inBitmap.isRecycled()) {
					inBitmap.recycle();
				}
				return bin;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 4 字节 header: 第一个尺寸左移 8 位, 第二个尺寸左移 20 位, 再置上格式位 0x10
	 */
	private static byte[] buildHeader(int radius, int choosePics) {
		int imgHeader = 0;
		int format = 1;
		// Bits 4–7 hold the format and bits 8–19 the first size, so a size must stay below 4096 to
		// avoid touching the second size's bits; e.g. 240, 240 gives 0x0F0F0010.
		imgHeader |= (radius << 8);
		imgHeader |= (choosePics << 20);
		imgHeader |= (format << 4);
		// The byte order of these 4 bytes is set by longToBytes.
		return BleDataUtils.longToBytes(imgHeader, 4);
	}

	private static Bitmap scaleBitmap(Bitmap inBitmap, float scale) {
		Bitmap smallBitmap;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		smallBitmap = Bitmap
				.createBitmap(inBitmap, 0, 0, inBitmap.getWidth(), inBitmap.getHeight(), matrix,
						true);
		return smallBitmap;
	}
}
