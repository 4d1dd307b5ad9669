// Stand-in for the Cosmic runtime: one open form of forms.properties, with its plug-in and controls.
// It prints each thing the form does, one line each, naming the form.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.alibaba.fastjson.JSON;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.OpenStyle;
import kd.bos.form.control.Control;
import kd.bos.form.control.IFrame;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;

public class FormView implements IFormView, IPageCache {
    private static final Properties FORMS = new Properties();
    /** Every line printed, in order. */
    public static final List<String> OUT = new ArrayList<>();
    /** The form opened last. */
    public static FormView last;

    private final FormShowParameter parameter;
    private final FormView parent;
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<String, String> cache = new HashMap<>();
    private AbstractFormPlugin plugin;

    static {
        try (InputStream in = FormView.class.getResourceAsStream("/forms.properties")) {
            FORMS.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A root view without plug-in (the portal / main page), the parent of the forms it opens. */
    public FormView(String formId) {
        this(new FormShowParameter(), null);
        parameter.setFormId(formId);
    }

    private FormView(FormShowParameter parameter, FormView parent) {
        this.parameter = parameter;
        this.parent = parent;
    }

    /** Opens a form of forms.properties as a child of this view: its plug-in gets the view, registerListener, beforeBindData. */
    public void open(FormShowParameter parameter) {
        String form = FORMS.getProperty(parameter.getFormId());
        if (form == null) {
            throw new IllegalArgumentException("no form " + parameter.getFormId());
        }
        String[] words = form.trim().split("\\s+");
        FormView view = new FormView(parameter, this);
        for (int i = 1; i < words.length; i++) {
            String[] control = words[i].split(":");
            view.controls.put(control[0], "IFrame".equals(control[1]) ? new IFrame(control[0], view::print) : new Control(control[0]));
        }
        try {
            view.plugin = (AbstractFormPlugin) Class.forName(words[0]).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        last = view;
        view.print("opened, page " + view.getPageId());
        view.plugin.setView(view);
        view.plugin.registerListener(new EventObject(view));
        view.plugin.beforeBindData(new EventObject(view));
    }

    /** The user clicks a control. */
    public void click(String key) {
        Control control = controls.get(key);
        if (control == null) {
            throw new IllegalArgumentException("no control " + key);
        }
        control.click();
    }

    /** The iframe page sends a message to the form. */
    public void customEvent(String eventName, String eventArgs) {
        plugin.customEvent(new CustomEventArgs(this, eventName, eventArgs));
    }

    private void print(String what) {
        String line = parameter.getFormId() + ": " + what;
        OUT.add(line);
        System.out.println(line);
    }

    public String getPageId() {
        return parameter.getPageId();
    }

    public Control getControl(String key) {
        return controls.get(key);
    }

    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    public IFormView getParentView() {
        return parent;
    }

    public IPageCache getPageCache() {
        return this;
    }

    public String get(String key) {
        return cache.get(key);
    }

    public void put(String key, String value) {
        cache.put(key, value);
        print("cache " + key + " = " + value);
    }

    /** A form of forms.properties opens as a child of this view; any other is printed only. */
    public void showForm(FormShowParameter shown) {
        OpenStyle style = shown.getOpenStyle();
        print("show " + shown.getFormId() + " " + style.getShowType() + " in " + style.getTargetKey()
                + " params " + JSON.toJSONString(shown.getCustomParams()) + " custParam " + JSON.toJSONString(style.getCustParam()));
        if (FORMS.containsKey(shown.getFormId())) {
            open(shown);
        }
    }

    public void sendFormAction(IFormView view) {
        print("form action sent to " + view.getFormShowParameter().getFormId());
    }

    public void updateControlMetadata(String key, Map<String, Object> metadata) {
        print("metadata " + key + " " + JSON.toJSONString(metadata));
    }

    public void returnDataToParent(Object data) {
        parent.print("returned from " + parameter.getFormId() + ": " + JSON.toJSONString(data));
    }

    public void close() {
        print("close");
    }
}
