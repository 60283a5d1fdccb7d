package com.talrolio.mobile.bank.history.helper.uni;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlertHistoryResponseList implements Serializable {

	private static final long			serialVersionUID = 1L;

    public static final String NEXT = "next";

    public List<AlertHistoryResponse>	alertHistoryResponsesList;

	@SerializedName("links")
    public Map<String, ReceivedUrl> links          = new HashMap<String, ReceivedUrl>();

    /**
     * Counts entries whose status is "unread" in any letter case. A null list gives 0. Every entry
     * needs a non-null status for equalsIgnoreCase.
     */
    public int getUnreadAlertcount(){
        int unreadCount = 0;

        if(alertHistoryResponsesList != null){
            for (AlertHistoryResponse alertHistoryResponse : alertHistoryResponsesList) {
                if(alertHistoryResponse.status.equalsIgnoreCase("unread")){
                    unreadCount++;
                }

            }
        }
        return unreadCount;
    }
}
