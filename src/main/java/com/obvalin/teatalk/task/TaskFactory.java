/*
 * Maps a task's type to a new worker instance and binds the task to it, so the queue thread gets a
 * worker ready to run.
 */
package com.obvalin.teatalk.task;

import com.obvalin.teatalk.task.worker.GetFavoriteMsgWorkTask;
import com.obvalin.teatalk.task.worker.GetUserIdWorker;

class TaskFactory {
	public static BaseWorker getWorker(Task task) {
		BaseWorker bw = null;
		switch (task.taskType) {
		case Task.TASK_TYPE_FAVORITE_MSG_GET:
			bw = new GetFavoriteMsgWorkTask();
			break;
		case Task.TASK_TYPE_GET_USER_ID:
			bw = new GetUserIdWorker();
			break;
		}
		bw.addTask(task);
		return bw;
	}
}
