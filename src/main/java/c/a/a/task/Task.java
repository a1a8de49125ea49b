/*
 * Base class for one step of a TaskChain: execute does the work, then the step calls proceed,
 * complete, jumpTo or abortWith to steer the chain; setChain must come first, as TaskChain.add
 * does.
 */
package c.a.a.task;

/**
 * 
 * 任务链中的任务
 * 
 */

public abstract class Task {

    TaskChain chain;

    public Task() {
    }

    public abstract void execute();

    public void onError(String error) {
    }

    public void setChain(TaskChain chain) {
        this.chain = chain;
    }

    public void abortWith(String err) {
        this.chain.abort(err);
    }

    /**
     * 当前任务完成，继续下一项任务
     */
    public void proceed() {
        chain.next();
    }

    /**
     * 当前任务完成并停止
     * 
     */
    public void complete() {
        chain.finish();
    }

    public void jumpTo(String name) {
        this.chain.jumpToNamed(name);
    }

}
