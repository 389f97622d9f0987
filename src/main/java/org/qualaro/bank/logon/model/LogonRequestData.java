/*
 * Holds the parameters for one logon request and is built only through the nested Builder, because
 * the constructor is private. The Builder wraps a single instance and writes straight into its
 * fields. build hands back that same instance, so setters called after build, or through a Builder
 * created from an existing object, change that object in place. The fields start with a logon
 * button text resource and MOBILE_BANKING as defaults, and everything else is null or false until
 * it is set. The deep link is kept as a plain string and parsed only when it is read.
 */
package org.qualaro.bank.logon.model;

import android.net.Uri;

import com.dorrifen.banking.session.stg.constant.ActionType;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.io.Serializable;
import java.util.Map;

import org.bom.bank.R;
import org.qualaro.bank.logon.constant.LogonStep;

public class LogonRequestData implements Serializable {
    private String authType;
    private LogonStep logonStep;
    /**
     * Default button label resource, kept unless logonBtnTextRes is called. It is stored
     * separately from logonBtnText, which can hold a literal label.
     */
    private int logonBtnTextRes = R.string.logon;
    private String logonBtnText;
    /**
     * Written by both appAction and actionType, so whichever Builder call comes last wins.
     */
    private String appAction;
    private String application;
    private LogonType logonType = LogonType.MOBILE_BANKING;
    private boolean isOnBoardingFlow;
    private boolean isAppendClearTop;
    private QuickLogonSettingsItem quickLogonSettingsItem;
    private String quickBalanceToken;
    private Map<String, String> additionalParams;
    private String deepLinkUri;

    private LogonRequestData() {
    }

    public int getLogonBtnTextRes() {
        return logonBtnTextRes;
    }

    public String getLogonBtnText() {
        return logonBtnText;
    }

    public String getAppAction() {
        return appAction;
    }

    public boolean isOnBoardingFlow() {
        return isOnBoardingFlow;
    }

    public boolean isAppendClearTop() {
        return isAppendClearTop;
    }

    public LogonType getLogonType() {
        return logonType;
    }

    public String getApplication() {
        return application;
    }

    public String getAuthType() {
        return authType;
    }

    public LogonStep getLogonStep() {
        return logonStep;
    }

    public QuickLogonSettingsItem getQuickLogonSettingsItem() {
        return quickLogonSettingsItem;
    }

    public String getQuickBalanceToken() {
        return quickBalanceToken;
    }

    public Map<String, String> getAdditionalParams() {
        return additionalParams;
    }

    /**
     * Null or empty gives null. Otherwise a new Uri is parsed on each call, and no check is made
     * that the string is well formed.
     */
    public Uri getDeepLinkUri() {
        return (deepLinkUri == null || deepLinkUri.isEmpty()) ? null : Uri.parse(deepLinkUri);
    }

    /**
     * safe method to handle null object.
     * @return boolean of hasParams
     */
    public boolean hasParams() {
        // False for a null map and for an empty one.
        return getAdditionalParams() == null ? false : getAdditionalParams().size() > 0;
    }


    public static class Builder {

        /**
         * The one object every setter writes to and build returns. It is never copied.
         */
        private LogonRequestData logonRequestData;

        public Builder() {
            this.logonRequestData = new LogonRequestData();
        }

        public Builder(final LogonRequestData logonRequestData) {
            // A null argument gives a fresh default instance. Otherwise the given object is edited
            // in place.
            this.logonRequestData = logonRequestData == null ? new LogonRequestData() : logonRequestData;
        }

        public Builder logonBtnTextRes(final int logonBtnTextRes) {
            this.logonRequestData.logonBtnTextRes = logonBtnTextRes;
            return this;
        }

        public Builder logonBtnText(final String logonBtnText) {
            this.logonRequestData.logonBtnText = logonBtnText;
            return this;
        }

        public Builder appAction(final String appAction) {
            this.logonRequestData.appAction = appAction;
            return this;
        }

        public Builder actionType(final ActionType actionType) {
            // A null ActionType clears appAction instead of leaving the earlier value.
            this.logonRequestData.appAction = actionType != null ? actionType.getAppAction() : null;
            return this;
        }

        public Builder isOnBoardingFlow(final boolean isOnBoardingFlow) {
            this.logonRequestData.isOnBoardingFlow = isOnBoardingFlow;
            return this;
        }

        public Builder isAppendClearTop(final boolean isAppendClearTop) {
            this.logonRequestData.isAppendClearTop = isAppendClearTop;
            return this;
        }

        public Builder logonType(final LogonType logonType) {
            // Accepts null, which replaces the MOBILE_BANKING default.
            this.logonRequestData.logonType = logonType;
            return this;
        }

        public Builder application(final String application) {
            this.logonRequestData.application = application;
            return this;
        }

        public Builder authType(final String authType) {
            this.logonRequestData.authType = authType;
            return this;
        }

        public Builder logonStep(final LogonStep logonStep) {
            this.logonRequestData.logonStep = logonStep;
            return this;
        }

        public Builder quickLogonSettingsItem(final QuickLogonSettingsItem quickLogonSettingsItem) {
            this.logonRequestData.quickLogonSettingsItem = quickLogonSettingsItem;
            return this;
        }

        public Builder additionalParams(final Map<String, String> additionalParams) {
            // Stores the caller's map reference, so later changes to that map show through
            // getAdditionalParams and hasParams.
            this.logonRequestData.additionalParams = additionalParams;
            return this;
        }

        public Builder quickBalanceToken(final String quickBalanceToken) {
            this.logonRequestData.quickBalanceToken = quickBalanceToken;
            return this;
        }

        public Builder deepLinkUri(final String deepLinkUri) {
            this.logonRequestData.deepLinkUri = deepLinkUri;
            return this;
        }

        public LogonRequestData build() {
            // Returns the wrapped instance itself, so calling build twice yields the same object.
            return logonRequestData;
        }
    }
}
