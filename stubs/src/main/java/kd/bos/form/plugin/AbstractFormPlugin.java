// Stand-in for the Cosmic platform's form plug-in base: only what this repo and the stand-in host call.
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.events.CustomEventArgs;

public class AbstractFormPlugin {
    private IFormView view;

    /** The host hands the form's view in before registerListener. */
    public void setView(IFormView view) {
        this.view = view;
    }

    public IFormView getView() {
        return view;
    }

    public IPageCache getPageCache() {
        return view.getPageCache();
    }

    /** The plug-in then gets click for those controls. */
    public void addClickListeners(String... keys) {
        for (String key : keys) {
            view.getControl(key).addClickListener(this::click);
        }
    }

    public void registerListener(EventObject e) {
    }

    public void beforeBindData(EventObject e) {
    }

    public void click(EventObject e) {
    }

    public void customEvent(CustomEventArgs e) {
    }
}
