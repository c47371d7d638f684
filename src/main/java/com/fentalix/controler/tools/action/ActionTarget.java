package com.fentalix.controler.tools.action;

/**
 * Where a share goes: ALL lets the user pick among every app that takes it.
 */
public enum ActionTarget {
	ALL
}
