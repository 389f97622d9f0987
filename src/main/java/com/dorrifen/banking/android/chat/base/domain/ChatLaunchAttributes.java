package com.dorrifen.banking.android.chat.base.domain;

import java.io.Serializable;

/**
 * This interface represents Chat launch attributes
 */
public interface ChatLaunchAttributes extends Serializable {
}
