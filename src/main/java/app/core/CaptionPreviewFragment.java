/*
 * Shows a picked picture or document above a Send button and, on Send, uploads it to the brand's
 * conversation and leaves. newInstance packs the brand id, content uri, rotation and temp-file
 * flag into the arguments, and onCreateView and send read them back. While the fragment is
 * started, a parent that implements ConversationCallbacks is told to show its caption preview
 * state, and that state is cleared again on stop.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.evdedex.infra.utils.ImageUtils;
import com.evdedex.messaging.background.filesharing.FileSharingType;

import java.io.File;

import org.bom.bank.R;

/**
 * The picture or document the consumer picked, shown over the conversation before it is sent:
 * Send uploads it to the brand's conversation and returns to the conversation. While it is up
 * the host shows its caption preview tool bar.
 */
public final class CaptionPreviewFragment extends Fragment {

    /**
     * The uri is stored as a string so it survives the fragment being recreated from its
     * arguments; onCreateView turns it back into a Uri with Uri.parse.
     */
    public static CaptionPreviewFragment newInstance(String brandId, String uri, int orientation, boolean needToDeleteTempFile) {
        Bundle bundle = new Bundle();
        bundle.putString("brand_id", brandId);
        bundle.putString("uri", uri);
        bundle.putInt("orientation", orientation);
        bundle.putBoolean("delete_temp_file", needToDeleteTempFile);
        CaptionPreviewFragment fragment = new CaptionPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the fragment was built without newInstance, because every
        // value used here comes from those arguments.
        final Bundle arguments = requireArguments();
        final Uri uri = Uri.parse(arguments.getString("uri"));
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.conversation_background);
        ImageView preview = new ImageView(inflater.getContext());
        preview.setImageURI(uri);
        // The orientation argument is used directly as a rotation in degrees, so 90 turns the
        // preview a quarter turn clockwise.
        preview.setRotation(arguments.getInt("orientation"));
        // Height 0 with weight 1 makes the preview fill all the vertical space the Send button
        // leaves.
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button send = new Button(inflater.getContext());
        send.setText(R.string.lp_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send(arguments.getString("brand_id"), uri);
            }
        });
        layout.addView(send);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getParentFragment() instanceof ConversationCallbacks) {
            ((ConversationCallbacks) getParentFragment()).updateFeedbackState(true, new File(requireArguments().getString("uri")).getName());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getParentFragment() instanceof ConversationCallbacks) {
            ((ConversationCallbacks) getParentFragment()).updateFeedbackState(false, null);
        }
    }

    private void send(String brandId, Uri uri) {
        FileSharingType type = FileSharingUtils.getFileSharingType(uri.toString(), getContext());
        String path = ImageUtils.getImagePath(getActivity(), uri);
        // When the uri cannot be resolved to a file path, the extension is taken from the uri
        // string itself.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path == null ? uri.toString() : path);
        // Only files classified as images are compressed before upload; an unknown type (null) is
        // sent as it is.
        boolean compress = type != null && type.getCommonFileType() == FileSharingType.CommonFileType.IMAGE;
        AppController.getInstance().messagingManager.startUploadPhoto(type, brandId, brandId, path, extension, compress);
        // Popping the back stack removes this preview and returns to the conversation; onStop then
        // clears the parent's preview state.
        getParentFragmentManager().popBackStack();
    }
}
