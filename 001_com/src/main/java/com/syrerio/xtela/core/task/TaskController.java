/*
 * Runs one task on its own thread according to its schedule. It waits for the first scheduled
 * time, calls start() once, then repeatedly calls execute() and sleeps until the next scheduled
 * time. The loop ends when stop() changes the status, when the schedule is run-once, or when no
 * next time exists. stop() may be called from another thread: it sets the shared status, tells the
 * task to stop and interrupts the sleeping thread.
 */
package com.syrerio.xtela.core.task;

import java.text.ParseException;
import java.util.Date;

public class TaskController 
    extends Thread
{
    public static final int IDLE = -1;
    public static final int RUNNING = 0;
    
    Task task;
    StandardTaskSchedule ts;
    int status;
    
    public TaskController(Task task) {
        this.task = task;
        status = IDLE;
        try {
            // If the schedule string fails to parse, ts stays null, so isFinished() returns true
            // and run() aborts at once.
            ts = new StandardTaskSchedule(task.getTaskSchedule());
        }
        catch(ParseException e) {
            System.out.println("TaskController: " + e);
            e.printStackTrace();
        }
    }

    
    /**
     * This overloads rather than overrides Object.equals, so it applies only when called with a
     * Task-typed argument.
     */
    public boolean equals(Task task) {
        return(this.task.equals(task));
    }
    
    public com.syrerio.xtela.core.task.Task getTask() {
        return task;
    }
    
    public int getStatus() {
        return status;
    }

    
    public synchronized void stop(int status) {
        // Only a controller that is still IDLE or RUNNING is stopped. Exceptions from the task's
        // own stop are swallowed, so the interrupt that wakes sleepUntil always follows.
        if(this.status == IDLE || this.status == RUNNING) {
            this.status = status;
            try {
                task.stop(status);
            }
            catch(Throwable t) {
            }
            interrupt();
        }
    }
    
    
    public boolean isFinished() {
        if(ts == null)
            return true;
        if(ts.isRunForever())
            return false;
        else {
            Date now = new Date();
            // getTimezoneOffset is in minutes, and at UTC+2 it is -120. That shifts now back by
            // 7,200,000 ms, so the local-time fields read as UTC before they are compared with the
            // end date.
            Date utc_now = new java.util.Date(now.getTime() + (60000 * now.getTimezoneOffset()));
            if(utc_now.after(ts.getEndDate()))
                return true;
            else
                return false;
        }
    }
    
    
    public void run() {
        if(isFinished()) {
            stop(Executable.ABORT);
            return;
        }
        
        Date now = new Date();
        Date first = ts.getNextTime(now, null);
	// With no scheduled time, the thread sleeps for practically ever unless it is interrupted.
	if (first == null) {
		first = new Date(Long.MAX_VALUE);
		System.out.println("Set startDate to " + first + "!!!");
	}

        try {
            if(!this.task.getTaskID().equals(""))
		System.out.println("Task " + this.task.getTaskID() + " will start on " + first + ", currentTime = " + new Date());
            sleepUntil(first);
        }
        catch(InterruptedException e) {
            System.out.println("TaskController: " + e);
            return;
        }
        
	String taskID = task.getTaskID();
	if (taskID != null && taskID.length() > 0) {
		System.out.println(new Date() + " TaskController: Calling start() on Task " + taskID + " " + task.getName());
	}
        Executable worker = task;
        status = RUNNING;
        try {
	    // The execute loop runs only if start() returns true.
	    if(worker.start()) {
                while(status == RUNNING) {
                    try {
		        if (taskID != null && taskID.length() > 0)
			    System.out.println(new Date() + " TaskController: Calling execute() on Task " + taskID + " " + task.getName());
                        worker.execute();
                    }
                    catch(ExecutionFailedException e) {
                        e.printStackTrace();
                        worker.stop(Executable.ABORT);
                        return;
                    }

                    if(ts.isRunOnce())
                        break;

                    now = new Date(System.currentTimeMillis() + 1); // past the run just done
                    // the next run time is always computed relative to the first start time
		    Date next = ts.getNextTime(now, first);
		    if (next == null)
			break;

                    try {
                        sleepUntil(next);
                    }
                    catch(InterruptedException e) {
                        System.out.println("TaskController: " + e);
                        return;
                    }
                }
            }
            // The thread reaches here after start() returns false, after a run-once run, or when
            // the schedule has no next time. If stop() already ran, this call changes nothing.
            stop(Executable.END_OF_LIFE);
        }
        catch(Throwable t) {
            t.printStackTrace();
            stop(Executable.ABORT);
            return;
        }
    }
    
    
    /**
     * A time already past returns immediately without sleeping.
     */
    private void sleepUntil(Date time) throws InterruptedException {
        Date now = new Date();
        if(time.after(now))
            sleep(time.getTime() - now.getTime());
    }
    
}
