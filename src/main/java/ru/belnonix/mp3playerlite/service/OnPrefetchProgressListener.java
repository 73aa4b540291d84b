/*
 * Receives prefetch progress as a start with duration, position updates and a stop.
 */
package ru.belnonix.mp3playerlite.service;

public interface OnPrefetchProgressListener {

	public abstract void startProgress(long duration);

	public abstract void stopProgress();

	public abstract void progress(long pos, long duration);

}
