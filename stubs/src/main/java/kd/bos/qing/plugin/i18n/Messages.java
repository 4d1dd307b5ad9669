// Stand-in for Qing's shared plug-in module: its texts. No translations here: each text is its default.
package kd.bos.qing.plugin.i18n;

public class Messages {
    public enum ProjectName {
        BOS_QING_PLUGIN_SHARED
    }

    public static String getMLS(String key, String defaultText, ProjectName project) {
        return defaultText;
    }
}
