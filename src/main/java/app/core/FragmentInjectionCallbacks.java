/*
 * Injects fragments that implement MarkerInterfaceC as they attach, so their dependencies are set
 * before the framework's attach handling runs.
 */
package app.core;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentInjectionCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

	FragmentInjectionCallbacks() {
	}

	@Override
	public final void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
		DebugLog.checkParameterNotNull(fm, "");
		DebugLog.checkParameterNotNull(f, "");
		DebugLog.checkParameterNotNull(context, "");
		if (f instanceof MarkerInterfaceC) {
			// Injection happens before the superclass call; fragments without the marker pass
			// through unchanged.
			FragmentInjection.inject(f);
		}
		super.onFragmentAttached(fm, f, context);
	}
}
