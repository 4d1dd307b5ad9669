// Stand-in for the Cosmic platform's form control: a key and the listeners of its clicks.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.function.Consumer;

public class Control {
    private final String key;
    private final List<Consumer<EventObject>> clickListeners = new ArrayList<>();

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void addClickListener(Consumer<EventObject> listener) {
        clickListeners.add(listener);
    }

    /** The user clicks it: each listener gets an event whose source is this control. */
    public void click() {
        for (Consumer<EventObject> listener : clickListeners) {
            listener.accept(new EventObject(this));
        }
    }
}
