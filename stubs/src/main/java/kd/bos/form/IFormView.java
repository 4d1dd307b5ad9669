// Stand-in for the Cosmic platform's form view; the stand-in host (standin.FormView) implements it.
package kd.bos.form;

import java.util.Map;

import kd.bos.form.control.Control;

public interface IFormView {
    String getPageId();

    Control getControl(String key);

    FormShowParameter getFormShowParameter();

    IFormView getParentView();

    IPageCache getPageCache();

    void showForm(FormShowParameter parameter);

    void sendFormAction(IFormView view);

    void updateControlMetadata(String key, Map<String, Object> metadata);

    void returnDataToParent(Object data);

    void close();
}
