package com.sdk.commplatform;

import android.content.Context;

/**
 * Listeners of the SDK's pages.
 */
public interface PageCallbackListener {

	/** Told when the pause page closes; its Context is the game's. */
	abstract class OnPauseCompleteListener {

		private final Context context;

		public OnPauseCompleteListener(Context context) {
			this.context = context;
		}

		public Context getContext() {
			return context;
		}

		public abstract void onComplete();
	}
}
