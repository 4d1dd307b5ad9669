// Stand-in for Qing's shared plug-in module: string helpers.
package kd.bos.qing.plugin.util;

public class StringUtils {
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
