/*
 * Base job service that injects dependencies in onCreate for services that implement
 * InjectionMarker. The injector comes from the application: ResultProvider.provide when available,
 * and otherwise ServiceInjectorProvider.serviceInjector. An application offering neither fails
 * with a RuntimeException naming its class and both interfaces, and a null injector fails the
 * checkNotNull precondition.
 */
package app.core;

import dagger.internal.Preconditions;
import dagger.android.AndroidInjector;
import android.app.Application;
import android.app.Service;
import android.app.job.JobService;

public abstract class InjectingJobService extends JobService {



  @Override
  public void onCreate() {
    if (this instanceof InjectionMarker) {
      Service service = this;
      Application application = service.getApplication();
      AndroidInjector injector;
      if (application instanceof ResultProvider) {
        injector = ((ResultProvider) application).provide();
        Preconditions.checkNotNull(injector, "%s.androidInjector() returned null", application.getClass());
      } else {
        if (!(application instanceof ServiceInjectorProvider)) {
          throw new RuntimeException(String.format("%s does not implement %s or %s", new Object[]{application.getClass().getCanonicalName(), ResultProvider.class.getCanonicalName(), ServiceInjectorProvider.class.getCanonicalName()}));
        }

        injector = ((ServiceInjectorProvider) application).serviceInjector();
        Preconditions.checkNotNull(injector, "%s.serviceInjector() returned null", application.getClass());
      }

      // Injection precedes super.onCreate, so fields are filled before the job callbacks run.
      injector.inject(service);
    }

    super.onCreate();
  }
}
