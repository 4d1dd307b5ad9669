/*
 * Before data binding, opens the Qing modeler deploy management page inside the form's "iframeap"
 * frame, passing this form's page id as the "pageId" parameter.
 */
package kd.bos.qing.modeler.plugin;

import java.util.EventObject;

import kd.bos.form.IFormView;
import kd.bos.form.control.IFrame;
import kd.bos.qing.plugin.AbstractQingSharedPlugin;
import kd.bos.qing.plugin.QingUtil;

public class QingModelerDeployManagePlugin extends AbstractQingSharedPlugin
{
  public void beforeBindData(EventObject e)
  {
    IFormView view = getView();
    String pageId = view.getPageId();
    String sUrl = QingUtil.getQingURL("/qing_modeler/deployManage.do");
    sUrl = QingUtil.appendParamToUrl(sUrl, "pageId", pageId);
    // Requires an IFrame keyed "iframeap" on the form; any other control type fails this cast with
    // ClassCastException.
    IFrame frame = (IFrame)view.getControl("iframeap");
    QingUtil.setQingIframeSrc(view, frame, sUrl);
  }
}
