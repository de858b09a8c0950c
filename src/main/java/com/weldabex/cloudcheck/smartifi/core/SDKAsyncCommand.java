package com.weldabex.cloudcheck.smartifi.core;

import android.content.Context;
import android.os.AsyncTask;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController.State;

public abstract class SDKAsyncCommand<K> {

    protected String        mName           = "";
    protected K             mExtraData;

    protected BackgroundTask mAsyncExecutor = null;

    protected MonitoredAction   mAction = MonitoredAction.ACTION_NO_ACTION;
    protected State             mState  = State.STATE_NOT_FOUND;

    protected Context mContext;

    public SDKAsyncCommand(Context context) {
        // getAction is called from the constructor, before subclass fields are initialized, so
        // overrides must not depend on their own fields.
        mAction = getAction();
        if(mAction == null){
            throw new IllegalStateException("You need to provide a valid MonitoredAction");
        }
        mAsyncExecutor  = new BackgroundTask();
        mContext        = context;
    }


    /**
     * Executes the command in a new thread (SERIAL MODE)
     */
    public void execute(){
        // The state is set and published before the task starts so listeners see STATE_IN_PROGRESS
        // before any step runs.
        mState = State.STATE_IN_PROGRESS ;
        ActionController.INSTANCE.setActionStatus(mAction, mState,  mExtraData);
        mAsyncExecutor.execute();
    }

    /**
     * Executes the command in a new thread (PARALLEL MODE)
     */
    public void executeInParallel(){
        mState = State.STATE_IN_PROGRESS ;
        ActionController.INSTANCE.setActionStatus(mAction, mState,  mExtraData);
        // Runs on the shared pool instead of the serial executor, so it can overlap with other
        // commands.
        mAsyncExecutor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Notify the state to the Action Controller
     */
    public void notifyStatus(){
        ActionController.INSTANCE.setActionStatus(mAction, mState,  mExtraData);
    }


    /**
     * Provides the command action
     */
    protected abstract MonitoredAction getAction();

    /**
     * Set up the command to be executed
     */
    public abstract void prepareExecution();

    /**
     * Provides the number of steps needed for the execution
     */
    public abstract int getStepsToExecute();

    /**
     * Executes an step in the background
     * @param step
     */
    public abstract void executeStepInBackground(int step);

    /**
     * Checks from the current state if command can continue the execution
     */
    public boolean canContinueExecution(){
        // STATE_DONE still lets later steps run, so a multi-step command can mark a step done and
        // continue; any error state stops the remaining steps.
        return mState.equals(State.STATE_IN_PROGRESS) || mState.equals(State.STATE_DONE);
    }



    // ##########################
    // ASYNC EXECUTOR
    // ##########################
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (params != null) {
                BaseCloudcheckLogger.debug(mName, "Executing in background thread start. Thread name is " + Thread.currentThread().getName());
                prepareExecution();
                int stepsToExecute = getStepsToExecute();
                // Once canContinueExecution fails the loop keeps counting but runs no more steps
                // and publishes no progress.
                for(int i = 0; i < stepsToExecute; i++){
                    if(canContinueExecution()) {
                        executeStepInBackground(i);
                        // onProgressUpdate runs on the UI thread, so each step's state reaches the
                        // ActionController there.
                        publishProgress();
                    }
                }
                BaseCloudcheckLogger.debug(mName, "Executing in background thread done. Thread name is " + Thread.currentThread().getName());
            } else{
                BaseCloudcheckLogger.error(mName, "Unable to executing in background thread. Thread name is " + Thread.currentThread().getName());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void ... progress) {
            notifyStatus();
        }
    }
}
