/*
 * Posted by DaEngine, it reports the first platform's name to the init listener unless destroy
 * cleared the context, then always drops the listener.
 */
package com.fentalix.da.wrapper;

final class InitOverNotifier implements Runnable {
	private DaEngine engine;

	InitOverNotifier(DaEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		if ((this.engine.initListener != null) && (this.engine.appContext != null)) {
			this.engine.initListener.onAdInitOver(this.engine
					.getPlatform("FIRST_DA_TYPE").getPlatformName());
		}
		this.engine.initListener = null;
	}
}
