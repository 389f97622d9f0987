/*
 * Builds a branch's banker list, or an error name and message, from a raw attribute map that
 * Jackson passes to the @JsonCreator constructor. The map becomes a tree. When it holds the
 * banker-data entry, that entry's bankers array is read into Banker objects; otherwise the
 * search-error entry supplies errorName and errorMessage. After construction bankers is never
 * null, while the error fields stay null unless the error branch finds them.
 */
package com.dorrifen.banking.location.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DomesticBranchData implements Serializable {

	private List<Banker> bankers;


	private String errorName;

	private String errorMessage;


	@JsonCreator
	public DomesticBranchData(Map<String, Object> attributes){
		// 1) try to get "au.com.dorrifen.web.locator.domain.bankerdetails.BankerData"
		// 2) if 1) is empty, then get "au.com.dorrifen.revite.locator.services.search.dto.SearchError"
		ObjectMapper mapper = new ObjectMapper();
		// valueToTree turns the map into a JsonNode so entries can be navigated with get, which
		// returns null for missing keys.
		JsonNode node = mapper.valueToTree(attributes);

		JsonNode bankerDataNode = node.get("au.com.dorrifen.web.locator.domain.bankerdetails.BankerData");
		if (bankerDataNode != null){
			JsonNode bankersNode;
			try {
				bankersNode = bankerDataNode.get("bankers");
				if (bankersNode != null){
					// This mapper keeps Jackson's default of failing on unknown properties, so a
					// banker object with a field not mapped in Banker makes readValue throw.
					bankers =  mapper.readValue(bankersNode.traverse(), new TypeReference<List<Banker>>() {});
				}
				else{
					bankers = new ArrayList<Banker>();
				}

			} catch (IOException e) {
				// Parsing failures are rethrown unchecked, with the original IOException as the
				// cause.
				throw new RuntimeException(e);
			}

		}else{
			// The banker-data entry is absent here, so the list is still set to empty before any
			// error entry is looked for.
			bankers = new ArrayList<Banker>();

			JsonNode errorNode = node.get("au.com.dorrifen.revite.locator.services.search.dto.SearchError");
			if (errorNode != null){
				JsonNode nameNode = errorNode.get("errorName");
			    JsonNode messageNode = errorNode.get("errorMessage");

			    // textValue returns null for a non-text node, so a numeric or object errorName
			    // also leaves the field null.
			    if (nameNode != null){errorName = nameNode.textValue();}
			    if (messageNode != null){errorMessage = messageNode.textValue();}
			}
		}
	}

	public List<Banker> getBankers(){
		return this.bankers;
	}

	public String getErrorName(){
		return this.errorName;
	}

	public String getErrorMessage(){
		return this.errorMessage;
	}

	/**
	 * Banker details bound by Jackson through the capitalised JSON names declared on each field.
	 */
	public static class Banker implements Serializable { 

		@JsonProperty("FirstName")
	    private String firstName;

		@JsonProperty("LastName")
	    private String lastName;

		@JsonProperty("Mobile")
	    private String mobile;

		@JsonProperty("Iam1")
	    private String iam1;

		@JsonProperty("Iam2")
	    private String iam2;

		@JsonProperty("Iam3")
	    private String iam3;

		@JsonProperty("Qual1")
	    private String qual1;

		@JsonProperty("Qual2")
	    private String qual2;

		@JsonProperty("Qual3")
	    private String qual3;

		@JsonProperty("BranchName")
	    private String branchName;

		@JsonProperty("Address1")
	    private String address1;

		@JsonProperty("BranchPhone")
	    private String branchPhone;

		@JsonProperty("Email")
	    private String email;

		@JsonProperty("LargeImage")
	    private String largeImage;

		private	String bsb;

		private String type;

		public String getBsb() {
			return bsb;
		}

		public void setBsb(String bsb) {
			this.bsb = bsb;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getFirstName() {
			return firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public String getMobile() {
			return mobile;
		}

		public String getIam1() {
			return iam1;
		}

		public String getIam2() {
			return iam2;
		}

		public String getIam3() {
			return iam3;
		}

		public String getQual1() {
			return qual1;
		}

		public String getQual2() {
			return qual2;
		}

		public String getQual3() {
			return qual3;
		}

		public String getAddress1() {
			return address1;
		}

		public String getBranchName() {
			return branchName;
		}

		public String getBranchPhone() {
			return branchPhone;
		}

		public String getEmail() {
			return email;
		}

		public String getLargeImage() {
			return largeImage;
		}

	}
}
