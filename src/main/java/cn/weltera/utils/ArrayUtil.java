package cn.weltera.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists kept in the cache as one comma-separated string.
 */
public class ArrayUtil {

    /**
     * Splits "a,b,c" into a list that can be changed; "" (or null) gives an empty list.
     */
    public static List<String> strToList(String str) {
        if (TextUtils.isEmpty(str)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(str.split(",")));
    }

    /**
     * Joins the items with ","; an empty list gives "".
     */
    public static String listToString(List<String> list) {
        return TextUtils.join(",", list);
    }
}
