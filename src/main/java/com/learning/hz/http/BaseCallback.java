/*
 * Adds empty progress handlers to EmptyCallback, so a subclass of this type can be passed wherever
 * xUtils expects a ProgressCallback.
 */
package com.learning.hz.http;

import org.xutils.common.Callback;

/**
 * A no-op callback that also receives the progress events. Override only the events you need.
 */
public class BaseCallback<ResultType> extends EmptyCallback<ResultType> implements Callback.ProgressCallback<ResultType> {
	@Override
	public void onWaiting() {

	}

	@Override
	public void onStarted() {

	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {

	}
}
