/*
 * Reverse-geocodes a latitude/longitude pair on a background thread. It builds a geocode URL from
 * the first two Doubles, reads the whole HTTP response as text, and then searches the first
 * result's address components for a postal code. The returned list is either empty or holds two
 * strings: the formatted address, then the postal code. Every network or parsing failure yields
 * the empty list.
 */
package com.melronor.MobiPay.helper;

import android.os.AsyncTask;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentLocationApi extends AsyncTask<Double, Void, ArrayList<String>> {

    private static final String TAG = CurrentLocationApi.class.getSimpleName();
    /**
     * The base URL can be replaced through the system property "mobipay.geocode".
     */
    private static final String PLACES_API_BASE = System.getProperty("mobipay.geocode", "https://maps.googleapis.com/maps/api/geocode");
    private static final String OUT_JSON = "/json";

    private static final String API_KEY = "YOUR_API_KEY";


    @Override
    protected ArrayList<String> doInBackground(Double... latlong) {
        StringBuilder jsonResults = new StringBuilder();
        HttpURLConnection conn = null;
        ArrayList<String> location_postalCode = new ArrayList<>();
        try {

            // At least two Doubles must be passed, or indexing throws here. Example: 12.5 and
            // 77.25 give "?latlng=12.5,77.25".
            String latlng = "?latlng=" + latlong[0] + "," + latlong[1];

            URL url = new URL(PLACES_API_BASE + OUT_JSON + latlng + "&sensor=false&key=" + API_KEY);
            conn = (HttpURLConnection) url.openConnection();
            // An HTTP error status makes getInputStream throw IOException, which returns the empty
            // list.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            int read;
            char[] buff = new char[1024];
            // Reads in chunks of up to 1024 chars until read returns -1, using the platform
            // default charset.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }

        } catch (MalformedURLException e) {
            Log.e(TAG, "Error processing Places API URL", e);
            return location_postalCode;
        } catch (IOException e) {
            Log.e(TAG, "Error connecting to Places API", e);
            return location_postalCode;
        } catch (NetworkOnMainThreadException e) {

            // Execution is not returned from here; the empty text then fails JSON parsing and the
            // method ends with the empty list.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonResults.toString());

            JSONArray results = jsonObj.getJSONArray("results");
            // With zero results, nothing is added and the empty list is returned.
            if (results.length() > 0) {
                JSONObject geometry_obj = results.getJSONObject(0).getJSONObject("geometry");

                JSONArray addressComponents = results.getJSONObject(0).getJSONArray("address_components");

                String address;

                // A missing location_type throws JSONException and yields the empty list. Either
                // branch pairs the first result's formatted address with its postal code.
                if (geometry_obj.getString("location_type").equals("ROOFTOP")) {
                    address = results.getJSONObject(0).getString("formatted_address");

                    for (int i = 0; i < addressComponents.length(); i++) {

                        // Example: types ["postal_code","postal_code_prefix"] do not match,
                        // because the whole array text is compared.
                        String componantsTypes = addressComponents.getJSONObject(i).getString("types");
                        String componant_name = addressComponents.getJSONObject(i).getString("long_name");

                        // "types" is a JSON array, so its string form is compared
                        if (componantsTypes.equals("[\"postal_code\"]")) {
                            location_postalCode.add(address);
                            location_postalCode.add(componant_name);
                            // The first matching component wins; any later components are not
                            // examined.
                            return location_postalCode;
                        }
                    }
                } else {

                    address = results.getJSONObject(0).getString("formatted_address");

                    for (int i = 0; i < addressComponents.length(); i++) {
                        String componantsTypes = addressComponents.getJSONObject(i).getString("types");
                        String componant_name = addressComponents.getJSONObject(i).getString("long_name");


                        if (componantsTypes.equals("[\"postal_code\"]")) {
                            location_postalCode.add(address);
                            location_postalCode.add(componant_name);
                            return location_postalCode;
                        }

                    }
                }

            }
        } catch (JSONException e) {
            Log.e(TAG, "Cannot process JSON results", e);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Reached when no component matched or parsing threw.
        return location_postalCode;
    }
}
