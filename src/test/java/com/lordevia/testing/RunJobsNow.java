/*
 * Replaces the hidden JobSchedulerImpl. enqueue still records the job through Robolectric's
 * shadow, then builds the target service and runs the work item on the calling thread before
 * returning. A test therefore sees the result of a JobIntentService's work as soon as enqueue
 * returns.
 */
package com.lordevia.testing;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;

/**
 * The system's job scheduler for tests (@Config(shadows=...)): work enqueued for a JobIntentService
 * (the address lookup) is handed to a new instance of the service at once, as the system would
 * soon after. Robolectric's own shadow only records the job.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class RunJobsNow extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    @Override
    @Implementation
    @SuppressWarnings("unchecked")
    public int enqueue(JobInfo job, JobWorkItem work) {
        // Calls the parent first, so the job stays recorded and its result code is the one
        // returned.
        int result = super.enqueue(job, work);
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(job.getService().getClassName());
            // Each enqueue creates a fresh service and runs only its create step; the service is
            // not destroyed here.
            Service service = Robolectric.buildService(type).create().get();
            // onHandleWork is protected on JobIntentService, so it is found there and invoked
            // reflectively, and the call reaches the service's own override; the invoke fails for
            // a service that is not a JobIntentService.
            Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, work.getIntent());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
