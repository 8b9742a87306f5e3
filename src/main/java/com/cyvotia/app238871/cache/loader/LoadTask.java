package com.cyvotia.app238871.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app238871.logging.ErrorReporter;

/**
 * Background task that loads the item of a single {@link LoadRequest} and
 * reports the resulting status to the request's listener.
 */
public final class LoadTask extends AsyncTask {

	/**
	 * Set on the background thread from the first request and read in onPostExecute; stays null if
	 * load never reached it.
	 */
	private LoadRequest request;

	@Override
	protected final Object doInBackground(final Object[] input) {
		return load((LoadRequest[]) input);
	}

	@Override
    protected final void onPostExecute(final Object result) {
		Integer status = (Integer) result;
		if (request != null) {
			if (request.getListener() != null) {
				request.getListener().onResult(request.getItem(), status);
			}
		}
	}

	/**
	 * A task cancelled while it loads still reports its result, so the listener is always called
	 * back.
	 */
	@Override
	protected final void onCancelled(final Object result) {
		onPostExecute(result);
	}

	/**
	 * Only the first request in the array is loaded.
	 */
	private Integer load(final LoadRequest... requests) {
		Integer status;
		try {
			request = requests[0];
			status = request.getItem().load(request.getContext(), request.getListener());
			request.getItem().setStatus(status);
			if (request.getListener() != null) {
				request.getListener().onProgress(request.getItem(), status);
			}
		} catch (Exception e) {
			ErrorReporter.reportError(e);
			// Any failure, including a request without an item, reports this fixed status, and the
			// item's own status may not be updated.
			status = 268435712;
		}
		return status;
	}

}
