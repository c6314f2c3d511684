/*
 * Waits for a group of tasks to finish, then reports once, through the RequestManager handler,
 * whether any of them failed. Callers add BatchTask objects, call start, and each task later calls
 * markSuccess or markFail. start sizes a latch to the task list, and a new thread waits on that
 * latch. The result is failure if any task ends in FAIL, and success otherwise.
 */
package com.talbenex.xianmao.widget;

import com.talbenex.xianmao.log.Logger;
import com.belnevio.freeza.RequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class TaskBatch implements Runnable {

	private BatchCallback callback;

	private List<BatchTask> tasks = new ArrayList<BatchTask>();

	private CountDownLatch latch;

	public static TaskBatch create() {
		return new TaskBatch();
	}

	public static BatchTask createTask() {
		return new BatchTask();
	}

	public TaskBatch addTask(BatchTask task) {
		tasks.add(task);
		return this;
	}

	public void start() {
		if (callback != null) {
			callback.onStart();
		}

		// The latch counts every task, including ones already finished.
		latch = new CountDownLatch(tasks.size());
		for (BatchTask task : tasks) {
			if (task.getState() == BatchTask.TaskState.INIT){
				task.setLatch(latch);
			} else {
				// A task that finished before start has no latch to count down, so it is counted
				// here.
				latch.countDown();
				Logger.printWithoutThrowable("countDownLatch error case");
			}
		}
		// The wait runs on a new thread, so start returns at once.
		new Thread(this).start();
	}

	public TaskBatch setCallback(BatchCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public void run() {
		try {
			// If any task never calls markSuccess or markFail, this thread waits forever and no
			// result callback runs.
			latch.await();
			// The result is posted to the handler, so onSuccess and onFailure run on that
			// handler's thread, not on this waiting thread.
			RequestManager.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						boolean success = true;
						for (BatchTask task : tasks) {
							if (task.state == BatchTask.TaskState.FAIL) {
								success = false;
								break;
							}
						}
						if (success) {
							callback.onSuccess();
						} else {
							callback.onFailure();
						}
					}
				}
			});
		} catch (InterruptedException e) {
			// An interrupted wait only prints the stack trace, and no result callback runs.
			e.printStackTrace();
		}
	}

	public interface BatchCallback {
		public void onStart();

		public void onSuccess();

		public void onFailure();
	}

	public static class BatchTask {

		private CountDownLatch latch;

		private TaskState state = TaskState.INIT;

		public TaskState getState() {
			return state;
		}

		private enum TaskState {
			INIT, SUCCESS, FAIL
		}

		public void setState(TaskState state) {
			this.state = state;
		}

		public void setLatch(CountDownLatch latch) {
			this.latch = latch;
		}

		public void markSuccess() {
			this.state = TaskState.SUCCESS;
			// Marking before start only records the state, because the latch is still null.
			if (latch != null) {
				latch.countDown();
			}
		}

		public void markFail() {
			// Marking the same task twice counts the latch down twice.
			this.state = TaskState.FAIL;
			if (latch != null) {
				latch.countDown();
			}
		}
	}
}
