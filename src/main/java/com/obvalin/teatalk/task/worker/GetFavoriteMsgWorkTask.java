/*
 * Worker that always fails, so handleTask never deletes its stored row.
 */
package com.obvalin.teatalk.task.worker;

import com.obvalin.teatalk.task.BaseWorker;

public class GetFavoriteMsgWorkTask extends BaseWorker{

	@Override
	public boolean doWork() {
		return false;
	}
}
