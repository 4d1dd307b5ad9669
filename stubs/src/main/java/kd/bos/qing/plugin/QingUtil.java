// Stand-in for Qing's shared plug-in module: the Qing server's URLs and the pages that show them.
// The server's base URL is the setting qing.url (a system property), on this machine by default.
package kd.bos.qing.plugin;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.IFrame;

public class QingUtil {
    public static String getQingURL(String path) {
        return System.getProperty("qing.url", "http://localhost:8080/ierp") + path;
    }

    /** Callers encode the value themselves. */
    public static String appendParamToUrl(String url, String name, String value) {
        return url + (url.contains("?") ? "&" : "?") + name + "=" + value;
    }

    public static void setQingIframeSrc(IFormView view, IFrame frame, String url) {
        frame.setSrc(url);
    }

    /** Opens url in a new main tab titled title and known by markId. */
    public static void openQingIFramePageInTabWithMarkId(String appId, String url, String title, IFormView view, String markId) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("qing_iframe_tab");
        parameter.setAppId(appId);
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        parameter.getCustomParams().put("url", url);
        parameter.getCustomParams().put("title", title);
        parameter.getCustomParams().put("markId", markId);
        view.showForm(parameter);
    }
}
