/*
 * Wires a screen's contact section to one debounced click listener. The constructor reads a stored
 * flag. Without banker details it shows the helpline row. Otherwise it hides that row and reveals
 * the banker name, call and email views, each only if its stored value is non-empty, and keeps the
 * phone and email in fields. Later clicks read those fields and the context to dial a number, open
 * an internal email link or start the branch screen, so the constructor must fill them before any
 * click can arrive.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.R;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.utils.AppInternalLinkage;

/**
 * Binds click listeners for the contact section: helpline call, banker call/email,
 * info, live chat and nearest branch views.
 */
public final class ContactViewBinder {

    /**
     * Set first by the constructor; every click action is skipped while it is null.
     */
    Context context;
    /**
     * Assigned only in the banker branch of the constructor, so it stays null when the stored flag
     * is not "true".
     */
    String bankerEmail;
    String bankerPhone;
    /**
     * Listens for click events on the contact views.
     */
    private DebouncedClickListener2 clickListener = new DebouncedClickListener2() {
        @Override
        public final void onDebouncedClick(View v) {
            // The view id picks the action; ids not matched below do nothing.
            final int id = v.getId();
            if (context != null) {
                if (id == R.id.call_helpline_layout) {
                    // The number is read back from the shown label, so any text the constructor
                    // put there for a specific product is what gets dialled.
                    final TextView buttonText = (TextView) v.findViewById(R.id.call_to_apply_TV);
                    if (buttonText != null) {
                        final String phoneText = buttonText.getText().toString();
                        // Keeps digits only, e.g. "+27 (0)11 555" becomes "27011555"; the plus
                        // sign is dropped as well.
                        String digits = phoneText.replaceAll("[^0-9]", "");
                        PhoneUtils phoneUtils = new PhoneUtils();
                        Uri uri = PhoneUtils.buildTelUri(digits);
                        if (uri != null) {
                            phoneUtils.intent = new Intent(Intent.ACTION_DIAL, uri);
                        }
                        // Wrapping in a chooser titled "Dial via" lets the user pick which dialler
                        // handles the number.
                        context.startActivity(Intent.createChooser(phoneUtils.intent, "Dial via"));
                    }
                } else if (id == R.id.visit_nearest_branch_layout) {
                    if (BranchLocatorState.instance == null) {
                        BranchLocatorState.instance = new BranchLocatorState();
                    }
                    // The cast throws ClassCastException unless the stored context is an Activity.
                    Context activity = (Activity) context;
                    if (ServiceHolder.service == null) {
                        // The flag service is looked up from the registry once and cached in a
                        // static holder for later clicks.
                        ServiceHolder.service = CommonsRegistry.INSTANCE.lookup(Flag.class);
                    }
                    // The flag is cleared each time before the branch screen is started.
                    ServiceHolder.service.set(false);
                    new BranchScreenLauncher();
                    activity.startActivity(BranchScreenLauncher.createIntent(activity, true));
                } else if (id == R.id.call_mybanker_button) {
                    PhoneUtils phoneUtils = new PhoneUtils();
                    // Uses the stored banker phone as is, without the digit stripping applied to
                    // the helpline label.
                    Uri uri = PhoneUtils.buildTelUri(bankerPhone);
                    if (uri != null) {
                        phoneUtils.intent = new Intent(Intent.ACTION_DIAL, uri);
                    }
                    context.startActivity(Intent.createChooser(phoneUtils.intent, "Dial via"));
                } else if (id == R.id.email_mybanker_button) {
                    // Starts from the internal email link and appends the banker address as the
                    // "email" query parameter before opening it.
                    StringBuilder builder = new StringBuilder(AppInternalLinkage.Linkage.EMAIL.getLink());
                    AppInternalLinkage.appendQueryParam(builder, "email", bankerEmail);
                    AppInternalLinkage.openLink(context, builder.toString());
                }
            }
        }
    };

    /**
     * Constructor for the contact view binder
     *
     * @param context        view context
     * @param contactParent  the layout parent for the contact layout
     * @param familySkillArg the product name; "Global Currency Card" gets its own helpline number
     */
    private ContactViewBinder(BaseAppCompatActivity context, final ViewGroup contactParent, final String familySkillArg) {
        this.context = context;
        // If user has Banker details, then display that info in product Detail screen
        if (PreferencesHolder.preferences == null) {
            // Fetched from the registry once and cached statically; the repeated null checks below
            // then reuse the same store.
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // Only the text "true", in any letter case, counts as having banker details; a missing key
        // defaults to "false" and leads to the helpline.
        if (!"true".equalsIgnoreCase(PreferencesHolder.preferences.getString(SBGSecurePreferenceConstants.KEY_IS_BANKER_DETAILS_EXISTS, "false"))) {
            //if user has no banker details, then display the contact helpline for the product
            View callHelpLine = contactParent.findViewById(R.id.call_helpline_layout);
            if (callHelpLine != null) {
                // Needs a non-null product name; the public constructor passes an empty string,
                // which never matches, so the default helpline label stays.
                if (familySkillArg.equalsIgnoreCase("Global Currency Card")) {
                    String phoneText = context.getResources().getString(R.string.gcc_product_help_line_dispaly_number);
                    // The helpline layout is looked up again and cast to ViewGroup to reach its
                    // label.
                    TextView buttonText = (TextView) ((ViewGroup) contactParent.findViewById(R.id.call_helpline_layout)).findViewById(R.id.call_to_apply_TV);
                    if (buttonText != null) {
                        buttonText.setText(phoneText);
                    }
                }
                // The helpline row gets the listener only when no banker details exist.
                WebViewUtils.setClickListener(callHelpLine, clickListener);
            }

        } else if (contactParent.findViewById(R.id.mybanker_name_tv) != null) {
            //if user has banker details, then display that info in the contact section.
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // An unset name yields the empty default, which skips the name row below.
            String bankerName = PreferencesHolder.preferences.getString(SBGSecurePreferenceConstants.KEY_MY_BANKER_NAME, "");

            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            bankerEmail = PreferencesHolder.preferences.getString(SBGSecurePreferenceConstants.KEY_MY_BANKER_EMAIL_ID, "");
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            bankerPhone = PreferencesHolder.preferences.getString(SBGSecurePreferenceConstants.KEY_MY_BANKER_PHONE_NO, "");

            //display layouts are chosen based on preferenced info and visibility are set accordingly.
            contactParent.findViewById(R.id.call_helpline_layout).setVisibility(View.GONE);
            contactParent.findViewById(R.id.mybanker_name_layout).setVisibility(View.VISIBLE);

            if (bankerName != null && bankerName.length() > 0) {
                // With a speak_to text of "Speak to" and a name "N", this builds "Speak to N".
                String speakTo = context.getResources().getString(R.string.speak_to) + " " + bankerName;
                View bankerNameText = contactParent.findViewById(R.id.mybanker_name_tv);
                TextView text = (TextView) bankerNameText;
                text.setText(speakTo);
                // The same text doubles as the accessibility description.
                bankerNameText.setContentDescription(speakTo);
                bankerNameText.setVisibility(View.VISIBLE);
                WebViewUtils.setClickListener(bankerNameText, clickListener);
            }

            if (bankerPhone != null && bankerPhone.length() > 0) {
                View callBankerButton = contactParent.findViewById(R.id.call_mybanker_button);
                callBankerButton.setVisibility(View.VISIBLE);
                // String.valueOf turns a null name into "null" instead of throwing.
                callBankerButton.setContentDescription("Call to ".concat(String.valueOf(bankerName)));
                WebViewUtils.setClickListener(callBankerButton, clickListener);
                // The shared contact container is shown when either the call or the email button
                // is shown.
                contactParent.findViewById(R.id.mybanker_contact_layout).setVisibility(View.VISIBLE);
            }

            if (bankerEmail != null && bankerEmail.length() > 0) {
                View emailBankerButton = contactParent.findViewById(R.id.email_mybanker_button);
                emailBankerButton.setVisibility(View.VISIBLE);
                emailBankerButton.setContentDescription("Email to ".concat(String.valueOf(bankerName)));
                WebViewUtils.setClickListener(emailBankerButton, clickListener);
                contactParent.findViewById(R.id.mybanker_contact_layout).setVisibility(View.VISIBLE);
            }

        }

        // info imageview
        View infoImageView = contactParent.findViewById(R.id.info_imageview);
        // The info, live chat and branch views are bound in both branches, whenever the layout
        // contains them.
        if (infoImageView != null) {
            WebViewUtils.setClickListener(infoImageView, clickListener);
        }

        // live chat view
        View liveChatView = contactParent.findViewById(R.id.live_chat_tv);
        if (liveChatView != null) {
            WebViewUtils.setClickListener(liveChatView, clickListener);
        }

        // nearest branch locator
        View visitBranchLayout = contactParent.findViewById(R.id.visit_nearest_branch_layout);
        if (visitBranchLayout != null) {
            WebViewUtils.setClickListener(visitBranchLayout, clickListener);
        }

    }

    /**
     * Contact view bind
     * @param context the view context
     * @param contactParent the parent layout of the contact views
     */
    public ContactViewBinder(BaseAppCompatActivity context, final ViewGroup contactParent) {
        // Delegates with an empty product name, so the product-specific helpline text is never
        // applied.
        this(context, contactParent, "");
    }
}
