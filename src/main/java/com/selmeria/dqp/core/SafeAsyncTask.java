/*
 * execute runs onPreExecute and, if it throws, routes the error to onException and runs onFinally
 * without starting any background work. Otherwise call runs on a shared thread pool, and a Handler
 * on the main looper delivers either the result to onSuccess or the thrown exception to
 * onException. onFinally follows in every path. Exceptions thrown by onException or onFinally are
 * only logged, never rethrown.
 */
package com.selmeria.dqp.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：onPreExecute 在调用线程，call 在后台线程，
 * onSuccess/onException 与 onFinally 在主线程。
 */
public abstract class SafeAsyncTask<T> {

	private static final String TAG = "SafeAsyncTask";
	/**
	 * Shared by every task. A cached pool creates threads on demand, so concurrent tasks do not
	 * queue behind one another.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * Bound to the main looper no matter which thread constructs the task.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public abstract T call() throws Exception;

	protected void onPreExecute() throws Exception {
	}

	protected void onSuccess(T t) throws Exception {
	}

	protected void onException(Exception e) throws RuntimeException {
		Log.e(TAG, "Exception caught during background processing", e);
	}

	protected void onFinally() throws RuntimeException {
	}

	public void execute() {
		try {
			onPreExecute();
		} catch (Exception e) {
			handleException(e);
			finish();
			return;
		}
		EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// If call throws, onSuccess is skipped and only the exception post below is
					// made.
					final T result = call();
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								onSuccess(result);
							} catch (Exception e) {
								handleException(e);
							}
							// Runs even when onSuccess threw, because that exception was already
							// caught by handleException.
							finish();
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							handleException(e);
							finish();
						}
					});
				}
			}
		});
	}

	// onException 抛出的异常只记录
	private void handleException(Exception e) {
		try {
			onException(e);
		} catch (Exception ex) {
			Log.e(TAG, "onException failed", ex);
		}
	}

	// onFinally 抛出的异常只记录
	private void finish() {
		try {
			onFinally();
		} catch (Exception ex) {
			Log.e(TAG, "onFinally failed", ex);
		}
	}
}
