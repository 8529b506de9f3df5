/*
 * Runs a subclass's _doInBackground on AsyncTask's worker thread and forwards the pre-execute,
 * progress, cancel and post-execute stages to one optional listener, passing itself so one
 * listener can tell tasks apart.
 */
package com.zenneria.task.framework;

import android.os.AsyncTask;

/**
 * A background task whose work is _doInBackground; every stage is reported to its TaskListener on
 * the main thread.
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {
	/**
	 * Null means every stage is dropped; set it before execute or onPreExecute is missed.
	 */
	private TaskListener mListener = null;

	protected abstract TaskResult _doInBackground(TaskParams... params);

	public void setListener(TaskListener listener) {
		mListener = listener;
	}

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after a cancel, so a listener sees one or
		// the other.
		if (mListener != null) {
			mListener.onCancelled(this);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (mListener != null) {
			mListener.onProgressUpdate(this, values);
		}
	}
}
