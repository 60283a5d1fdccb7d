/*
 * Sends a register request through ChatRequests and passes a RegisterCallback that, on success,
 * reports this task's request id to NetworkMonitor.updateStatus.
 */
package actions;

import android.content.Context;

import analytics.events2.ChatRequests;
import analytics.events2.ErrorLogger;

public class BacklogAction extends BaseTask {

    public BacklogAction(Context context, TaskAction action) {
        super(context, action);
    }

    @Override
    public void execute() {

        // Throwable is caught rather than Exception, so even errors raised while sending are
        // logged and never leave execute.
        try {
            RegisterCallback callback = new RegisterCallback(this);
            ChatRequests.sendRegister(getContext(), callback);
        }catch(Throwable ex){
            ErrorLogger.log(ex);
        }

    }

}
