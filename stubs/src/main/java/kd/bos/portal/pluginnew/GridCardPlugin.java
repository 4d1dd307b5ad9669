// Stand-in for the Cosmic portal's card plug-in base: the card's config is its form's custom params,
// its card id and design mode ("1") the open style's custParam.
package kd.bos.portal.pluginnew;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.form.plugin.AbstractFormPlugin;

public class GridCardPlugin extends AbstractFormPlugin {
    /** The card is bound: it refreshes with its config. */
    public void beforeBindData(EventObject e) {
        refreshCard(getAllConfigMap());
    }

    protected void refreshCard(Map<String, String> allConfigMap) {
    }

    public Map<String, String> getAllConfigMap() {
        Map<String, String> config = new HashMap<>();
        getView().getFormShowParameter().getCustomParams().forEach((key, value) -> config.put(key, String.valueOf(value)));
        return config;
    }

    public String getCardId() {
        return (String) getView().getFormShowParameter().getOpenStyle().getCustParam().get("cardId");
    }

    public boolean isDesignMode() {
        return "1".equals(getView().getFormShowParameter().getOpenStyle().getCustParam().get("ifDesignMode"));
    }
}
