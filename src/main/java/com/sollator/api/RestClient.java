package com.sollator.api;

import android.content.Context;
import android.provider.CallLog;
import android.util.Base64;

import com.sollator.geocode.PreferenceStore;
import com.sollator.model.AdminLimits;
import com.sollator.model.Attachment;
import com.sollator.model.CallType;
import com.sollator.model.Event;
import com.sollator.model.LocationFix;
import com.sollator.model.Note;
import com.sollator.model.Place;
import com.sollator.model.Profile;
import com.sollator.model.Report;
import com.sollator.model.RequestModel;
import com.sollator.model.Snapshot;
import com.sollator.model.UseSession;
import com.sollator.model.Visit;
import com.zain.tammini.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static client of the app's own backend, whose address is the string resource api_base_url. Each
 * call opens a new connection, sends the stored access token as a bearer token and reads the whole
 * JSON reply. Every failure is a ServiceException: a refusal that names a code carries it as the
 * sub-code, no connection is CONNECTIVITY_ERROR and an unreadable reply INVALID_RESPONSE.
 */
public final class RestClient {

    /** Device-configuration key of the child's location tracking. */
    public static final String LOCATION_MODE_NAME = "location_mode";
    /** Configuration value meaning "disabled"; the same text as DeviceConfigKeys.DISABLED_NAME. */
    public static final String DISABLED_NAME = "disabled";

    /** Sub-code of a sign-in with a username the server does not know. */
    private static final int USER_NOT_FOUND_CODE = 700;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** Returns the access token of the account; an unknown username is USER_NOT_FOUND. */
    public static String login(Context context, String username, String password) throws ServiceException {
        try {
            return one(context, "POST", "login", body("username", username, "password", password), TOKEN);
        } catch (ServiceException e) {
            if (e.getSubCode() == USER_NOT_FOUND_CODE) {
                throw new ServiceException(ErrorCode.USER_NOT_FOUND);
            }
            throw e;
        }
    }

    /** Creates the account, its username being the email, and returns its access token. */
    public static String createAccount(Context context, String email, String password, String displayName, byte[] photo) throws ServiceException {
        return one(context, "POST", "accounts", body("email", email, "password", password, "displayName", displayName, "photo", base64(photo)), TOKEN);
    }

    public static Event getAdmin(Context context) throws ServiceException {
        return one(context, "GET", "admin", null, ADMIN);
    }

    /**
     * A null argument leaves its field unchanged. The server asks for the current password when the
     * username, email or password change.
     */
    public static Event updateAdmin(Context context, long adminId, String name, String username, String email, String newPassword, String currentPassword, byte[] photo) throws ServiceException {
        return one(context, "PATCH", "admins/" + adminId, body("name", name, "username", username, "email", email,
                "password", newPassword, "currentPassword", currentPassword, "photo", base64(photo)), ADMIN);
    }

    public static Attachment createMember(Context context, String name, byte[] photo) throws ServiceException {
        return one(context, "POST", "members", body("name", name, "photo", base64(photo)), MEMBER);
    }

    public static List<Attachment> getMembers(Context context) throws ServiceException {
        return all(context, "members", MEMBER);
    }

    /** A null argument leaves its field unchanged. */
    public static Attachment updateMember(Context context, long memberId, String name, byte[] photo) throws ServiceException {
        return one(context, "PATCH", "members/" + memberId, body("name", name, "photo", base64(photo)), MEMBER);
    }

    /**
     * Links this phone to the account: a null member makes it the parent's own phone. Without a
     * plan the server answers sub-code 714, past the plan's device count 717.
     */
    public static Report registerDevice(Context context, String identifier, String name, String platform, Long memberId) throws ServiceException {
        return one(context, "POST", "devices", body("identifier", identifier, "name", name, "platform", platform, "memberId", memberId), DEVICE);
    }

    /** All devices of the account. Callers pass no filter (null). */
    public static List<Report> getDevices(Context context, Long filter) throws ServiceException {
        return all(context, "devices", DEVICE);
    }

    /**
     * Removes a child's phone from the account, and orders it wiped when asked; the parent's password
     * is checked. Returns the device as the server now holds it, without its member.
     */
    public static Report deleteDevice(Context context, long deviceId, boolean wipe, String password) throws ServiceException {
        return one(context, "POST", "devices/" + deviceId + "/delete", body("wipe", wipe, "password", password), DEVICE);
    }

    /** This phone leaves the account; its access token is no longer valid afterwards. */
    public static void unlinkDevice(Context context, long deviceId) throws ServiceException {
        request(context, "POST", "devices/" + deviceId + "/unlink", null);
    }

    /** True when the password is the account's (the parent's) password. */
    public static boolean checkPassword(Context context, String password) throws ServiceException {
        return one(context, "POST", "password-check", body("password", password), VALID);
    }

    public static List<Note> getDeviceConfigurations(Context context) throws ServiceException {
        return all(context, "configurations", NOTE);
    }

    public static List<Snapshot> getApplications(Context context) throws ServiceException {
        return all(context, "applications", APPLICATION);
    }

    public static List<UseSession> getApplicationUses(Context context) throws ServiceException {
        return all(context, "application-uses", USE);
    }

    public static List<Visit> getCallLogs(Context context) throws ServiceException {
        return all(context, "call-logs", CALL);
    }

    public static List<Profile> getWebActivities(Context context) throws ServiceException {
        return all(context, "web-activities", WEB);
    }

    public static List<LocationFix> getLocations(Context context) throws ServiceException {
        return all(context, "locations", LOCATION);
    }

    public static List<Place> getWaypoints(Context context) throws ServiceException {
        return all(context, "waypoints", WAYPOINT);
    }

    /** The account's plan; without one every limit is zero. */
    public static AdminLimits getOrder(Context context) throws ServiceException {
        return one(context, "GET", "order", null, ORDER);
    }

    /**
     * Sends a queued request: its url is a path under the base URL, its body JSON text. Returns the
     * id in the reply (the new record's, for a POST), or 0.
     */
    public static long execute(Context context, RequestModel request) throws ServiceException {
        return one(context, request.getMethod().name(), request.getUrl(), request.getBody(), ID);
    }

    /** The whole body of an absolute URL (e.g. a favicon on any host); no token is sent. */
    public static byte[] downloadFile(Context context, String url) throws ServiceException {
        return send(context, "GET", url, null, false);
    }

    private static <T> T one(Context context, String method, String path, String body, Reader<T> reader) throws ServiceException {
        String reply = request(context, method, path, body);
        try {
            return reader.read(new JSONObject(reply));
        } catch (JSONException | IllegalArgumentException e) {
            throw new ServiceException(e, ErrorCode.INVALID_RESPONSE);
        }
    }

    private static <T> List<T> all(Context context, String path, Reader<T> reader) throws ServiceException {
        String reply = request(context, "GET", path, null);
        try {
            JSONArray array = new JSONArray(reply);
            List<T> list = new ArrayList<T>();
            for (int i = 0; i < array.length(); i++) {
                list.add(reader.read(array.getJSONObject(i)));
            }
            return list;
        } catch (JSONException | IllegalArgumentException e) {
            throw new ServiceException(e, ErrorCode.INVALID_RESPONSE);
        }
    }

    private static String request(Context context, String method, String path, String body) throws ServiceException {
        return new String(send(context, method, context.getString(R.string.api_base_url) + path, body, true), UTF_8);
    }

    private static byte[] send(Context context, String method, String url, String body, boolean signed) throws ServiceException {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are in milliseconds: 60 s to read, 10 s to connect.
            c.setReadTimeout(60*1000);
            c.setConnectTimeout(10*1000);
            // HttpURLConnection refuses PATCH: updates travel as POST and name their method in a header.
            if (method.equals("PATCH")) {
                c.setRequestMethod("POST");
                c.setRequestProperty("X-HTTP-Method-Override", method);
            } else {
                c.setRequestMethod(method);
            }
            if (signed) {
                c.setRequestProperty("Authorization", "Bearer " + PreferenceStore.getAccessToken(context));
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = c.getOutputStream();
                try {
                    out.write(body.getBytes(UTF_8));
                } finally {
                    IOUtils.closeQuietly(out);
                }
            }
            int status = c.getResponseCode();
            if (status >= 400) {
                throw refusal(status, c.getErrorStream());
            }
            InputStream in = c.getInputStream();
            try {
                return IOUtils.toByteArray(in);
            } finally {
                IOUtils.closeQuietly(in);
            }
        } catch (IOException e) {
            throw new ServiceException(e, ErrorCode.CONNECTIVITY_ERROR);
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /** The refusal's sub-code when the reply names one, else the kind its HTTP status tells. */
    private static ServiceException refusal(int status, InputStream stream) throws IOException {
        try {
            return new ServiceException(new JSONObject(stream == null ? "" : IOUtils.toString(stream, "UTF-8")).getInt("code"), (byte) 0);
        } catch (JSONException e) {
            return new ServiceException(status >= 500 ? ErrorCode.INTERNAL_ERROR : ErrorCode.INVALID_REQUEST);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /** A JSON object of the pairs whose value is not null, as text. */
    private static String body(Object... keysAndValues) throws ServiceException {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.putOpt((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new ServiceException(e, ErrorCode.INVALID_REQUEST);
        }
        return json.toString();
    }

    private static String base64(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] bytes(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? null : Base64.decode(json.getString(key), Base64.DEFAULT);
    }

    private static String text(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? null : json.getString(key);
    }

    private static Long number(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? null : Long.valueOf(json.getLong(key));
    }

    /** The server keeps the phone's own call type (CallLog.Calls); rejected and blocked calls count as missed. */
    private static CallType callType(int type) {
        switch (type) {
            case CallLog.Calls.INCOMING_TYPE:
                return CallType.INCALL;
            case CallLog.Calls.OUTGOING_TYPE:
                return CallType.OUTCALL;
            case CallLog.Calls.VOICEMAIL_TYPE:
                return CallType.INVOICE;
            default:
                return CallType.MISSED;
        }
    }

    /** Builds one model object from its JSON form. */
    private abstract static class Reader<T> {
        abstract T read(JSONObject json) throws JSONException;
    }

    private static final Reader<String> TOKEN = new Reader<String>() {
        String read(JSONObject json) throws JSONException {
            return json.getString("accessToken");
        }
    };

    private static final Reader<Long> ID = new Reader<Long>() {
        Long read(JSONObject json) {
            return json.optLong("id");
        }
    };

    private static final Reader<Boolean> VALID = new Reader<Boolean>() {
        Boolean read(JSONObject json) throws JSONException {
            return json.getBoolean("valid");
        }
    };

    private static final Reader<Event> ADMIN = new Reader<Event>() {
        Event read(JSONObject json) throws JSONException {
            return new Event(json.getLong("id"), json.getString("name"), json.getString("username"), json.getString("email"),
                    text(json, "phoneNumber"), bytes(json, "photo"));
        }
    };

    private static final Reader<Attachment> MEMBER = new Reader<Attachment>() {
        Attachment read(JSONObject json) throws JSONException {
            return new Attachment(json.getLong("id"), json.getString("name"), bytes(json, "photo"));
        }
    };

    private static final Reader<Report> DEVICE = new Reader<Report>() {
        Report read(JSONObject json) throws JSONException {
            return new Report(json.getLong("id"), json.getString("identifier"), json.getString("name"), json.getString("platform"),
                    number(json, "memberId"), number(json, "adminId"));
        }
    };

    private static final Reader<Note> NOTE = new Reader<Note>() {
        Note read(JSONObject json) throws JSONException {
            return new Note(json.getLong("deviceId"), json.getString("key"), json.getString("value"));
        }
    };

    private static final Reader<Snapshot> APPLICATION = new Reader<Snapshot>() {
        Snapshot read(JSONObject json) throws JSONException {
            return new Snapshot(json.getLong("id"), json.getLong("deviceId"), json.getString("name"), bytes(json, "icon"),
                    text(json, "packageName"), json.getBoolean("blocked"), text(json, "blockRanges"));
        }
    };

    private static final Reader<UseSession> USE = new Reader<UseSession>() {
        UseSession read(JSONObject json) throws JSONException {
            return new UseSession(json.getLong("applicationId"), json.getString("startDate"), json.getString("endDate"));
        }
    };

    private static final Reader<Visit> CALL = new Reader<Visit>() {
        Visit read(JSONObject json) throws JSONException {
            return new Visit(json.getLong("deviceId"), json.getString("number"), callType(json.getInt("type")),
                    json.getString("startDate"), json.getLong("duration"));
        }
    };

    private static final Reader<Profile> WEB = new Reader<Profile>() {
        Profile read(JSONObject json) throws JSONException {
            return new Profile(json.getLong("deviceId"), json.getString("title"), json.getString("url"), json.getString("domain"),
                    text(json, "faviconUrl"), json.getString("visitDate"));
        }
    };

    private static final Reader<LocationFix> LOCATION = new Reader<LocationFix>() {
        LocationFix read(JSONObject json) throws JSONException {
            return new LocationFix(json.getLong("deviceId"), json.getDouble("latitude"), json.getDouble("longitude"), json.getString("time"));
        }
    };

    private static final Reader<Place> WAYPOINT = new Reader<Place>() {
        Place read(JSONObject json) throws JSONException {
            return new Place(json.getLong("id"), json.getString("name"), text(json, "address"), json.getDouble("latitude"), json.getDouble("longitude"));
        }
    };

    private static final Reader<AdminLimits> ORDER = new Reader<AdminLimits>() {
        AdminLimits read(JSONObject json) throws JSONException {
            return new AdminLimits(json.optInt("historyDays"), json.optInt("waypointLimit"), json.optInt("maxBlockedApps"),
                    json.optBoolean("remoteWipeEnabled"), json.optInt("historyLimit"), json.optInt("callLimit"), json.optInt("webLimit"),
                    json.optBoolean("unlimited"), json.isNull("description") ? null : json.get("description").toString());
        }
    };
}
