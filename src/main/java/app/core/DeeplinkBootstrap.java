/*
 * Creates the application's dependency component, injects the application, and registers a
 * lifecycle callback that injects each activity as it is created. injectActivity injects
 * activities that implement MarkerInterfaceC, using the injector provided by the application. For
 * every FragmentActivity it also registers FragmentInjectionCallbacks, so fragments are injected
 * when they attach. install must run before activities are created, because any activity created
 * earlier is never injected.
 */
package app.core;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class DeeplinkBootstrap
{
	public static final DeeplinkBootstrap instance = new DeeplinkBootstrap();

	private DeeplinkBootstrap() {}

	public static AppComponent install(ApplicationBase2 application)
	{
		DebugLog.checkParameterNotNull(application, "");
		AppComponent component = new AppComponentImpl.BuilderImpl((byte) 0).setApplication((Application) application).build();
		// The application is injected before the callbacks are registered, so its fields are ready
		// before any activity injection takes place.
		component.inject(application);
		// Inject every activity as soon as it is created
		application.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) new BaseLifecycleCallbacks()
		{
			@Override
			public final void onActivityCreated(Activity activity, Bundle savedInstanceState)
			{
				DebugLog.checkParameterNotNull(activity, "");
				DeeplinkBootstrap bootstrap = DeeplinkBootstrap.instance;
				DeeplinkBootstrap.injectActivity(activity);
			}
		});
		return component;
	}

	public static final void injectActivity(Activity activity)
	{
		// Activities without the marker are not injected, but they still get fragment callbacks
		// below if they are FragmentActivity instances.
		if (activity instanceof MarkerInterfaceC)
		{
			if (activity == null) {
				throw new NullPointerException("activity");
			}
			Application application = activity.getApplication();
			AndroidInjector activityInjector;
			String[] argClasses;
			// ResultProvider is checked first, so an application that implements both interfaces
			// is served by provide().
			if (application instanceof ResultProvider)
			{
				activityInjector = ((ResultProvider)application).provide();
				Preconditions.checkNotNull(activityInjector, "%s.androidInjector() returned null", application.getClass());
			}
			else if (application instanceof ActivityInjectorProvider)
			{
				activityInjector = ((ActivityInjectorProvider)application).activityInjector();
				Preconditions.checkNotNull(activityInjector, "%s.activityInjector() returned null", application.getClass());
			}
			else
			{
				argClasses = new String[] { application.getClass().getCanonicalName(), ResultProvider.class.getCanonicalName(), ActivityInjectorProvider.class.getCanonicalName() };
				// Fails at activity creation if the application provides no injector, naming the
				// application class and both expected interfaces.
				throw new RuntimeException(String.format("%s does not implement %s or %s", argClasses));
			}
			activityInjector.inject(activity);
		}
		if ((activity instanceof FragmentActivity))
		{
			// Registers the fragment callbacks directly with the manager's dispatcher, recursively
			FragmentManager supportFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
			// The callbacks are registered each time an activity is created, so each
			// FragmentActivity gets its own instance.
			supportFragmentManager.registerFragmentLifecycleCallbacks(new FragmentInjectionCallbacks(), true);
		}
	}
}
