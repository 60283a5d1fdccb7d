/*
 * Empty JSON body posted to the geofence feedback endpoint.
 */
package com.talrolio.mobile.card.geofence.beans;

public class GeofenceFeedbackRequest {
	
}
