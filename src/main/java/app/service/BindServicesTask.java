/*
 * Second stage of DomainInitTask, posted to the UI thread: binds the DL services, then calls the
 * domain-ready and after-bound hooks on the task's accessibility service, in that order.
 */
package app.service;

import com.mytv.base.MyApplication;
import com.mytv.service.MyAccessibilityService;

public class BindServicesTask implements Runnable {
    public final DomainInitTask task;

    public BindServicesTask(DomainInitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        MyApplication.bindDLServices();
        MyAccessibilityService.onDomainReady(task.service);
        MyAccessibilityService.afterServicesBound(task.service);
    }
}
