package com.fentalix.view.tools.view;

/**
 * PanGallery的翻页回调.
 */
public interface ViewStateListener {
	/**
	 * 翻页停下后调用，当前选中项已确定.
	 */
	void onRefresh();

	/**
	 * @param requestSwitchPageState true表示手指按下、正在翻页，false表示翻页结束
	 * @param pageIndex 当前选中项的位置
	 */
	void onStateChanged(boolean requestSwitchPageState, int pageIndex);
}
