/*
 * Keeps a queue of child fragment transactions and commits it to the child fragment manager on
 * each resume; onViewCreated starts a fresh queue for every new view. The started flag is true
 * from onResume until state is saved or the fragment stops.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseFragment extends Fragment {

	private AtomicBoolean started = new AtomicBoolean(false);
	private FragmentTransactionQueue transactions = new FragmentTransactionQueue();

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		transactions = new FragmentTransactionQueue();
	}

	@Override
	public void onResume() {
		started.set(true);
		super.onResume();
		transactions.commitPending(getChildFragmentManager());
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		started.set(false);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onStop() {
		started.set(false);
		super.onStop();
	}

}
