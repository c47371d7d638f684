package com.fentalix.controler.tools.setting.pattern;

import com.fentalix.controler.tools.setting.model.Setting;

/**
 * A setting that is set on a screen of its own, as the unlock pattern is; the screen saves what
 * it sets under the setting's key.
 */
public class PatternSetting extends Setting {
}
