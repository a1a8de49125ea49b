/*
 * Runs tasks in sequence, but each task's execute must call back through proceed, complete, jumpTo
 * or abortWith before the next one runs. Named tasks allow jumps to any position, an optional
 * error task handles aborts, and finish posts finishTask at most once per run.
 */
package c.a.a.task;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import app.util.AsyncUtils;

import rx.Subscription;

/**
 * 
 * 任务链，依次执行链中的任务，每个任务产生回调后进入下一步
 * 
 */
public class TaskChain implements Subscription {

	private ArrayList<Task> tasks = new ArrayList<Task>();
	private Map<String, Task> namedTasks = null;
	Task errorTask = null;
	/**
	 * Stays at -1 until the first next call; restart resets it so that next runs task 0.
	 */
	private int index = -1;
	Task finishTask = null;
	private boolean finished = false;
	private boolean aborted = false;

	public static TaskChain create() {
		return new TaskChain();
	}

	public TaskChain add(Task task) {
		task.setChain(this);
		tasks.add(task);
		return this;
	}

	public TaskChain addNamed(String name, Task task) {
		if (namedTasks==null) namedTasks = new TreeMap<String, Task>();
		namedTasks.put(name, task);
		add(task);
		return this;
	}
	
	/**
	 * The error task's execute runs synchronously, then its onError with the reason runs
	 * asynchronously; without an error task an abort only sets the flag.
	 */
	protected void abort(String error) {
		aborted = true;
		if (errorTask!=null) {
			errorTask.execute();
			AsyncUtils.runAsync(new ChainFailTask(this, error));
		}
	}

	public TaskChain setErrorTask(Task task) {
		task.setChain(this);
		errorTask = task;
		return this;
	}
	
	@Override
	public boolean isUnsubscribed() {
		return false;
	}

	protected void finish() {
		if (finished) return;
		finished = true;
		if (finishTask!=null) AsyncUtils.runAsync(new ChainFinishTask(this));
	}

	@Override
	public void unsubscribe() {
		finish();
	}

	protected TaskChain jumpToNamed(String name) {
		jumpTo(name);
		return this;
	}

	/**
	 * Resets finished so a finished chain can run again from the named task; an unknown name
	 * throws.
	 */
	public TaskChain jumpTo(String name) {
		finished = false;
		if (namedTasks!=null && namedTasks.containsKey(name)) {
			index = tasks.indexOf(namedTasks.get(name));
			tasks.get(index).execute();
		}
		else {
			throw new RuntimeException("name error");
		}
		return this;
	}

	protected void next() {
		if (finished || aborted) return;
		index++;
		if (index<tasks.size()) tasks.get(index).execute();
		else finish();
	}

	public TaskChain restart() {
		finished = false;
		index = -1;
		next();
		return this;
	}
	
}
