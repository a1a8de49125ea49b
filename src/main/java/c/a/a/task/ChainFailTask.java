/*
 * Posted by TaskChain.abort through AsyncUtils.runAsync: passes the reason to the error task's
 * onError, then finishes the chain.
 */
package c.a.a.task;

/**
 * 任务链失败任务
 *
 */
class ChainFailTask implements Runnable {
    final TaskChain chain;
    final String reason;
    ChainFailTask(TaskChain chain, String reason) {
        this.chain = chain;
        this.reason = reason;
    }
    @Override
    public void run() {
        chain.errorTask.onError(reason);
        chain.finish();
    }
}
