/*
 * Builds lists of locations and clusters from a raw attribute map that Jackson hands to the
 * @JsonCreator constructor. The map's "map" entry is an array of two-element [name, value] arrays,
 * for example [["locations", [...]], ["clusters", [...]]]. Each value is read into the list that
 * matches its name. Either list stays null when its pair is missing, and both do when "map" is
 * absent or empty.
 */
package com.dorrifen.banking.location.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class DomesticClusterArea {
	
	private static final String LOCATIONS_NODE_NAME = "locations";
	private static final String CLUSTERS_NODE_NAME = "clusters";
	
	private List<DomesticLocation> locations;	
	
	private List<Cluster> clusters;	
	
	public List<DomesticLocation> getLocations() {
		return locations;
	}
	
	public List<Cluster> getClusters() {
		return clusters;
	}


	@JsonCreator
	public DomesticClusterArea(Map<String, Object> attributes) {
		ObjectMapper mapper = new ObjectMapper();
		// Unknown fields in location or cluster objects are skipped instead of failing the read.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		
		JsonNode node = mapper.valueToTree(attributes);
		// The cast throws ClassCastException if "map" is present but not a JSON array.
		ArrayNode mapNode = (ArrayNode)node.get("map");
		
		if(mapNode!=null && mapNode.size() > 0) {
			try {
				for(int i=0, n=mapNode.size();i<n;i++){
					ArrayNode nameValuePairNode = (ArrayNode)mapNode.get(i);
					String name = nameValuePairNode.get(0).textValue();
					JsonNode value = nameValuePairNode.get(1);
					// Names other than locations and clusters are ignored, and a repeated name
					// overwrites the list read earlier.
					if(LOCATIONS_NODE_NAME.equals(name)){
						locations = mapper.readValue(value.traverse(), new TypeReference<List<DomesticLocation>>() { });
					}
					else if(CLUSTERS_NODE_NAME.equals(name)){
						clusters = mapper.readValue(value.traverse(), new TypeReference<List<Cluster>>() { });
					}			   
					   
				   }
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
		}


	}

    /**
     * Plain bean that Jackson fills through its setters.
     */
    public static class Cluster  {
		
		private String clusterId;
		
		private int clusterSize;
		
		private double latitude;
		
		private double longitude;
		
		private int maxZoomLevel;
		
		private int minZoomLevel;
		
		public String getClusterId() {
			return clusterId;
		}
		public void setClusterId(String clusterId) {
			this.clusterId = clusterId;
		}
		public int getClusterSize() {
			return clusterSize;
		}
		public void setClusterSize(int clusterSize) {
			this.clusterSize = clusterSize;
		}
		public double getLatitude() {
			return latitude;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public double getLongitude() {
			return longitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
		public int getMaxZoomLevel() {
			return maxZoomLevel;
		}
		public void setMaxZoomLevel(int maxZoomLevel) {
			this.maxZoomLevel = maxZoomLevel;
		}
		public int getMinZoomLevel() {
			return minZoomLevel;
		}
		public void setMinZoomLevel(int minZoomLevel) {
			this.minZoomLevel = minZoomLevel;
		}
		
		
	
	}
}
