/*
 * Collects numeric operation results in a two-level map, from place id to operation id to value.
 * The inner map is created on the first report for a place. Reporting the same place and operation
 * again replaces the earlier value.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Operation results by place ID.
 */
public class PlaceOperationResults {

	private Map<String, Map<String, Double>> placeIdToOperationsResults = new HashMap<>();

	public void reportOperationResult(String placeId, String operationId, Double value) {
		Map<String, Double> operationsResults = placeIdToOperationsResults.get(placeId);
		if (operationsResults == null) {
			operationsResults = new HashMap<>();
			placeIdToOperationsResults.put(placeId, operationsResults);
		}
		operationsResults.put(operationId, value);
	}

	public Map<String, Double> getPlaceOperationsResults(String placeId) {
		// Returns the live inner map, or null for a place never reported. Changes to the returned
		// map change this object.
		return placeIdToOperationsResults.get(placeId);
	}

	public List<String> getPlaceIds() {
		// Copies the keys into a new list, so callers can change it without touching the map. The
		// order follows HashMap iteration and is not fixed.
		return new LinkedList<>(placeIdToOperationsResults.keySet());
	}

	@Override
	public String toString() {
		return "PlaceOperationsResult{" +
				"placeIdToOperationsResults=" + placeIdToOperationsResults +
				'}';
	}

}
