/*
 * Keeps a list of selected metric cards in the page cache, which an embedded Qing metric-select
 * page edits through custom events. beforeBindData loads the select entrance into the frame that a
 * subclass supplies. customEvent handles "sendMetricInfo" by appending a card map (id, URL-encoded
 * name, plus subclass extras) and "cancelSendMetricInfo" by dropping the first card with a
 * matching id. Each change rereads the list from the cache, edits it and writes the whole list
 * back as JSON, so the cache entry is the only state shared between events and subclasses.
 */
package kd.bos.qing.modeler.plugin.portal;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.form.IPageCache;
import kd.bos.form.control.IFrame;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.qing.plugin.QingUtil;
import kd.bos.qing.plugin.util.StringUtils;

public abstract class AbstractQingModelerMetricCardSelectPlugin extends AbstractFormPlugin {
    public static final String QING_MODELER_METRIC_CARD_INFO_MAP_JSON = "QingModelerMetricCardInfoMapJson";
    public static final String QING_MODELER_METRIC_CARD_ID = "QingModelerMetricCardId";
    public static final String QING_MODELER_METRIC_CARD_NAME = "QingModelerMetricCardName";
    protected static Log logger;

    /**
     * Subclasses return the frame that hosts the select page; beforeBindData calls setSrc on it
     * directly, so it must not be null.
     */
    protected abstract IFrame getCardSelectIframeCtrl();

    public void beforeBindData(EventObject e) {
        String pageId = this.getView().getPageId();
        String url = QingUtil.getQingURL("/qing_modeler/metricSelectEntrance.do");
        url = QingUtil.appendParamToUrl(url, "pageId", pageId);
        IFrame frame = this.getCardSelectIframeCtrl();
        frame.setSrc(url);
        super.beforeBindData(e);
    }

    public void customEvent(CustomEventArgs e) {
        String eventArgs = e.getEventArgs();
        // Arguments are parsed before the event name is checked, so every custom event reaching
        // this plugin goes through the JSON parser.
        JSONObject jsonObject = JSONObject.parseObject(eventArgs);
        List<Map<String, String>> cardConfigList;
        String jsonMetricCardInfoListJson;
        IPageCache cache;
        if ("sendMetricInfo".equals(e.getEventName())) {
            String cardId = jsonObject.getString("cardId");
            String cardName = jsonObject.getString("cardName");
            cache = this.getPageCache();
            cardConfigList = this.getCardConfigList();
            Map<String, String> cardConfig = new HashMap<>();
            cardConfig.put(QING_MODELER_METRIC_CARD_ID, cardId);

            try {
                // The name is stored URL-encoded as UTF-8, so "a b" is kept as "a+b"; the
                // exhibition card decodes it again when building the designer tab title.
                cardConfig.put(QING_MODELER_METRIC_CARD_NAME, URLEncoder.encode(cardName, "utf-8"));
            } catch (UnsupportedEncodingException ex) {
                logger.error(ex);
                // The checked encoding exception is logged and then rethrown as a KDException that
                // carries its message.
                throw new KDException(new ErrorCode("qingModeler", "program exception."), new Object[]{ex.getMessage()});
            }

            // The hook runs before the map is added, so subclass properties are serialized
            // together with the id and name.
            this.addCustomCardConfigProp(cardConfig);
            cardConfigList.add(cardConfig);
            jsonMetricCardInfoListJson = JSONObject.toJSONString(cardConfigList);
            cache.put(QING_MODELER_METRIC_CARD_INFO_MAP_JSON, jsonMetricCardInfoListJson);
        } else if ("cancelSendMetricInfo".equals(e.getEventName())) {
            String cardId = jsonObject.getString("cardId");
            cache = this.getPageCache();
            cardConfigList = this.getCardConfigList();
            Map<String, String> cardToRemove = null;
            // Only the first card with a matching id is taken; later duplicates stay in the list.
            for (Map<String, String> cardConfig : cardConfigList) {
                if (cardConfig.get(QING_MODELER_METRIC_CARD_ID).equals(cardId)) {
                    cardToRemove = cardConfig;
                    break;
                }
            }

            // When no card matches, cardToRemove stays null, nothing is removed, and the unchanged
            // list is written back.
            cardConfigList.remove(cardToRemove);
            jsonMetricCardInfoListJson = JSONObject.toJSONString(cardConfigList);
            cache.put(QING_MODELER_METRIC_CARD_INFO_MAP_JSON, jsonMetricCardInfoListJson);
        }

    }

    /**
     * Parses a new list from the cached JSON on every call, or returns an empty ArrayList when the
     * entry is missing or empty; edits persist only when the caller puts the list back into the
     * cache.
     */
    protected List<Map<String, String>> getCardConfigList() {
        String jsonQingCardInfoListJson = this.getPageCache().get(QING_MODELER_METRIC_CARD_INFO_MAP_JSON);
        List cardConfigList = null;
        if (StringUtils.isNotEmpty(jsonQingCardInfoListJson)) {
            cardConfigList = JSONObject.parseObject(jsonQingCardInfoListJson, List.class);
        } else {
            cardConfigList = new ArrayList();
        }

        return cardConfigList;
    }

    /**
     * Default hook adds nothing; subclasses override it to add extra keys to each new card map.
     */
    protected void addCustomCardConfigProp(Map<String, String> cardConfig) {
    }

    static {
        logger = LogFactory.getLog(AbstractQingModelerMetricCardSelectPlugin.class);
    }
}
