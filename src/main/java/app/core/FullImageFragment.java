package app.core;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * A shared image over the whole conversation, opened from its bubble. While it is up the
 * conversation screen is in full image mode (through the parent's ConversationCallbacks);
 * back pops it.
 */
public class FullImageFragment extends Fragment {
    public static final String TAG = "FullImageFragment";

    public static FullImageFragment newInstance(String fullPath) {
        Bundle bundle = new Bundle();
        bundle.putString("full_path", fullPath);
        FullImageFragment fragment = new FullImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString("full_path")));
        // Taps stay on the image instead of reaching the conversation below.
        imageView.setClickable(true);
        return imageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getParentFragment() instanceof ConversationCallbacks) {
            ((ConversationCallbacks) getParentFragment()).setInputEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        if (getParentFragment() instanceof ConversationCallbacks) {
            ((ConversationCallbacks) getParentFragment()).setInputEnabled(false);
        }
        super.onDestroyView();
    }
}
