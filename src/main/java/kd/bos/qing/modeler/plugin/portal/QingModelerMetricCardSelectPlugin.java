/*
 * Dialog variant of the metric card select plugin. OK returns the form's "itemId", "metaType" and
 * "propertyName" custom parameters to the parent and closes, while cancel only closes. Selections
 * still flow into the page cache through the inherited customEvent, each with a random
 * "HomepageCardId" and type "bos_card_qing".
 */
package kd.bos.qing.modeler.plugin.portal;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kd.bos.form.control.Control;
import kd.bos.form.control.IFrame;

public class QingModelerMetricCardSelectPlugin extends AbstractQingModelerMetricCardSelectPlugin {
    public static final String CTRL_BTN_CANCEL = "btncancel";
    public static final String CTRL_BTN_OK = "btnok";
    private static final String CTRL_IFRAME = "iframeap";

    protected IFrame getCardSelectIframeCtrl() {
        return (IFrame)this.getView().getControl(CTRL_IFRAME);
    }

    /**
     * Without this registration, clicks on the OK and cancel buttons never reach click.
     */
    public void registerListener(EventObject e) {
        this.addClickListeners(new String[]{CTRL_BTN_OK, CTRL_BTN_CANCEL});
    }

    public void click(EventObject evt) {
        Control ctrl = (Control)evt.getSource();
        String ctrlKey = ctrl.getKey();
        Map result;
        if (CTRL_BTN_OK.equals(ctrlKey)) {
            result = new HashMap(16);
            // Only the three opener parameters are returned, not the cached card list; a parameter
            // the opener did not pass comes back as null.
            result.put("itemId", this.getView().getFormShowParameter().getCustomParams().get("itemId"));
            result.put("metaType", this.getView().getFormShowParameter().getCustomParams().get("metaType"));
            result.put("propertyName", this.getView().getFormShowParameter().getCustomParams().get("propertyName"));
            this.getView().returnDataToParent(result);
            this.getView().close();
        } else if (CTRL_BTN_CANCEL.equals(ctrlKey)) {
            this.getView().close();
        }

    }

    protected void addCustomCardConfigProp(Map<String, String> cardConfig) {
        // Each selection gets a fresh random id, so the same metric selected twice produces two
        // distinct card entries.
        cardConfig.put("HomepageCardId", UUID.randomUUID().toString());
        cardConfig.put("cardType", "bos_card_qing");
    }
}
