/*
 * Base fragment whose subclasses supply their view through createContentView, which is called only
 * when the fragment has a parent container.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseContentFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment shows no view, and createContentView is never called.
        if (container == null) {
            return null;
        }
        return createContentView();
    }

    protected abstract View createContentView();
}
