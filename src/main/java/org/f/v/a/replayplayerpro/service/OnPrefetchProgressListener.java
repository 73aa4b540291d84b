/*
 * Callbacks for prefetch progress: a start call carrying the maximum, position updates against
 * that maximum, and a stop call.
 */
package org.f.v.a.replayplayerpro.service;

public interface OnPrefetchProgressListener {
	void startProgress(long max);
	void stopProgress();
	void progress(long pos, long max);
}
