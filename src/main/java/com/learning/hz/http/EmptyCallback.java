/*
 * Implements every xUtils CommonCallback method as a no-op, so a caller can pass it when the
 * outcome is ignored or subclass it to override only the methods it needs.
 */
package com.learning.hz.http;

import org.xutils.common.Callback;

public class EmptyCallback<ResultType> implements Callback.CommonCallback<ResultType>{
	@Override
	public void onSuccess(ResultType result) {
		
	}
	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onFinished() {

	}
}
