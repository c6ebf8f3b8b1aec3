package com.obvalin.teatalk.task;

import com.obvalin.teatalk.task.worker.GetFavoriteMsgWorkTask;

class TaskFactory {
	/**
	 * Maps a task type to its worker; a type without a case leaves bw null, so addTask then throws
	 * NullPointerException.
	 */
	public static BaseWorker getWorker(Task task) {
		BaseWorker bw = null;
		switch (task.taskType) {
		case Task.TASK_TYPE_FAVORITE_MSG_GET:
			bw = new GetFavoriteMsgWorkTask();
			break;
		}
		bw.addTask(task);
		return bw;
	}
}
