package com.sollator.account;

import android.content.Context;
import android.os.Build;

import com.sollator.api.ErrorCode;
import com.sollator.api.RestClient;
import com.sollator.api.ServiceException;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.sollator.model.Attachment;
import com.sollator.model.Report;

/**
 * Account and device registration against the server. Every call blocks, so callers run it on a
 * worker thread; failures come back as ServiceException, including the server's sub-codes 714 (no
 * plan) and 717 (plan's device count reached) raised by RestClient during device registration.
 */
public final class DeviceSetup {

    private DeviceSetup() {
    }

    /**
     * Signs in and keeps the session: the access token and the login as the account email.
     */
    public static void storeLogin(Context context, String username, String password) throws ServiceException {
        String accessToken = RestClient.login(context, username, password);
        storeSession(context, accessToken, username);
    }

    public static void registerAccount(Context context, String email, String password, String displayName) throws ServiceException {
        registerAccountWithPhoto(context, email, password, displayName, null);
    }

    /**
     * Creates the account (photo may be null) and keeps its session as a sign-in does.
     */
    public static void registerAccountWithPhoto(Context context, String email, String password, String displayName, byte[] photoPng) throws ServiceException {
        String accessToken = RestClient.createAccount(context, email, password, displayName, photoPng);
        storeSession(context, accessToken, email);
    }

    /**
     * Registers this phone as the parent's own device (no member) and keeps the server's copy.
     */
    public static void reregisterDevice(Context context) throws ServiceException {
        Report device = RestClient.registerDevice(context, AppUtils.getAndroidId(context), Build.MODEL,
                "Android " + Build.VERSION.RELEASE, null);
        SollatorDao.updateDevice(context, device);
    }

    /**
     * Links this phone to the given child and remembers the child's name for the child's home.
     */
    public static void registerDevice(Context context, Attachment member) throws ServiceException {
        Report device = RestClient.registerDevice(context, AppUtils.getAndroidId(context), Build.MODEL,
                "Android " + Build.VERSION.RELEASE, Long.valueOf(member.getId()));
        SollatorDao.updateDevice(context, device);
        PreferenceStore.setMemberName(context, member.getName());
    }

    /**
     * Creates a new child profile by name.
     */
    public static Attachment createMember(Context context, String name) throws ServiceException {
        return RestClient.createMember(context, name, null);
    }

    /**
     * Creates a new child profile with a photo.
     */
    public static Attachment createMemberWithPhoto(Context context, String name, byte[] photoPng) throws ServiceException {
        return RestClient.createMember(context, name, photoPng);
    }

    /**
     * Server id of this phone, looked up by its ANDROID_ID among the stored devices. Fails when
     * this phone's device is not stored (not registered yet).
     */
    public static long getDeviceId(Context context) throws ServiceException {
        Long deviceId = SollatorDao.getDeviceIdByIdentifier(context, AppUtils.getAndroidId(context));
        if (deviceId == null) {
            throw new ServiceException(ErrorCode.GENERAL_ERROR);
        }
        return deviceId.longValue();
    }

    private static void storeSession(Context context, String accessToken, String email) {
        PreferenceStore.setAccessToken(context, accessToken);
        PreferenceStore.setAccountEmail(context, email);
    }
}
