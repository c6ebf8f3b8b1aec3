/*
 * Minimal contract for adding and removing tasks, implemented by TaskQueue.
 */
package com.obvalin.teatalk.task;

interface IQueue {
	void addTask(Task task);

	void remove(Task task);
}
