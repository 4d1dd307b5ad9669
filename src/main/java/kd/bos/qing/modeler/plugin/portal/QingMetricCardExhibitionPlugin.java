/*
 * A portal grid card that shows one Qing metric analysis in its "iframeap" frame and can open the
 * metric designer. refreshCard takes the card's config map, caches the metric id, the encoded name
 * and the homepage card id, builds the exhibition URL from them and sets the frame's pointer state
 * by design mode. customEvent answers "openDesigner" by building a designer URL from those cached
 * values and opening it in a tab. It answers "refreshCard" by showing a new "bos_card_qing" form
 * with the same config in the parent's "gridcontainerap" container. openDesigner therefore relies
 * on refreshCard having filled the page cache.
 */
package kd.bos.qing.modeler.plugin.portal;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowType;
import kd.bos.form.control.IFrame;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.portal.pluginnew.GridCardPlugin;
import kd.bos.portal.pluginnew.GridContainerPlugin;
import kd.bos.qing.plugin.QingUtil;
import kd.bos.qing.plugin.i18n.Messages;

public class QingMetricCardExhibitionPlugin
  extends GridCardPlugin
{
  private static Log logger = LogFactory.getLog(QingMetricCardExhibitionPlugin.class);
  private static final String IFRAME_AP = "iframeap";

  private static final String METRIC_LIB_ID = "metricLibId";

  private static final String METRIC_NAME = "name";

  private static final String NAME_IN_CACHE = "qingMetricName";

  private static final String APP_ID = "qingmodeler";
  private static final String HOMEPAGE_CARD_ID = "HomepageCardId";
  private static final String CARD_ID = "cardId";

  protected void refreshCard(Map<String, String> allConfigMap)
  {
    // The keys are the ones the card select plugins write; the name is still URL-encoded here and
    // is passed to the URL in that form.
    String metricLibId = allConfigMap.get(AbstractQingModelerMetricCardSelectPlugin.QING_MODELER_METRIC_CARD_ID);
    String name = allConfigMap.get(AbstractQingModelerMetricCardSelectPlugin.QING_MODELER_METRIC_CARD_NAME);
    IPageCache cache = getPageCache();
    cache.put(METRIC_LIB_ID, metricLibId);
    cache.put(NAME_IN_CACHE, name);

    String homepageCardId = allConfigMap.get(HOMEPAGE_CARD_ID);
    cache.put(HOMEPAGE_CARD_ID, homepageCardId);
    String url = QingUtil.getQingURL("/qing_modeler/metricAnalysisCardExhibitionEntrance.do");
    url = QingUtil.appendParamToUrl(url, "pageId", getView().getPageId());
    url = QingUtil.appendParamToUrl(url, METRIC_LIB_ID, metricLibId);
    url = QingUtil.appendParamToUrl(url, METRIC_NAME, name);
    url = QingUtil.appendParamToUrl(url, CARD_ID, homepageCardId);
    IFrame frame = (IFrame)getView().getControl(IFRAME_AP);
    QingUtil.setQingIframeSrc(getView(), frame, url);
    // In design mode the frame gets "disabledPointer" set to true; outside it the flag is reset to
    // false, so switching modes always rewrites it.
    if (isDesignMode()) {
      forbidIFramePointerEvt();
    } else
      wakenIFramePointerEvt();
  }

  public void customEvent(CustomEventArgs e)
  {
    IFormView view = getView();
    // The app id is set on every custom event, before the event name is checked.
    view.getFormShowParameter().setAppId(APP_ID);
    if ("openDesigner".equals(e.getEventName())) {
      openDesigner();
    } else if ("refreshCard".equals(e.getEventName())) {
      FormShowParameter fsp = new FormShowParameter();
      fsp.setFormId("bos_card_qing");
      // The open style may have no custom parameter map yet, so one is installed; the puts below
      // fetch it again through getCustParam and need it to be present.
      Map custParam = fsp.getOpenStyle().getCustParam();
      if (custParam == null) {
        custParam = new HashMap();
        fsp.getOpenStyle().setCustParam(custParam);
      }
      String cardId = getCardId();
      fsp.getOpenStyle().setShowType(ShowType.InContainer);
      fsp.getOpenStyle().setTargetKey("gridcontainerap");
      fsp.getOpenStyle().getCustParam().put(CARD_ID, cardId);
      fsp.getOpenStyle().getCustParam().put("ifDesignMode", "0");
      Map<String, String> allConfigMap = getAllConfigMap();
      // Copies the String config map into a Map<String, Object> to pass to setCustomParams; the
      // new card gets the same config this card was refreshed with.
      Map<String, Object> custParamMap = new HashMap<>(allConfigMap.size());
      for (Map.Entry<String, String> entry : allConfigMap.entrySet()) {
        custParamMap.put(entry.getKey(), entry.getValue());
      }
      fsp.setCustomParams(custParamMap);
      IFormView parentView = getView().getParentView();
      // Records the new form's page id under this card id in the parent before the form is shown
      // in the container.
      GridContainerPlugin.updateCardIdPageIdMap(parentView, cardId, fsp.getPageId());
      parentView.showForm(fsp);
      getView().sendFormAction(parentView);
    }
  }

  private void forbidIFramePointerEvt()
  {
    Map map = new HashMap();
    map.put("disabledPointer", Boolean.valueOf(true));
    getView().updateControlMetadata(IFRAME_AP, map);
  }

  private void wakenIFramePointerEvt() {
    Map map = new HashMap();
    map.put("disabledPointer", Boolean.valueOf(false));
    getView().updateControlMetadata(IFRAME_AP, map);
  }

  private void openDesigner()
  {
    // These values exist only after refreshCard has run on this page; before that they are read as
    // null.
    IPageCache cache = getPageCache();
    String name = cache.get(NAME_IN_CACHE);
    String metricLib = cache.get(METRIC_LIB_ID);

    String url = QingUtil.getQingURL("/qing_modeler/metricAnalysisDesignerEntrance.do");
    url = QingUtil.appendParamToUrl(url, METRIC_LIB_ID, metricLib);
    url = QingUtil.appendParamToUrl(url, CARD_ID, cache.get(HOMEPAGE_CARD_ID));
    Base64.Encoder encoder = Base64.getEncoder();
    // The mark id is the Base64 form of the URL holding only the library id and card id, before
    // the name and parent ids are added, so it depends on those two values alone.
    String markId = new String(encoder.encode(url.getBytes()));
    url = QingUtil.appendParamToUrl(url, METRIC_NAME, name);
    url = QingUtil.appendParamToUrl(url, "gridContainerPageId", getView().getParentView().getPageId());

    url = QingUtil.appendParamToUrl(url, "gridContainerCardId", getCardId());
    // Title is a localized prefix with a default text, followed by the decoded metric name.
    String title = Messages.getMLS("QingCardPlugin_2", "指标-", Messages.ProjectName.BOS_QING_PLUGIN_SHARED);
    try {
      // Reverses the encoding done when the card was selected, for example "a+b" back to "a b"; on
      // failure the error is logged and the title keeps only the prefix.
      title = title + URLDecoder.decode(name, "UTF-8");
    } catch (Exception e) {
      logger.error(e);
    }
    QingUtil.openQingIFramePageInTabWithMarkId(APP_ID, url, title, getView(), markId);
  }
}
