/*
 * Builds the biometric confirmation screen by joining four string resources into one body
 * TextView. One part is made bold and coloured, and a substring of another becomes a tappable
 * terms-and-conditions link. The positive button sets the credential type, first deregistering the
 * current credentials when the launch request carries a quick logon settings item. The negative
 * button returns a failure message to settings or goes back to BiometricLogonSetupFragment.
 * onResume runs after onCreateView and sets how taps on the body text are handled, depending on
 * whether the tracker treats the host as trackable.
 */
package org.qualaro.bank.logon.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrifen.banking.android.commons.util.Span;
import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.CredentialType;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.AppLinks;
import app.core.BackgroundExecutors;
import app.core.BaseAppCompatActivity;
import app.core.BaseFragment2;
import app.core.CredentialView;
import app.core.DebouncedClickListener2;
import app.core.EnvironmentUrls;
import app.core.FingerprintPolicy;
import androidx.fragment.app.FragmentActivity;
import app.core.LogonPolicy;
import app.core.QuickLogonUtil;
import app.core.SimpleQuickLogonListener;
import app.core.Tracker;
import app.core.TrackerHolder;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.logon.constant.ChangeLogonOption;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.utils.AppInternalLinkage;
import org.cyranor.splunkreporter.SimplifiedLogoffReason;

/**
 * Asks the user to confirm biometric logon and links to the terms and conditions.
 */
public class BiometricConfirmFragment extends BaseFragment2 {

    /**
     * Filled in onAttach only when the host implements CredentialView; the positive-button
     * handlers call it without a null check.
     */
    protected CredentialView callbacks;
    /**
     * Set in onCreateView and read in onResume; it stays null when onCreateView returned early,
     * and onResume then does nothing.
     */
    private TextView bodyTextView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CredentialView) {
            callbacks = (CredentialView) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bodyTextView != null) {
            FragmentActivity hostActivity = getActivity();

            // The tracker is a shared static, looked up from the registry on first use and reused
            // afterwards.
            if (TrackerHolder.trackerInstance == null) {
                TrackerHolder.trackerInstance = CommonsRegistry.INSTANCE.lookup(Tracker.class);
            }

            // When the host is not trackable, the whole-view listener is removed and
            // LinkMovementMethod is installed, so taps reach the ClickableSpan over the terms
            // text. Otherwise a tap anywhere on the body opens the terms page.
            if (!TrackerHolder.trackerInstance.isTrackable(hostActivity)) {
                WebViewUtils.setOnClickListener(bodyTextView, (android.view.View.OnClickListener) null);
                this.bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                WebViewUtils.setOnClickListener(bodyTextView, new DebouncedClickListener2() {
                    @Override
                    public final void onDebouncedClick(View v) {
                        EnvironmentUrls.UrlResolver urlResolver = EnvironmentUrls.urlResolver;
                        // Resolves the terms URL for the current environment by key, builds the
                        // web page URL and appends the margin_top parameter; the ClickableSpan
                        // below opens the same address.
                        String resolvedUrl = EnvironmentUrls.UrlResolver.resolveUrl("kTermsAndConditionsURL");
                        AppInternalLinkage.openLink(getActivity(), AppLinks.buildWebPageUrl(resolvedUrl, null)
                                .append("&margin_top=true")
                                .toString());
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_biometric_setup_confirmation, container, false);
        if (view == null) {
            return view;
        }

        FragmentActivity hostActivity = getActivity();
        // Without an activity, neither the biometric kind nor the colours can be looked up, so the
        // bare layout is returned with no text or listeners.
        if (hostActivity == null) {
            return view;
        }

        boolean isFace = FingerprintPolicy.isFaceBiometric(hostActivity);
        this.bodyTextView = view.findViewById(R.id.confirmation_body_txt);
        TextView faceIdBodyTextView = this.bodyTextView;
        if (faceIdBodyTextView != null) {
            // Parts are joined in order: opening sentence, styled second sentence, terms sentence
            // with its link, and the closing sentence.
            CharSequence[] bodyParts = new CharSequence[4];
            bodyParts[0] = getString(isFace ? R.string.face_unlock_confirmation_txt_1 : R.string.fingerprint_confirmation_txt_1);
            String fingerprintTxt2 = getString(isFace ? R.string.face_unlock_confirmation_txt_2 : R.string.fingerprint_confirmation_txt_2);
            String fingerprintTxt5 = getString(R.string.fingerprint_confirmation_txt_5);
            int screenColor = BackgroundExecutors.getColor(getActivity(), R.color.gel_text);

            // Style descriptions, not Android spans; a fresh CharacterStyle is created for each
            // match, because setting the same span object again would move it rather than add a
            // second range.
            ArrayList<Span> spans = new ArrayList<>();
            Span.Builder boldBuilder = new Span.Builder();
            boldBuilder.type = Span.SpanType.BOLD;
            spans.add(new Span(boldBuilder));
            Span.Builder colorBuilder = new Span.Builder();
            colorBuilder.type = Span.SpanType.FOREGROUND_COLOR;
            colorBuilder.value = screenColor;
            spans.add(new Span(colorBuilder));

            SpannableStringBuilder spannedText = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(fingerprintTxt2)) {
                spannedText.append(fingerprintTxt2);

                // The text is searched for itself, so the match starts at 0 and covers the whole
                // string. For a 30-character text the styles cover 0 to 30, and the next search
                // from 31 finds nothing, so the loop runs once.
                if (!TextUtils.isEmpty(fingerprintTxt2) && fingerprintTxt2.contains(fingerprintTxt2)) {
                    int placeholderStartIndex = fingerprintTxt2.indexOf(fingerprintTxt2);

                    int placeholderLength = fingerprintTxt2.length();

                    while (placeholderStartIndex >= 0) {
                        int placeholderEndIndex = placeholderStartIndex + placeholderLength;
                        Iterator<Span> spanIterator = spans.iterator();

                        while (spanIterator.hasNext()) {
                            Span span = spanIterator.next();
                            CharacterStyle characterStyle = null;
                            if (span.type != null) {
                                switch (span.type) {
                                    case BOLD:
                                        characterStyle = new StyleSpan(Typeface.BOLD);
                                        break;
                                    case FOREGROUND_COLOR:
                                        characterStyle = new ForegroundColorSpan(span.value);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (characterStyle != null) {
                                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
                                // either edge does not take on the style.
                                spannedText.setSpan(characterStyle, placeholderStartIndex, placeholderEndIndex, 33);
                            }
                        }
                        placeholderStartIndex = fingerprintTxt2.indexOf(fingerprintTxt2, placeholderEndIndex + 1);
                    }
                }
            }
            bodyParts[1] = spannedText;
            String fingerprintTxt3 = getString(R.string.fingerprint_confirmation_txt_3);
            String fingerprintTxt4 = getString(R.string.fingerprint_confirmation_txt_4);
            // updateDrawState does not call super, so the link gets neither the default underline
            // nor the default link colour; its colour comes from the separate ForegroundColorSpan
            // below.
            ClickableSpan termsClickableSpan = new ClickableSpan() {
                @Override
                public final void onClick(View view) {
                    EnvironmentUrls.UrlResolver urlResolver = EnvironmentUrls.urlResolver;
                    String resolvedUrl = EnvironmentUrls.UrlResolver.resolveUrl("kTermsAndConditionsURL");
                    AppInternalLinkage.openLink(getActivity(), AppLinks.buildWebPageUrl(resolvedUrl, null)
                            .append("&margin_top=true")
                            .toString());
                }

                @Override
                public final void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };
            SpannableStringBuilder termsText = new SpannableStringBuilder();
            termsText.append(fingerprintTxt3);

            // The link is added only when the link text occurs inside the terms sentence. For
            // example, if it starts at index 9 and is 20 characters long, both spans cover 9 to
            // 29.
            if (fingerprintTxt3.contains(fingerprintTxt4)) {
                int desc3LinkIndex = fingerprintTxt3.indexOf(fingerprintTxt4);
                int termsAndCondition = fingerprintTxt4.length() + desc3LinkIndex;
                // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
                termsText.setSpan(termsClickableSpan, desc3LinkIndex, termsAndCondition, 18);
                termsText.setSpan(new ForegroundColorSpan(BackgroundExecutors.getColor(getActivity(), R.color.nr_positive_btn_color)), desc3LinkIndex, termsAndCondition, 33);
            }
            bodyParts[2] = termsText;
            bodyParts[3] = fingerprintTxt5;
            // TextUtils.concat keeps the spans of each part in the combined text.
            faceIdBodyTextView.setText(TextUtils.concat(bodyParts));
        }

        if (isFace) {
            String title = getString(R.string.simp_terms_face_unlock_title);
            // Italicises the first "your", and 4 is its length. The title resource must contain
            // the word, because otherwise start is -1 and setSpan throws.
            int start = title.indexOf("your");
            int end = start + 4;
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            TextView titleTextView = view.findViewById(R.id.title_tv);
            titleTextView.setText(spannableString);
        } else {
            TextView titleTextView = view.findViewById(R.id.title_tv);
            titleTextView.setText(R.string.fingerprint_security_confirmation_question);
        }

        Button negativeButton = view.findViewById(R.id.negative_btn);
        if (negativeButton != null) {
            WebViewUtils.setOnClickListener(negativeButton, new DebouncedClickListener2() {
                @Override
                public final void onDebouncedClick(View v) {
                    // The cast requires the host activity to be a BaseAppCompatActivity.
                    BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) getActivity();
                    // The request data travels in the intent that launched the host activity.
                    LogonRequestData requestData = LogonPolicy.getRequestData(baseActivity.getIntent());

                    // When launched with logon settings, an unsuccessful-setup message for the
                    // face or fingerprint kind goes back as the settings result. Otherwise the
                    // user returns to the setup screen.
                    if (QuickLogonUtil.hasLogonSettings(requestData)) {
                        int messageId = FingerprintPolicy.isFaceBiometric(baseActivity) ? R.string.ql_face_unlock_setup_unsuccessful_message : R.string.ql_fingerprint_setup_unsuccessful_message;
                        QuickLogonUtil.returnSettingsResult(baseActivity, requestData.getQuickLogonSettingsItem(), getString(messageId), null, 0);
                    } else {
                        if (callbacks != null) {
                            callbacks.navigateTo(BiometricLogonSetupFragment.class);
                        }
                    }
                }
            });
        }


        Button positiveButton = view.findViewById(R.id.positive_btn);
        if (positiveButton != null) {
            WebViewUtils.setOnClickListener(positiveButton, new DebouncedClickListener2() {
                @Override
                public final void onDebouncedClick(View v) {

                    BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) getActivity();
                    // The intent is null when the fragment has no activity; the returned request
                    // data is dereferenced directly below.
                    Intent intent = baseActivity != null ? baseActivity.getIntent() : null;
                    LogonRequestData logonRequestData = LogonPolicy.getRequestData(intent);
                    CredentialType credentialType;

                    // With a settings item, onBiometricSuccess runs before the existing
                    // credentials are deregistered. Both outcomes end with FINGERPRINT_PIN, and
                    // the error path first resets the credentials with DEFAULT and the
                    // DEREGISTER_REGISTER reason.
                    if (logonRequestData.getQuickLogonSettingsItem() != null) {
                        onBiometricSuccess();
                        LogonPolicy.deregisterCredentials(new SimpleQuickLogonListener() {

                            @Override
                            public final void onDeregister() {
                                callbacks.setCredentialType(CredentialType.FINGERPRINT_PIN);
                            }

                            @Override
                            public final void onError(SBGError error) {
                                LogonPolicy.resetCredentials(ChangeLogonOption.DEFAULT, SimplifiedLogoffReason.DEREGISTER_REGISTER);

                                callbacks.setCredentialType(CredentialType.FINGERPRINT_PIN);
                            }
                        });
                    } else {

                        // Without a settings item, the credential type pairs fingerprint with PIN,
                        // or with password when the user logs on with an internet password.
                        credentialType = CredentialType.FINGERPRINT_PIN;
                        if (LogonPolicy.isInternetPasswordLogon(getContext())) {
                            credentialType = CredentialType.FINGERPRINT_PASSWORD;
                        }

                        callbacks.setCredentialType(credentialType);
                    }

                }
            });
        }
        return view;
    }
}
