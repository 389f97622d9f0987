/*
 * Serializable base for model classes whose toString delegates to DataFormatter.format, passing
 * the instance itself.
 */
package com.dorrifen.banking.emvnfccard.model;

import java.io.Serializable;

import app.core.DataFormatter;

public abstract class AbstractData  implements Serializable {

	private static final long serialVersionUID = -456811026151402726L;

	@Override
	public String toString() {
		return DataFormatter.format(this);
	}

}
