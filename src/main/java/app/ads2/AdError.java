/*
 * Holds an ad error's code, message, domain and an optional cause error, and turns it into an
 * AdErrorParcel or into JSON. toJson recurses through the whole cause chain. toResponseError
 * copies only the direct cause, and that cause parcel gets no cause of its own. toString
 * pretty-prints the JSON with two-space indentation and returns a fixed message if building the
 * JSON throws.
 */
package app.ads2;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.AdErrorParcel;

import org.json.JSONException;
import org.json.JSONObject;

public class AdError
{
	private final String domain;
	
  private final int code;
  private final String message;
  private final AdError cause;
  
  public AdError(int code, @RecentlyNonNull String message, @RecentlyNonNull String domain)
  {
      // Delegates with a null cause, so toJson writes the string "null" under Cause and
      // toResponseError passes no cause parcel.
      this(code,message,domain, null);
  }
  
  public AdError(int code, @RecentlyNonNull String message, @RecentlyNonNull String domain, AdError cause)
  {
    this.code = code;
    this.message = message;
    this.domain = domain;
    this.cause = cause;
  }
  
  public int getCode()
  {
    return this.code;
  }
  
  public String getDomain()
  {
    return this.domain;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public final AdErrorParcel toResponseError()
  {
    // Any deeper cause chain is dropped here, because the cause parcel is given null as its own
    // cause.
    AdError cause = this.cause;
    AdErrorParcel causeError;
    if (cause == null) {
      causeError = null;
    } else {
      causeError = new AdErrorParcel(cause.code, cause.message, cause.domain, null, null);
    }
    return new AdErrorParcel(this.code, this.message, this.domain, causeError, null);
  }
  
  @RecentlyNonNull
  public JSONObject toJson() throws JSONException
  {
    JSONObject json = new JSONObject();
    json.put("Code", this.code);
    json.put("Message", this.message);
    json.put("Domain", this.domain);
    json.put("Cause", this.cause == null ? "null" : this.cause.toJson());
    return json;
  }
  
  @RecentlyNonNull
  public String toString()
  {
    try
    {
      return toJson().toString(2);
    }
    catch (JSONException e) {
    	
    }
    return "Error forming toString output.";
  }
}
