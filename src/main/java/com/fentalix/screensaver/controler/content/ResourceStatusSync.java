/*
 * Copies a resource's lock status into LauncherLockStore, but only when a specific companion
 * package is installed. The install check runs once, and its result is cached in the shared static
 * ScreenStatus.packageState, which later runs read.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.screensaver.view.content.adapter.LauncherLockStore;
import com.fentalix.screensaver.view.saver.core.ScreenStatus;

final class ResourceStatusSync implements Runnable {
		private final String mResourceName;
		private final String mLockStatus;
		private ScreenResourceManager mManager;
		ResourceStatusSync(final ScreenResourceManager manager,final String resourceName, final String lockStatus) {
			this.mManager=manager;
			this.mResourceName = resourceName;
			this.mLockStatus = lockStatus;
		}

		@Override
		public void run() {
			// packageState: 0 = not checked yet, 1 = not installed, 2 = installed
			if (ScreenStatus.packageState == 0) {
				final boolean state = mManager.isResourceInstalled("com.fentalix.screensaverson");
				if (state) {
					ScreenStatus.packageState = 2;
					LauncherLockStore.insertLockStatus(mResourceName, mLockStatus, mManager.mContext);
					// The insert is followed by an update keyed on name=?, so a row already stored
					// under this name also gets the new status.
					LauncherLockStore.updateLockStatus(mLockStatus, "name=?",
							new String[] { mResourceName },
							mManager.mContext);
				} else {
					ScreenStatus.packageState = 1;
				}
			} else if (ScreenStatus.packageState == 2) {
				LauncherLockStore.insertLockStatus(mResourceName, mLockStatus, mManager.mContext);
				LauncherLockStore.updateLockStatus(mLockStatus, "name=?",
						new String[] { mResourceName },
						mManager.mContext);

			}
		}
	}
