/*
 * Callbacks a GenericTask reports to: before running, on progress, on cancel, and with its
 * TaskResult after running.
 */
package com.zenneria.task.framework;

public interface TaskListener {
    public void onPreExecute(GenericTask task);
    public void onProgressUpdate(GenericTask task, Object... param);
    public void onCancelled(GenericTask task);
    public void onPostExecute(GenericTask task, TaskResult result); 
}
