/*
 * Wraps an AdapterResponseInfoParcel and converts the parcel's ad error, if it has one, to an
 * AdError once, at construction. fromResponse is the only way to build an instance and returns
 * null for a null parcel. toJson writes the adapter class name, the latency, a copy of the
 * credentials entries and the error JSON. toString pretty-prints that JSON and falls back to a
 * fixed message if building it throws.
 */
package app.ads2;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.AdErrorParcel;
import com.google.android.gms.internal.ads.AdapterResponseInfoParcel;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseErrorInfo
{
  private final AdapterResponseInfoParcel response;
  private final AdError adError;
  
  private ResponseErrorInfo(AdapterResponseInfoParcel response)
  {
    this.response = response;
    AdErrorParcel error = response.adError;
	  
    if (error == null) {
      this.adError = null;
    } else {
      // Converted once here, so each later toJson call reuses this AdError.
      this.adError = error.toAdError();
    }	  
  }
  
  public static ResponseErrorInfo fromResponse(AdapterResponseInfoParcel response)
  {
    if (response != null) {
      return new ResponseErrorInfo(response);
    }
    return null;
  }
  
  @RecentlyNonNull
  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject json = new JSONObject();
    json.put("Adapter", this.response.adapterClassName);
    json.put("Latency", this.response.latencyMillis);
    
    JSONObject credentials = new JSONObject();
    // Every entry of response.credentials is copied into a fresh object under "Credentials".
    for (String str : this.response.credentials.keySet()) {
      credentials.put(str, this.response.credentials.get(str));
    }
    json.put("Credentials", credentials);
    // A missing error is written as the string "null", the same way AdError.toJson writes a
    // missing Cause.
    json.put("Ad Error", this.adError == null ? "null" : adError.toJson());
    
    return json;
  }
  
  @RecentlyNonNull
  public final String toString()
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
