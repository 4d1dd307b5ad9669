// Stand-in for the Cosmic portal's card container: it remembers which page shows which card.
package kd.bos.portal.pluginnew;

import kd.bos.form.IFormView;

public class GridContainerPlugin {
    public static void updateCardIdPageIdMap(IFormView portalView, String cardId, String pageId) {
        portalView.getPageCache().put(cardId, pageId);
    }
}
