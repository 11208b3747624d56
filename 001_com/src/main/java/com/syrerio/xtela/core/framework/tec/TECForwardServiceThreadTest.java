/*
 * Drives a TECForwardService from a thread that never stops, either queueing one fixed event again
 * and again or pulling events, pausing delay milliseconds between calls. The constructor chosen
 * sets the mode through getEventObj, and run reads it once to pick its loop.
 */
package com.syrerio.xtela.core.framework.tec;

/*
 * This class is part of TEC Forward service testing
 */
class TECForwardServiceThreadTest implements Runnable {
	
   	private String eventType;
   	int priority;
   	String endpointID;
   	String eventSource;
   	String eventTime;
   	String recordID;
   	String constraintID;
   	String annotation;
   	int catagory;
   	boolean getEventObj = false;
   	int delay;

	/**
	 * Each test instance creates its own service object when the instance is built.
	 */
	TECForwardService curTFS = new TECForwardService();
   	
   	TECForwardServiceThreadTest(String eventType, int priority, String endpointID, 
   								String eventSource, String eventTime, String recordID, String constraintID,
   								String annotation, int catagory, int delay){
		this.eventType = eventType;
		this.priority = priority;
		this.endpointID = endpointID;
	   	this.eventSource = eventSource;
		this.eventTime = eventTime;
		this.recordID = recordID;
	   	this.constraintID = constraintID;
		this.annotation = annotation;
		this.catagory = catagory;
		this.getEventObj = false;  	
		this.delay = delay;	   		
   	}

	/*
	 * This ctor is used for the process of taking events out rather
	 * then pushing them
	 */
   	TECForwardServiceThreadTest(int delay){
		// Pull mode leaves every event field at its default, since run never reads them in this
		// branch.
		this.getEventObj = true;
		this.delay = delay;   			
   	}

	public void run(){

		if(getEventObj == false) {
			while(true){
				try{
					// The same stored values are queued on every pass; any exception is dropped
					// and the loop keeps going.
					curTFS.formatAndQueueEvents(eventType, priority, endpointID, eventSource,
										eventTime, recordID, constraintID, annotation, catagory);
					// With delay 500, a new event is queued at most about twice a second.
					Thread.sleep(delay);
				} catch (Exception e) {
			   }						   		
			}
		} else {
			while(true){
				curTFS.getEvents();
				try{
					Thread.sleep(delay);
				} catch (Exception e) {
			   }						   		
			}  		
		}
	}	
}
