// Stand-in for the Cosmic platform's iframe control: its src goes to the client, here to the host's output.
package kd.bos.form.control;

import java.util.function.Consumer;

public class IFrame extends Control {
    private final Consumer<String> client;

    public IFrame(String key, Consumer<String> client) {
        super(key);
        this.client = client;
    }

    public void setSrc(String src) {
        client.accept("iframe " + getKey() + " src " + src);
    }
}
