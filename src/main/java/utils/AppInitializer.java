package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * App-wide paths and small conversions. imageDir is the avatar folder and ends with a separator,
 * so "<imageDir><name>.jpg" is a user's avatar.
 */
public class AppInitializer {

    public static String imageDir;

    static {
        init();
    }

    /**
     * Sets the avatar folder under the external storage and creates it when it is missing.
     */
    public static void init() {
        imageDir = Environment.getExternalStorageDirectory().getPath() + "/airscales/avatar/";
        File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Age in whole years on today's date: a birthday later this year does not count yet.
     */
    public static int getAge(Date birthday) {
        return getAge(birthday, Calendar.getInstance());
    }

    /**
     * Age in whole years on the date of now: the birthday counts from its month and day.
     */
    static int getAge(Date birthday, Calendar now) {
        Calendar birth = DateFormatUtils.toCalendar(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /**
     * The bytes as two-digit hex separated by spaces, e.g. "55 AA 01".
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
