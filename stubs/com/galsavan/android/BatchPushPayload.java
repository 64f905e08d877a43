// Stands in for the inbox SDK's push payload (its own code, not served): the JSON of a push,
// parsed when built; a missing or malformed payload throws ParsingException.
package com.galsavan.android;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchPushPayload {
    private final JSONObject payload;

    public BatchPushPayload(String json) throws ParsingException {
        if (json == null) {
            throw new ParsingException("No push payload", null);
        }
        try {
            payload = new JSONObject(json);
        } catch (JSONException e) {
            throw new ParsingException("Malformed push payload", e);
        }
    }

    public static class ParsingException extends Exception {
        public ParsingException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
