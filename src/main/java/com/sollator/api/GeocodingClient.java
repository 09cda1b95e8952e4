/*
 * Turns addresses into places and coordinates into addresses by calling a JSON geocoding service
 * over HTTP. Each public method puts its query into a parameter map. createConnection encodes that
 * map into a query string on BASE_URL and opens the connection, fetchJson performs the request and
 * hands the body to parseJson, and the caller then reads the "status" field and, only when it is
 * OK, the "results" array. The public methods share only the static URL and key names, so they can
 * be called in any order. Each returns null for a non-OK status and for any caught IOException or
 * JSONException.
 */
package com.sollator.api;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.sollator.adapter.Waypoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeocodingClient {

    // A setting may point the client at another geocoding service (the backend stand-in does).
    private static String BASE_URL = System.getProperty("sollator.geocoding.url", "https://maps.googleapis.com/maps/api/geocode/json");

    /**
     * Top-level response keys read by all three public methods.
     */
    private static String statusKey = "status";
    private static String resultsKey = "results";

    /**
     * Returns one Waypoint per result, in the order the response lists them, built from
     * formatted_address and geometry.location lat/lng. An OK status with an empty results array
     * gives an empty list, not null.
     */
    public static List<Waypoint> geocodeAddress(String address) {
        HashMap<String, String> params = new HashMap<>();
        params.put("address", address);
        try {
            HttpURLConnection c = createConnection(params);
            JSONObject json = fetchJson(c);
            String status = json.getString(statusKey);
            // The comparison ignores case, so "ok" also passes; every other status value yields
            // null.
            if (status.equalsIgnoreCase("OK")) {
                List<Waypoint> response = new ArrayList<Waypoint>();
                // A single result missing any of these fields throws JSONException, which discards
                // the whole list and ends in the null return below.
                JSONArray results = json.getJSONArray(resultsKey);
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    String formattedAddress  = result.getString("formatted_address");
                    double latitude = result.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                    double longitude = result.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                    LatLng latLng = new LatLng(latitude, longitude);
                    response.add(new Waypoint(formattedAddress, latLng));
                }
                return response;
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Works like geocodeAddress but adds a bounds parameter shaped "swLat,swLng|neLat,neLng"; for
     * example 24.5, 46.5, 24.9, 46.9 gives "24.5,46.5|24.9,46.9", which is sent encoded as
     * 24.5%2C46.5%7C24.9%2C46.9.
     */
    public static List<Waypoint> geocodeAddressInBounds(String address, double southWestLat, double southWestLng, double northEastLat, double northEastLng) {
        HashMap<String, String> params = new HashMap<>();
        params.put("address", address);
        params.put("bounds", String.valueOf(southWestLat) + "," + String.valueOf(southWestLng) + "|" + String.valueOf(northEastLat) + "," + String.valueOf(northEastLng));
        try {
            HttpURLConnection c = createConnection(params);
            JSONObject json = fetchJson(c);
            String status = json.getString(statusKey);
            if (status.equalsIgnoreCase("OK")) {
                List<Waypoint> response = new ArrayList<Waypoint>();
                JSONArray results = json.getJSONArray(resultsKey);
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    String formattedAddress  = result.getString("formatted_address");
                    double latitude = result.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                    double longitude = result.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                    LatLng latLng = new LatLng(latitude, longitude);
                    response.add(new Waypoint(formattedAddress, latLng));
                }
                return response;
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Sends "lat,lng" as latlng and returns only the first result's formatted_address. Null stands
     * for a non-OK status, an OK status with no results, and a caught error alike.
     */
    public static String reverseGeocode(LatLng latLng) {
        HashMap<String, String> params = new HashMap<>();
        params.put("latlng", String.valueOf(latLng.latitude) + "," + String.valueOf(latLng.longitude));
        try {
            HttpURLConnection c = createConnection(params);
            JSONObject json = fetchJson(c);
            String status = json.getString(statusKey);
            if (status.equalsIgnoreCase("OK")) {
                String response = null;
                JSONArray results = json.getJSONArray(resultsKey);
                if (results.length() > 0) {
                    response = results.getJSONObject(0).getString("formatted_address");
                }
                return response;
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Keys are added raw and values URL-encoded as UTF-8, joined with & in HashMap iteration
     * order, which is unspecified. {address=Main St} gives BASE_URL?address=Main+St, and an empty
     * map leaves a trailing "?".
     */
    private static HttpURLConnection createConnection(HashMap<String, String> params) throws UnsupportedEncodingException, MalformedURLException {
        String urlString = BASE_URL + "?";
        String paramString = "";
        for (Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, String> entry = iterator.next();
            // Only the first pair goes in without a leading &.
            if (paramString.equalsIgnoreCase("")) {
                paramString = paramString + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
            } else {
                paramString = paramString + "&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
            }
        }
        URL url = new URL(urlString + paramString);

        HttpURLConnection c = null;
        try {
            // Create connection
            c = (HttpURLConnection) url.openConnection();
            // Waits up to 10 seconds to connect and 60 seconds for each read.
            c.setReadTimeout(60*1000);
            c.setConnectTimeout(10*1000);
            // The parameters travel in the URL; no body is written here even though output is
            // enabled.
            c.setRequestMethod("POST");
            c.setDoInput(true);
            c.setDoOutput(true);

        } catch (IOException e) {
            // c stays null in this case and null is returned.
            Log.e("Geocoder", "Invalid client protocol", e);
        }
        return c;
    }

    private static JSONObject fetchJson(HttpURLConnection connection) throws IOException, JSONException {
        JSONObject json = null;
        try {
            // getInputStream sends the request; an HTTP error status surfaces as an IOException
            // that the public methods catch.
            InputStream stream = connection.getInputStream();
            json = parseJson(stream);
        } catch (IllegalStateException e) {
            // json stays null here and null is returned.
            Log.e("Geocoder", "Invalid client protocol", e);
        }
        return json;
    }

    /**
     * Reads the whole stream as UTF-8 text, then parses it as one JSON object; text that is not an
     * object throws JSONException.
     */
    private static JSONObject parseJson(InputStream stream) throws IOException, JSONException {
        String inputStreamString = null;
        try {
            inputStreamString = IOUtils.toString(stream, "UTF-8");
        } catch (IOException e) {
            // The finally block closes the stream whether or not the read succeeds, and the
            // IOException still reaches the caller.
            throw e;
        } finally {
            IOUtils.closeQuietly(stream);
        }

        return new JSONObject(inputStreamString);
    }
}
