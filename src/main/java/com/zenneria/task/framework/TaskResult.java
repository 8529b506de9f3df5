/*
 * Outcome codes passed to TaskListener.onPostExecute; BusNewsActivity treats every value except OK
 * as a failure.
 */
package com.zenneria.task.framework;

public enum TaskResult {
    OK,
    FAILED,
    CANCELLED,
    IO_ERROR,
    AUTH_ERROR
}
