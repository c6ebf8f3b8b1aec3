/*
 * Base for queue workers: addTask must bind a task before doWork runs, and handleTask deletes that
 * task's stored row only when doWork returned true.
 */
package com.obvalin.teatalk.task;

import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.TaskQueueDAO;

public abstract class BaseWorker {
	protected Task task = null;
	
	public abstract boolean doWork();

	public void addTask(Task task){
		this.task = task;
	}

	public void handleTask(boolean result) {
		if (result) {
			TaskQueueDAO.delete(CoreContext.getInstance().getContext()
					.getContentResolver(), task.taskId);
		}
	}

	protected Object getContent() {
		return task.content;
	}
}
