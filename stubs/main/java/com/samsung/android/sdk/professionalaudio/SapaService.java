// Stand-in for the device's audio engine SDK (not available off the device): the shared audio
// server that runs the processors. It logs each register and unregister under TAG.
package com.samsung.android.sdk.professionalaudio;

import android.util.Log;

public class SapaService {
	public static final String TAG = "SapaService";

	private boolean mStarted;

	public SapaService() throws InstantiationException {
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void start(int options) {
		mStarted = true;
	}

	public void stop(boolean force) {
		mStarted = false;
	}

	public void register(SapaProcessor processor) {
		Log.i(TAG, "register " + processor.getId());
	}

	public void unregister(SapaProcessor processor) {
		Log.i(TAG, "unregister " + processor.getId());
	}
}
