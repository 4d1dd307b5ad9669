// Stand-in for Qing's shared plug-in module: the base of the Qing page plug-ins.
package kd.bos.qing.plugin;

import kd.bos.form.plugin.AbstractFormPlugin;

public class AbstractQingSharedPlugin extends AbstractFormPlugin {
}
