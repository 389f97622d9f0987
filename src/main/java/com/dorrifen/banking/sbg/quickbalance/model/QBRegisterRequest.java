/*
 * Register request carrying a quick-pay permission flag and the per-account settings list; unlike
 * the other requests, its post body is JSON.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import app.core.QBUtil;

@JsonDeserialize(builder = QBRegisterRequest.Builder.class)
public class QBRegisterRequest extends QBRequest
{
	public boolean isAllowQuickPay()
	{
		return allowQuickPay;
	}

	public List<QBAccountSettings> getAccountList()
	{
		return accountList;
	}

	@Override
	public String getPostBody()
	{
		// Replaces the form encoding of QBRequest entirely, so getAdditionalBody plays no part
		// here; the body is whatever QBUtil.toJson produces for this object.
		return QBUtil.toJson(this);
	}

	private boolean allowQuickPay;
	private List<QBAccountSettings> accountList;

	public QBRegisterRequest(Builder builder)
	{
		super(builder);
		allowQuickPay = builder.allowQuickPay;
		// The builder's list is stored by reference, so later changes to that list show up in this
		// request.
		accountList = builder.accountList;
	}

	@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
	public static class Builder extends QBRequest.Builder<Builder>
	{
		private boolean allowQuickPay;
		private List<QBAccountSettings> accountList;

		public Builder allowQuickPay(boolean allowQuickPay)
		{
			this.allowQuickPay = allowQuickPay;
			return this;
		}

		public Builder accountList(List<QBAccountSettings> accountList)
		{
			this.accountList = accountList;
			return this;
		}

		@Override
		public QBRegisterRequest build()
		{
			return new QBRegisterRequest(this);
		}
	}
}
