package app.core;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseFragment extends Fragment {

	private AtomicBoolean started = new AtomicBoolean(false);
	private FragmentTransactionQueue transactions;

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		transactions = new FragmentTransactionQueue();
	}

	@Override
	public void g_() {
		started.set(true);
		super.g_();
		transactions.commitPending(ab_());
	}

	@Override
	public void d(Bundle savedInstanceState) {
		started.set(false);
		super.d(savedInstanceState);
	}

	@Override
	public void p() {
		started.set(false);
		super.p();
	}

}
