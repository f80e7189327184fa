/*
 * Static helpers for an Android app: screen size, dp/px conversion, network checks, lenient number
 * and string parsing, keyboard control, raw-resource bitmap loading, dialog creation,
 * navigation-bar detection and Fresco image loading. Screen size and the bitmap decode options
 * live in static fields that are filled on first use, so later calls reuse those first values.
 * getScreenWidth and getScreenHeight both fill their values through initScreenSize, which reads
 * the display through BaseApplication. parseIntRadix hands the digits to parseDigits, which throws
 * through invalidInt. getNavigationBarHeight asks hasNavigationBar, which can be overridden by
 * getSystemProperty.
 */
package com.eldanex.live.lib.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 
 * Utility related to application
 *
 */
public class AppUtils {

	// app static, screen size
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * Created once by loadRawDrawable from the first caller's density and shared by every later
	 * call.
	 */
	static BitmapFactory.Options decodeOptions;
	/**
	 * Shared fallback that loadRawDrawable returns whenever decoding yields no bitmap.
	 */
	static BitmapDrawable emptyDrawable;

	/**
	 * Creates the directory and any missing parents; a null or existing directory is left alone.
	 */
	public static void ensureDirectory(File dir) {
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Zero means not measured yet, so the first call measures and caches both dimensions.
	 */
	public static int getScreenWidth() {
		if(screenWidth == 0)
			initScreenSize();

		return screenWidth;
	}

	public static int getScreenHeight() {
		if(screenHeight == 0)
			initScreenSize();

		return screenHeight;
	}

	/**
	 * Reads the default display through the application context, so it does not depend on any
	 * particular activity.
	 */
	private static void initScreenSize () {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm =  (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// on screens smaller than large, keep height >= width
		boolean isLargeScreen = ((BaseApplication.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		// Example: a non-large device measured in landscape as 1920 by 1080 ends with width 1080
		// and height 1920; the three XORs swap the two fields without a temporary.
		if(screenHeight < screenWidth && !isLargeScreen) {
			screenHeight ^= screenWidth;
			screenWidth ^= screenHeight;
			screenHeight ^= screenWidth;
		}
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives
	 * 15.5, which becomes 15.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Same rounding the other way, e.g. 72 px at density 2.0 gives 36.5, which becomes 36.
	 */
	public static int pxToDp(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	/**
	 * Looks only at the active network; a missing permission or any other failure reads as no
	 * network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			return info != null && info.isAvailable();
		} catch (SecurityException e) {
			return false;
		}catch (Exception e) {
			return false;
		}
	}

	/**
	 * Unlike isNetworkAvailable, this scans every network the manager reports and is true if any
	 * one is connected.
	 */
	public static boolean hasConnectedNetwork(Context context) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
				.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
			return false;

		final android.net.NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
		if (networkInfos != null) {
			for (int i = 0; i < networkInfos.length; ++i) {
				if (networkInfos[i].isConnected()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * True only when the active network is of the mobile type; with no active network it returns
	 * false.
	 */
	public static boolean isMobileNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
			return true;
		}

		return false;
	}

	/**
	 * 从AndroidManifest获取版本名称
	 */
	public static String getAppVersionName(Context context) {
		// A "version_name" entry in the manifest meta-data takes precedence over the package's
		// versionName; a missing package gives null.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);

			String versionName = info.metaData.getString("version_name");
			if(versionName != null)
				return versionName;

			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Parses the string as a decimal integer, returning -1 if it is empty or invalid.
	 */
	public static int parseIntSafe(String string) {
		if (TextUtils.isEmpty(string))
			return -1;

		try {
			// An input of "-1" also returns -1, so callers cannot tell it apart from invalid text.
			return Integer.parseInt(string);
		} catch (NumberFormatException e) {
			return -1;
		} catch (Exception e) {
			// parse int should only throw out NumberFormatException
			return -1;
		}
	}

	/**
	 * Always throws; the return type only lets callers write "throw invalidInt(s)" so the compiler
	 * sees the branch end.
	 */
	private static NumberFormatException invalidInt(String s) {
		throw new NumberFormatException("Invalid int: \"" + s + "\"");
	}

	/**
	 * An out-of-range radix, null, empty text or a lone minus sign return 0, while bad digits
	 * throw NumberFormatException from parseDigits.
	 */
	public static int parseIntRadix(String s, int radix) {
		if ((radix < 2) || (radix > 36))
			return 0;
		if (s == null)
			return 0;
		int i = 0;
		int len = s.length();
		if (len == 0)
			return 0;
		boolean negative = s.charAt(i) == '-';
		if (negative)
			if (1 == len)
				return 0;
			else
				++i;
		return parseDigits(s, i, radix, negative);
	}

	// accumulates as a negative value so the minimum can be represented
	private static int parseDigits(String s, int i, int radix, boolean negative) {
		// Example: "-12" in radix 10 starts at index 1, val goes 0, -1, -12, and the negative flag
		// keeps -12; for "12" the same -12 is negated to 12.
		long val = 0;
		int digit;
		long max = Long.MIN_VALUE / radix;
		long multmin;
		int len = s.length();
		while (i < len) {
			digit = Character.digit(s.charAt(i++), radix);
			if (digit == -1) {
				throw invalidInt(s);
			}
			// Stops before multiplying once val has passed the most negative value that can still
			// be multiplied by the radix.
			if (max > val) {
				throw invalidInt(s);
			}
			multmin = radix * val - digit;
			// After subtracting the digit, a result greater than val means the long wrapped
			// around.
			if (multmin > val) {
				throw invalidInt(s);
			}
			val = multmin;
		}

		if (!negative) {
			val = -val;
			// Negating the minimum long leaves it negative, so a positive input of that size is
			// rejected here.
			if (val < 0)
				throw invalidInt(s);
		}
		return (int) val;
	}

	public static boolean isHexString(String string) {
		if (string == null)
			return false;

		// The possessive one-or-more quantifier means an empty string does not match.
		return Pattern.matches("^[0-9a-fA-F]++$", string);
	}

	/**
	 * Null and any text Long.parseLong rejects, including an empty string, give -1.
	 */
	public static long parseLongSafe(String string) {
		if (string == null)
			return -1;

		try {
			return Long.parseLong(string);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	/**
	 * Uses the EditText's window token, so the field must be attached to a window for the keyboard
	 * to close.
	 */
	public static void hideKeyboard(EditText inputText, Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * For callers that hold a window token but no text field.
     */
    public static void hideKeyboardForWindow(IBinder binder, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

	/**
	 * Shows the keyboard if hidden and hides it if shown.
	 */
	public static void toggleKeyboard(Context context)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static boolean isNarrowChar(char c) {
		// chars 0x00-0x09 and ASCII letters count as narrow
		return ((0x0000 <= c && c <= 0x0009) ||
				('a' <= c && c <= 'z') ||
				('A' <= c && c <= 'Z'));

	}

    // narrow chars count 1, other letters 2, everything else 1; -1 for null
    public static int getDisplayWidth(String s) {
        int length = -1;
        if (s != null) {//不为空才计算
            char[] c = s.toCharArray();
            int len = c.length;
            length = 0;
            // Example: "ab中" counts 1 + 1 + 2 = 4, while a digit or punctuation mark is not a
            // letter and counts 1.
            for (int i = 0; i < len; i++) {
                if (isNarrowChar(c[i])) {
                    length++;
                } else if (Character.isLetter(c[i])) {
                    length += 2;
                } else {
                    length++;
                }
            }
        }

        return length;
    }

    // decodes %XX and %uXXXX escapes
    public static String unescape(String src) {
        StringBuffer tmp = new StringBuffer();
        tmp.ensureCapacity(src.length());
        int lastPos = 0, pos = 0;
        char ch;
        // Example: "a%41b" copies "a", decodes %41 to 'A' and copies "b", giving "aAb".
        while (lastPos < src.length()) {
            pos = src.indexOf("%", lastPos);
            if (pos == lastPos) {
                // A '%' at the very end or too few characters after it throws
                // StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
                if (src.charAt(pos + 1) == 'u') {
                    ch = (char) Integer
                            .parseInt(src.substring(pos + 2, pos + 6), 16);
                    tmp.append(ch);
                    lastPos = pos + 6;
                } else {
                    ch = (char) Integer
                            .parseInt(src.substring(pos + 1, pos + 3), 16);
                    tmp.append(ch);
                    lastPos = pos + 3;
                }
            } else {
                if (pos == -1) {
                    tmp.append(src.substring(lastPos));
                    lastPos = src.length();
                } else {
                    tmp.append(src.substring(lastPos, pos));
                    lastPos = pos;
                }
            }
        }
        return tmp.toString();
    }

    /**
     * Maps a null boxed value to 0 instead of throwing on unboxing.
     */
    public static int intValueOrZero(Integer i) {
        return i == null ? 0 : i;
    }

    public static long longValueOrZero(Long i) {
        return i == null ? 0 : i;
    }

    public static Drawable loadRawDrawable(int resId, Context context) {

        // RGB_565 with purgeable, shareable input trades colour depth for memory, and decoding
        // scales to the first caller's screen density.
        if (decodeOptions == null) {

            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;
            decodeOptions.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            decodeOptions.inScaled = true;
        }

        try {
            Resources r = context.getResources();
            InputStream is = r.openRawResource(resId);

            // A null bitmap, an IOException or an OutOfMemoryError all fall through to the shared
            // empty drawable below.
            Bitmap bmp = BitmapFactory.decodeStream(is, null, decodeOptions);
            is.close();
            if (bmp != null) {
                return new BitmapDrawable(bmp);
            }

        } catch (IOException e) {

            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
        }

        // Created lazily once and then returned for every failed load.
        if (emptyDrawable == null)
            emptyDrawable = new BitmapDrawable();
        return emptyDrawable;
    }

    /**
     * Builds and shows the dialog in one step; if anything throws, the error is logged and null is
     * returned, so callers must check for null.
     */
    public static KtvAlertDialog createDialog(Context context, CharSequence message,CharSequence positiveButtonText,
                                     CharSequence negativeButtonText,
                                     final DialogInterface.OnClickListener listener,
                                     final KtvAlertDialog.OnDismissCallback OnDismissCallBack, boolean cancelTouchOutSide) {
        KtvAlertDialog dialog = null;
        try {
			KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(context);
            builder.setMessage(message);
            builder.setPositiveButton(positiveButtonText);
            builder.setNegativeButton(negativeButtonText);
            builder.setOnClickListener(listener);
            builder.setOnDismissCallBack(OnDismissCallBack);
            builder.setCanceledOnTouchOutside(cancelTouchOutSide);
            dialog = builder.show();

        } catch (Exception e) {
            Logger.error(e);
        }
        return dialog;
    }

    
    /**
     * Produces four-digit year, month and day separated by dots, then 24-hour hour and minute; a
     * null time throws on unboxing.
     */
    public static String formatDate(Long time) {
    	SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy.MM.dd HH:mm");
        return formatter.format(new Date(time.longValue()));
    }
    
    /**
     * Zero when there is no navigation bar or the platform does not define its height resource.
     */
    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context))
            return 0;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * Without the framework's config_showNavigationBar resource, a device with no permanent menu
     * key is taken to have a navigation bar.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id == 0) {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        } else {
            boolean hasNav = resources.getBoolean(id);
            // A property value of "1" forces no bar and "0" forces a bar; anything else, or null,
            // keeps the resource's answer.
            String product = getSystemProperty();
            if ("1".equals(product)) {
                return false;
            } else if ("0".equals(product)) {
                return true;
            }
            return hasNav;
        }
    }

    // reads qemu.hw.mainkeys through the hidden SystemProperties API
    private static String getSystemProperty() {
        // Below API 19 the property is not read and null is returned.
        if (Build.VERSION.SDK_INT < 19) {
            return null;
        }
        Method get = null;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            get = systemPropertiesClass.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            // Any reflection failure returns null, which hasNavigationBar treats as no override.
            return (String) get.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Loads the URL into the view with centre crop, the small image cache, preview-frame decoding
     * and a 36 dp square resize target.
     */
    public static void loadImage(Context context,SimpleDraweeView simpleDraweeView,String imageUrl){
            // image scale type
            simpleDraweeView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
            // decode options
            ImageDecodeOptions decodeOptions = new ImageDecodeOptionsBuilder().setDecodePreviewFrame(true).build();
            // build the load request
            ImageRequest imageRequest = null;


            // Resizing to 36 dp on both sides decodes a small bitmap rather than the full-size
            // image.
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .setResizeOptions(new ResizeOptions(AppUtils.dpToPx(context,36.0f),AppUtils.dpToPx(context,36.0f)))

                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                    .setImageDecodeOptions(decodeOptions)
                    .setRequestListener(new com.facebook.imagepipeline.listener.BaseRequestListener() {
                        @Override
                        public void onRequestFailure(ImageRequest imageRequest, String id, Throwable throwable, boolean wasImmediatelyAvailable) {
                            // log load failures
                            Logger.info("Utils",throwable.toString());
                            throwable.printStackTrace();
                        }
                    });



            imageRequest = builder.build();
            // Passing the old controller lets Fresco reuse it instead of always building a new
            // one.
            simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.getDraweeControllerBuilderSupplier().get().setOldController(simpleDraweeView.getController()).setImageRequest(imageRequest).build());
    }
}
