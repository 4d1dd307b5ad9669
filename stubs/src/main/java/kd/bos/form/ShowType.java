// Stand-in for the Cosmic platform's ways to show a form.
package kd.bos.form;

public enum ShowType {
    InContainer, MainNewTabPage
}
