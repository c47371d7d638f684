package com.fentalix.controler.tools.setting.model;

import com.fentalix.controler.tools.setting.pattern.PatternSetting;

/** A setting that only opens another screen; it holds no value. */
public class ExpandSetting extends PatternSetting {
}
