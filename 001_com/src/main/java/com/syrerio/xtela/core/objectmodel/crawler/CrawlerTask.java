package com.syrerio.xtela.core.objectmodel.crawler;

/**
 * The WSI task that TaskFactory creates for a task of its type.  What a
 * run of the task does is the application's, not the core's: start,
 * execute and stop are Task's.
 */
public class CrawlerTask extends CrawlerAbstractTask {

	public CrawlerTask(String UUID) {
		super(UUID);
	}
}
