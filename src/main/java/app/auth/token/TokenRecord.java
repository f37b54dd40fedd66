package app.auth.token;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token stored together with the app version and the timestamp it was stored with.
 *
 * <p>The encoded form is a JSON object; a plain token string without that information is accepted
 * as well.
 */
public final class TokenRecord {

  public final String token;
  public final String appVersion;
  public final long timestamp;

  /**
   * Seven days, 7 × 86,400,000 = 604,800,000 ms.
   */
  public static final long EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(7);

  public TokenRecord(String token, String appVersion, long timestamp) {
    this.token = token;
    this.appVersion = appVersion;
    this.timestamp = timestamp;
  }

  /**
   * Parse token record. {@code tokenString} can either be JSON or just a plain token string.
   */
  public static TokenRecord parse(String tokenString) {
    // Null and "" both yield null, so a missing value and an empty one look the same to callers.
    if (TextUtils.isEmpty(tokenString)) {
      return null;
    }
    // Only a leading "{" selects JSON, and all three keys are then required. A missing key or
    // malformed text is logged and returns null; it does not fall back to a plain token.
    if (tokenString.startsWith("{")) {
      try {
        JSONObject json = new JSONObject(tokenString);
        return new TokenRecord(
            json.getString("token"), json.getString("appVersion"), json.getLong("timestamp"));
      } catch (JSONException e) {
        Log.w("FirebaseInstanceId", "Failed to parse token: " + e);
        return null;
      }
    }
    // Plain token without version and timestamp
    return new TokenRecord(tokenString, null, 0);
  }

  public static String getToken(TokenRecord tokenRecord) {
    // Null-safe, so a failed parse can be passed straight in.
    return tokenRecord == null ? null : tokenRecord.token;
  }

  /**
   * Returns null when encoding fails, so the result must be checked before it is stored.
   */
  public static String serialize(String token, String appVersion, long timestamp) {
    try {
      JSONObject json = new JSONObject();
      json.put("token", token);
      json.put("appVersion", appVersion);
      json.put("timestamp", timestamp);
      return json.toString();
    } catch (JSONException e) {
      Log.w("FirebaseInstanceId", "Failed to encode token: " + e);
    }
    return null;
  }
}
