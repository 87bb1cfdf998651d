/*
 * Renders a code string to a Bitmap whose width grows with its length. All sizes derive from the
 * requested height, and each getBitmap call draws anew with fresh randomness.
 */
package cn.talmevia.invest.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 把验证码文字画成图片：浅色底，每个字符随机颜色、高低和倾斜，加几条干扰线
 */
public class Code {
	private int height;
	private String code;
	private Random random = new Random();

	private Code(int height, String code) {
		this.height = height;
		this.code = code;
	}

	/**
	 * @param height 图片高度（像素）
	 * @param code 要画的文字
	 */
	public static Code getInstance(int height, String code) {
		return new Code(height, code);
	}

	private int randomColor() {
		// Channels stay below 160, so text and lines are darker than the 238 grey background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}

	public Bitmap getBitmap() {
		// For height 50: font size 30, char width 24 and padding 10, so four characters make a
		// 116-pixel-wide image.
		int fontSize = height * 3 / 5;
		int charWidth = fontSize * 4 / 5;
		int padding = fontSize / 3;
		int width = padding * 2 + charWidth * code.length();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(fontSize);
		paint.setFakeBoldText(true);
		int baseline = (height + fontSize) / 2 - fontSize / 8;
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			paint.setTextSkewX(random.nextFloat() - 0.5f);
			// For height 50 the baseline is 37 and the jitter runs from -3 to +4, so y falls in
			// 34..41. Skew lies in [-0.5, 0.5).
			int y = baseline + random.nextInt(fontSize / 4 + 1) - fontSize / 8;
			canvas.drawText(String.valueOf(code.charAt(i)), padding + charWidth * i, y, paint);
		}
		paint.setStrokeWidth(1);
		for (int i = 0; i < 3; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(width), random.nextInt(height),
					random.nextInt(width), random.nextInt(height), paint);
		}
		return bitmap;
	}
}
