package com.dorrifen.banking.android.chat.base.domain;

import java.io.Serializable;

/**
 * This interface represents Chat status report request
 */
public interface ChatStatusReportRequest extends Serializable {
}
