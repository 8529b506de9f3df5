package com.zenneria.task.framework;

/** A TaskListener that does nothing, so listeners override only the callbacks they need. */
public abstract class TaskAdapter implements TaskListener {
	public void onPreExecute(GenericTask task) {
	}

	public void onProgressUpdate(GenericTask task, Object... param) {
	}

	public void onCancelled(GenericTask task) {
	}

	public void onPostExecute(GenericTask task, TaskResult result) {
	}
}
