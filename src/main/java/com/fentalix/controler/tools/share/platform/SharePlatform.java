package com.fentalix.controler.tools.share.platform;

/** Where a share goes; DEFAULT lets the user pick among the apps that take it. */
public enum SharePlatform {
	DEFAULT
}
