/*
 * Runs a Task that computes a value of type T; the annotation marks its methods for worker-thread
 * callers.
 */
package app.worker;

import androidx.annotation.WorkerThread;

@WorkerThread public interface TaskRunner {
  <T> T execute(Task<T> task);
  interface Task<T> { T compute(); }
}
