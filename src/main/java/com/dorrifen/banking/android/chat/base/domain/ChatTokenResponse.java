package com.dorrifen.banking.android.chat.base.domain;

import java.io.Serializable;

/**
 * This interface represents Chat token response
 */
public interface ChatTokenResponse extends Serializable {
}
