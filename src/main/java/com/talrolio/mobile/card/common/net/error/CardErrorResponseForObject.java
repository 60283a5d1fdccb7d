package com.talrolio.mobile.card.common.net.error;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * The CardErrorResponse for an object response
 */
@JsonAdapter(CardErrorResponseForObject.Deserializer.class)
public class CardErrorResponseForObject extends CardErrorResponse {

    private static final long serialVersionUID = -5947370324831945600L;

    /**
     * Hides the inherited list field; through a CardErrorResponse reference, data still means the
     * list.
     */
    public Data data;

    /**
     * Reads "data" as one object into this class's field. Gson's own reading of the class would
     * refuse it, as both fields take the JSON name "data".
     */
    static class Deserializer implements JsonDeserializer<CardErrorResponseForObject> {

        @Override
        public CardErrorResponseForObject deserialize(final JsonElement json, final Type typeOfT,
                final JsonDeserializationContext context) {
            final JsonObject body = json.getAsJsonObject();
            final CardErrorResponseForObject response = new CardErrorResponseForObject();
            response.data = context.deserialize(body.get("data"), Data.class);
            response.message = context.deserialize(body.get("message"), String.class);
            response.status = context.deserialize(body.get("status"), String.class);
            return response;
        }
    }
}
