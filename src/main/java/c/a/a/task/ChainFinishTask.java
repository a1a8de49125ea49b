/*
 * Posted by TaskChain.finish to run the chain's finishTask after the chain is marked finished.
 */
package c.a.a.task;

/**
 * 任务链完成任务
 *
 */
class ChainFinishTask implements Runnable {
    final TaskChain chain;
    ChainFinishTask(TaskChain chain) {
        this.chain = chain;
    }
    @Override
    public void run() {
        chain.finishTask.execute();
    }
}
