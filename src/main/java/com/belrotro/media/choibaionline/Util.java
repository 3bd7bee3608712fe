package com.belrotro.media.choibaionline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.belrotro.media.choibaionline.net.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import vn.com.selletix.openIDlibs.MD5;

public class Util {

	private static Random random = new Random();

	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// At 480 dpi, 8 dp becomes 8 * 3 = 24 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Digits grouped by 3 with '.', as in the SMS prices ("5.000đ"). Example: 1234567 gives
	 * "1.234.567" and -2500 gives "-2.500".
	 */
	public static String formatCurrencyNotRoundUp(long money) {
		String digits = String.valueOf(Math.abs(money));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && (digits.length() - i) % 3 == 0)
				sb.append('.');
			sb.append(digits.charAt(i));
		}
		if (money < 0)
			sb.insert(0, '-');
		return sb.toString();
	}

	public static String formatCurrency(long money) {
		return formatCurrency(money, false);
	}

	/**
	 * A numeric string is formatted like formatCurrency(long). Anything else, such as a text that
	 * is already formatted, comes back unchanged.
	 */
	public static String formatCurrency(String money) {
		try {
			return formatCurrency(Long.parseLong(money));
		} catch (NumberFormatException e) {
			return money;
		}
	}

	/**
	 * Rounded down to a short text of digits, 'K' and 'M' only, so that KoinEffectView can draw
	 * it with its glyphs: below 1000 the amount itself, then thousands as K and millions as M with
	 * the next digit written after the letter. Examples: 950 gives "950", 1500 gives "1K5", 12000
	 * gives "12K", 1234567 gives "1M2". A negative amount starts with '-', and with sign a positive
	 * one starts with '+'.
	 */
	public static String formatCurrency(long money, boolean sign) {
		long abs = Math.abs(money);
		String text;
		if (abs < 1000) {
			text = String.valueOf(abs);
		} else if (abs < 1000000) {
			text = (abs / 1000) + "K";
			if ((abs % 1000) / 100 > 0)
				text += (abs % 1000) / 100;
		} else {
			text = formatCurrencyNotRoundUp(abs / 1000000) + "M";
			if ((abs % 1000000) / 100000 > 0)
				text += (abs % 1000000) / 100000;
		}
		return prefix(money, sign) + text;
	}

	/**
	 * The short form of the table list: a whole number of millions as M, a whole number of
	 * thousands as K, any other amount in full. Examples: 2000 gives "2K", 3000000 gives "3M",
	 * 1500 gives "1.500".
	 */
	public static String formatCurrency2(long money, boolean sign) {
		long abs = Math.abs(money);
		String text;
		if (abs >= 1000000 && abs % 1000000 == 0) {
			text = formatCurrencyNotRoundUp(abs / 1000000) + "M";
		} else if (abs >= 1000 && abs % 1000 == 0) {
			text = (abs / 1000) + "K";
		} else {
			text = formatCurrencyNotRoundUp(abs);
		}
		return prefix(money, sign) + text;
	}

	private static String prefix(long money, boolean sign) {
		if (money < 0)
			return "-";
		if (sign && money > 0)
			return "+";
		return "";
	}

	/**
	 * Blocking download, so callers run it off the UI thread. Connect and read are each limited to
	 * 3000 ms. Returns null for a null link or any URL or I/O failure.
	 */
	public static Drawable loadAvatar(String link) {
		Drawable drawAble = null;
		if (link != null) {
			try {
				URL url = new URL(link);
				URLConnection connection;
				connection = url.openConnection();
				connection.setConnectTimeout(3000);
				connection.setReadTimeout(3000);
				InputStream in = connection.getInputStream();
				try {
					drawAble = Drawable.createFromStream(in, "");
				} finally {
					in.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return drawAble;
	}

	/**
	 * Like loadAvatar, but the image is scaled to w x h and always comes back as a
	 * BitmapDrawable. Returns null when the download or the decoding fails.
	 */
	public static Drawable getAvatar(String link, int w, int h) {
		if (link == null)
			return null;
		try {
			URL url = new URL(link);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			InputStream in = connection.getInputStream();
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			if (bmp == null)
				return null;
			return new BitmapDrawable(Bitmap.createScaledBitmap(bmp, w, h, true));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Drawable getAvatarFacebook(String fbId, int w, int h) {
		return getAvatar("http://graph.facebook.com/" + fbId + "/picture", w, h);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// A BitmapDrawable hands back its own bitmap. Other drawables are drawn at their
			// intrinsic size, and createBitmap rejects the -1 reported by drawables without one.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}

	/**
	 * A copy of bitmap with its corners rounded by an eighth of its smaller side.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * The display name of a game code. The numbered xocdia and poker rooms share their game's
	 * name; an unknown or null code gives ConstantString.TXT_UNKNOW.
	 */
	public static String getGameTitle(String gameCode) {
		if (gameCode == null)
			return ConstantString.TXT_UNKNOW;
		if (gameCode.equals(Constants.GAME_PHOM))
			return ConstantString.TXT_PHOM;
		if (gameCode.equals(Constants.GAME_CHAN))
			return ConstantString.TXT_CHAN;
		if (gameCode.equals(Constants.GAME_3CAY))
			return ConstantString.TXT_BACAY;
		if (gameCode.equals(Constants.GAME_3CAY_NEW))
			return ConstantString.TXT_BACAY_GA;
		if (gameCode.equals(Constants.GAME_3CAY_CHUONG))
			return ConstantString.TXT_BACAY_CHUONG;
		if (gameCode.equals(Constants.GAME_LIENG))
			return ConstantString.TXT_LIENG;
		if (gameCode.startsWith(Constants.GAME_XOCDIA_ROOT))
			return ConstantString.TXT_XOCDIA;
		if (gameCode.startsWith(Constants.GAME_POKER_ROOT))
			return ConstantString.TXT_POKER;
		if (gameCode.equals(Constants.GAME_QUIZ))
			return ConstantString.TXT_QUIZ;
		if (gameCode.equals(Constants.GAME_TIENLEN_MB))
			return ConstantString.TXT_TLMB;
		if (gameCode.equals(Constants.GAME_TIENLEN_MN))
			return ConstantString.TXT_TLMN;
		if (gameCode.equals(Constants.GAME_TIENLEN_MN_DEM_CAY))
			return ConstantString.TXT_TLMNDL;
		if (gameCode.equals(Constants.GAME_XAM))
			return ConstantString.TXT_XAM;
		if (gameCode.equals(Constants.GAME_MB))
			return ConstantString.TXT_MB;
		return ConstantString.TXT_UNKNOW;
	}

	/**
	 * Both bounds are inclusive: getRandom(0, 2) gives 0, 1 or 2.
	 */
	public static int getRandom(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * True with the given chance in percent.
	 */
	public static boolean getAChance(int percent) {
		return random.nextInt(100) < percent;
	}

	/**
	 * The password sent on login: MD5 of the password's MD5 followed by the seed the server sent.
	 * The stand-in server checks it the same way.
	 */
	public static String encryptNew(String password, int seed) {
		return MD5.hash(MD5.hash(password) + seed);
	}

	public static boolean isFacebookAccount(String username) {
		return username.startsWith("fb");
	}

	/**
	 * Guest accounts ("play now") are the ones the server names with the "guest" prefix.
	 */
	public static boolean isGuestAccount(String username) {
		return username.startsWith("guest");
	}
}
