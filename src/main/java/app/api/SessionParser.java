/*
 * Reads the session_id field from a JSON object string. Returns an empty string when the field is
 * absent, and null, after printing the error, when the text is not a JSON object.
 */
package app.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionParser {

	public static String parseSessionId(String json) {
		String value = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			value = jsonObject.optString("session_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

}
