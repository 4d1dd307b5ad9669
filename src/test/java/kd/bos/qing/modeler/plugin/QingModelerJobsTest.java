package kd.bos.qing.modeler.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Base64;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
import org.junit.Test;

import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import standin.FormView;
import standin.Runner;

/** Each job through the shipped forms and the stand-in host, as the runner drives them. */
public class QingModelerJobsTest {
    /**
     * Expected URLs assume the qing.url system property is unset, so QingUtil's default base plus
     * the qing_modeler path applies.
     */
    private static final String QING = "http://localhost:8080/ierp/qing_modeler/";
    /**
     * A percent-encoded card name that the forms are expected to pass on still encoded.
     */
    private static final String NAME = "%E9%94%80%E5%94%AE%E9%A2%9D";
    /**
     * Four words before the brace make Runner fill custParam: card id card1 and the design-mode
     * flag given as %s; the JSON becomes the card's custom params.
     */
    private static final String CARD = "open bos_card_qing card1 %s {\"QingModelerMetricCardId\":\"m1\",\"QingModelerMetricCardName\":\"%s\",\"HomepageCardId\":\"h1\"}";
    private final Runner runner = new Runner();

    @Before
    public void clear() {
        // OUT is static, so lines from earlier tests would otherwise stay in it.
        FormView.OUT.clear();
    }

    private void run(String... lines) {
        for (String line : lines) {
            // An unknown command throws from Runner.run and fails the test, since only Runner.main
            // catches it.
            runner.run(line);
        }
    }

    /** The line printed n lines before the last. */
    private String line(int n) {
        return FormView.OUT.get(FormView.OUT.size() - 1 - n);
    }

    private JSONArray cards() {
        // Reads the page cache of the last form, where the config dialog keeps its collected cards
        // as a JSON array.
        return JSON.parseArray(FormView.last.get("QingModelerMetricCardInfoMapJson"));
    }

    /**
     * The src depends on the card's own page id, so call this only while the card is
     * FormView.last.
     */
    private String cardSrc() {
        return "bos_card_qing: iframe iframeap src " + QING + "metricAnalysisCardExhibitionEntrance.do?pageId="
                + FormView.last.getPageId() + "&metricLibId=m1&name=" + NAME + "&cardId=h1";
    }

    @Test
    public void pagesShowTheirQingPage() {
        String[][] pages = {{"homepage", "homepage"}, {"metriclibrary", "metricLibrary"}, {"metricsystemmanage", "metricSystemManage"},
                {"deploymanage", "deployManage"}, {"modelsetmainpage", "modelSetMainPage"},
                {"rolemanage", "modelSetRoleManageEntrance"}, {"sourcemanage", "modelSetSourceManageEntrance"}};
        for (String[] page : pages) {
            run("open qing_modeler_" + page[0]);
            // The src carries the page id of the form just opened, read back through
            // FormView.last.
            assertEquals("qing_modeler_" + page[0] + ": iframe iframeap src " + QING + page[1] + ".do?pageId=" + FormView.last.getPageId(), line(0));
        }
    }

    @Test
    public void cardConfigDialogCollectsCardsAndReturnsThem() {
        run("open qing_modeler_metriccardconfig");
        assertEquals("qing_modeler_metriccardconfig: iframe iframeap src " + QING + "metricSelectEntrance.do?pageId=" + FormView.last.getPageId(), line(0));
        // Names arrive decoded; the assertion on NAME below expects them stored percent-encoded.
        run("event sendMetricInfo {\"cardId\":\"m1\",\"cardName\":\"销售额\"}", "event sendMetricInfo {\"cardId\":\"m2\",\"cardName\":\"利润\"}");
        JSONArray cards = cards();
        assertEquals(2, cards.size());
        assertEquals("m1", cards.getJSONObject(0).get("QingModelerMetricCardId"));
        assertEquals(NAME, cards.getJSONObject(0).get("QingModelerMetricCardName"));
        assertEquals("bos_card_qing", cards.getJSONObject(0).get("cardType"));
        // Each card added gets its own homepage card id.
        assertNotEquals(cards.getJSONObject(0).get("HomepageCardId"), cards.getJSONObject(1).get("HomepageCardId"));

        // Cancelling an id not in the list leaves the list unchanged; m2 removes only the second
        // card.
        run("event cancelSendMetricInfo {\"cardId\":\"m9\"}");
        assertEquals(cards, cards());
        run("event cancelSendMetricInfo {\"cardId\":\"m2\"}");
        assertEquals(cards.subList(0, 1), cards());

        // The parent's "returned from" line comes second to last and the close line last, so data
        // is returned before the form closes.
        run("click btn_ok");
        assertEquals("qing_modeler_metriccardconfig: close", line(0));
        assertEquals(cards.subList(0, 1), JSON.parseArray(line(1).replace("portal: returned from qing_modeler_metriccardconfig: ", "")));

        // btn_pre returns only the fixed add-card marker, not the collected cards.
        run("open qing_modeler_metriccardconfig", "click btn_pre");
        assertEquals("portal: returned from qing_modeler_metriccardconfig: {\"event_rtn_addcard\":\"6\"}", line(1));
        assertEquals("qing_modeler_metriccardconfig: close", line(0));
    }

    @Test
    public void cardSelectDialogReturnsItsItemOrCancels() {
        String params = "{\"itemId\":\"i1\",\"metaType\":\"card\",\"propertyName\":\"p1\"}";
        run("open qing_modeler_metriccardselect " + params);
        assertEquals("qing_modeler_metriccardselect: iframe iframeap src " + QING + "metricSelectEntrance.do?pageId=" + FormView.last.getPageId(), line(0));
        run("click btnok");
        assertEquals(JSON.parseObject(params), JSON.parseObject(line(1).replace("portal: returned from qing_modeler_metriccardselect: ", "")));
        assertEquals("qing_modeler_metriccardselect: close", line(0));

        // Opened without JSON, the form has empty custom params; cancel prints only the close
        // line.
        run("open qing_modeler_metriccardselect", "click btncancel");
        assertEquals("qing_modeler_metriccardselect: close", line(0));
    }

    @Test
    public void cardShowsItsMetricAndTakesPointerOnlyOutOfDesignMode() {
        // Design mode "1" must give disabledPointer true, and "0" false, each printed after the
        // iframe src.
        run(String.format(CARD, "1", NAME));
        assertEquals(cardSrc(), line(1));
        assertEquals("bos_card_qing: metadata iframeap {\"disabledPointer\":true}", line(0));
        run(String.format(CARD, "0", NAME));
        assertEquals(cardSrc(), line(1));
        assertEquals("bos_card_qing: metadata iframeap {\"disabledPointer\":false}", line(0));
    }

    @Test
    public void openDesignerOpensATabTitledWithTheDecodedName() {
        // "%zz" cannot be URL-decoded, so the title keeps only the prefix.
        String[][] cases = {{NAME, "指标-销售额"}, {"%zz", "指标-"}};
        for (String[] names : cases) {
            run(String.format(CARD, "0", names[0]), "event openDesigner");
            String url = QING + "metricAnalysisDesignerEntrance.do?metricLibId=m1&cardId=h1";
            assertTrue(line(0).startsWith("bos_card_qing: show qing_iframe_tab MainNewTabPage"));
            assertTrue(line(0).contains("\"title\":\"" + names[1] + "\""));
            // The markId is the Base64 of the URL without the name or grid container parameters.
            assertTrue(line(0).contains("\"markId\":\"" + Base64.getEncoder().encodeToString(url.getBytes()) + "\""));
            // The grid container page id is the portal's, the root parent of every form Runner
            // opens.
            assertTrue(line(0).contains("\"url\":\"" + url + "&name=" + names[0] + "&gridContainerPageId="
                    + FormView.last.getParentView().getPageId() + "&gridContainerCardId=card1\""));
        }
    }

    @Test
    public void refreshCardReopensTheCardInItsContainer() {
        run(String.format(CARD, "1", NAME));
        FormView card = FormView.last;
        run("event refreshCard");
        FormShowParameter shown = FormView.last.getFormShowParameter();
        assertNotEquals(card, FormView.last);
        assertEquals(ShowType.InContainer, shown.getOpenStyle().getShowType());
        assertEquals("gridcontainerap", shown.getOpenStyle().getTargetKey());
        Map<String, Object> custParam = shown.getOpenStyle().getCustParam();
        assertEquals("card1", custParam.get("cardId"));
        // The reopened card gets design mode "0" even though the card was opened with "1".
        assertEquals("0", custParam.get("ifDesignMode"));
        // The portal's cache line, eight from the end, shows the container map updated before the
        // new card printed its src.
        assertEquals("portal: cache card1 = " + shown.getPageId(), line(8));
        assertEquals(cardSrc(), line(2));
        assertEquals("bos_card_qing: form action sent to portal", line(0));
    }
}
