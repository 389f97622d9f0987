package com.dorrifen.banking.android.chat.base.domain;

import java.io.Serializable;

/**
 * This interface represents Chat token request
 */
public interface ChatTokenRequest extends Serializable {
}
