/*
 * Lists the pages of the what's-new tour in display order, each pairing an image, a title and a
 * description resource. WhatsNewActivity uses the enum's order and size for its pager fragments,
 * its dot indicator and its last-page check.
 */
package org.qualaro.bank.whatsnew.constant;

import org.bom.bank.R;

/* Перечисление, представляющее страницы "Что нового". */
public enum WhatsNewPage {

    QUICK_BALANCE(R.drawable.whats_new_qb, R.string.easy_access_title,
            R.string.banking_on_the_go_msg, R.string.easy_access_title),

    PROFILE_SETTINGS(R.drawable.whats_new_profile, R.string.its_personal_title,
            R.string.its_personal_msg, R.string.its_personal_title),

    HELP(R.drawable.whats_new_help, R.string.help_when_you_need_title,
            R.string.help_when_you_need_msg, R.string.help_when_you_need_title);

    private final int imageResId;
    private final int titleResId;
    private final int descResId;
    /**
     * Every constant passes its title string again here, so this id equals the title id.
     */
    private final int pageResId;

    WhatsNewPage(int imgResId, int titleResId, int descResId, int pageResId) {
        imageResId = imgResId; this.titleResId = titleResId;
        this.descResId = descResId; this.pageResId = pageResId;
    }

    public final int getImageResId() {
        return imageResId;
    }

    /**
     * Returns the string resource id, not resolved text.
     */
    public final int getTitle() {
        return titleResId;
    }

    public final int getDescription() {
        return descResId;
    }

    public final int getPageResId() {
        return pageResId;
    }
}
