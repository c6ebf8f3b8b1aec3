/*
 * A unit of queued work holds an id, a type constant that picks its worker, and an opaque content
 * object. deleteTask removes the stored row that has the same id.
 */
package com.obvalin.teatalk.task;

import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.TaskQueueDAO;

public class Task {

	public static final int TASK_TYPE_FAVORITE_MSG_GET = 1;
	public static final int TASK_TYPE_GET_USER_ID = 2;

	public String taskId;
	public Object content;
	public int taskType;


	public Task(int taskType, Object content) {
		this.taskId = CinHelper.getHexUUID();
		this.taskType = taskType;
		this.content = content;
	}

	/**
	 * Keeps a caller-supplied id, so deleteTask targets the row stored under that id.
	 */
	public Task(String taskId, int taskType, Object content) {
		this.taskId = taskId;
		this.taskType = taskType;
		this.content = content;
	}

	public int getType() {
		return taskType;
	}

	public void deleteTask() {
		TaskQueueDAO.delete(CoreContext.getInstance().getContext()
				.getContentResolver(), this.taskId);
	}
}
