/*
 * Card-adding dialog built on the abstract select plugin. OK hands the cached card config list to
 * the parent and closes; the previous button returns a map with "event_rtn_addcard" set to "6" and
 * closes. Each selected card gets a random "HomepageCardId" and the card type "bos_card_qing",
 * which the exhibition card later reads back.
 */
package kd.bos.qing.modeler.plugin.portal;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kd.bos.form.control.Control;
import kd.bos.form.control.IFrame;

public class QingModelerMetricCardConfigPlugin extends AbstractQingModelerMetricCardSelectPlugin {
    private static final String BTN_PRE = "btn_pre";
    private static final String BTN_OK = "btn_ok";

    public void registerListener(EventObject e) {
        // Both keys must be registered here, or click is never called for them.
        this.addClickListeners(new String[]{BTN_OK, BTN_PRE});
    }

    public void click(EventObject evt) {
        Control ctrl = (Control)evt.getSource();
        String ctrlKey = ctrl.getKey();
        if (BTN_OK.equals(ctrlKey)) {
            this.getView().returnDataToParent(this.getCardConfigList());
            this.getView().close();
        } else if (BTN_PRE.equals(ctrlKey)) {
            // 16 is only the initial capacity; the map holds a single entry.
            Map returnMapPre = new HashMap(16);
            returnMapPre.put("event_rtn_addcard", "6");
            this.getView().returnDataToParent(returnMapPre);
            this.getView().close();
        }

    }

    protected IFrame getCardSelectIframeCtrl() {
        return (IFrame)this.getView().getControl("iframeap");
    }

    protected void addCustomCardConfigProp(Map<String, String> cardConfig) {
        // A new random id per selection, so picking the same metric twice gives two cards with
        // different homepage ids.
        cardConfig.put("HomepageCardId", UUID.randomUUID().toString());
        cardConfig.put("cardType", "bos_card_qing");
    }
}
