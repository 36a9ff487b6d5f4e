// Stand-in for trinea's android-common ListUtils: the size of a list, 0 for null.
package cn.trinea.android.common.util;

import java.util.List;

public class ListUtils {

    public static <V> int getSize(List<V> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }
}
