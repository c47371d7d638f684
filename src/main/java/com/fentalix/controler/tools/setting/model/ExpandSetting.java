package com.fentalix.controler.tools.setting.model;

/** A setting that only opens another screen; it holds no value. */
public class ExpandSetting extends Setting {
}
