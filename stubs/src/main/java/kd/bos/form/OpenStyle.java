// Stand-in for the Cosmic platform's open style of a form: where and how it shows.
package kd.bos.form;

import java.util.Map;

public class OpenStyle {
    private ShowType showType;
    private String targetKey;
    private Map<String, Object> custParam;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }

    /** Null until set. */
    public Map<String, Object> getCustParam() {
        return custParam;
    }

    public void setCustParam(Map<String, Object> custParam) {
        this.custParam = custParam;
    }
}
