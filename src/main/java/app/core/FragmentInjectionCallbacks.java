package app.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Injects fragments that implement Injectable when they attach and passes every other fragment
 * through unchanged; injection runs before the super call.
 */
public final class FragmentInjectionCallbacks extends HostFragmentManager.LifecycleCallbacks {

	FragmentInjectionCallbacks() {
	}

	@Override
	public final void onFragmentAttached(HostFragmentManager fm, Fragment f, Context context) {
		DebugLog.checkParameterNotNull(fm, "");
		DebugLog.checkParameterNotNull(f, "");
		DebugLog.checkParameterNotNull(context, "");
		if (f instanceof Injectable) {
			FragmentInjection.inject(f);
		}
		super.onFragmentAttached(fm, f, context);
	}
}
