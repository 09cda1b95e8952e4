/*
 * An exception carrying an error category (errorType, GENERAL_ERROR unless given) and, for server
 * errors, a numeric sub-code that otherwise stays -1. getDisplayMessage turns these into a
 * localized string. Most categories map to a fixed string resource. SERVER_ERROR instead looks the
 * sub-code up in a table that is built lazily from the paired error_code and error_message arrays
 * and then shared by every instance.
 */
package com.sollator.api;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import com.zain.tammini.R;

public final class ServiceException extends Exception {

    private int errorType = ErrorCode.GENERAL_ERROR;
    private int subCode = -1;

    public ServiceException(int errorType) {
        this.errorType = errorType;
    }

    /**
     * Always records SERVER_ERROR; subCode is what getDisplayMessage later resolves.
     */
    public ServiceException(int subCode, byte flag) {
        this.subCode = subCode;
        this.errorType = ErrorCode.SERVER_ERROR;
    }

    public ServiceException(Throwable cause, int errorType) {
        super(cause);
        this.errorType = errorType;
    }

    public final int getErrorType() {
        return errorType;
    }

    public final int getSubCode() {
        return subCode;
    }

    /**
     * Returns an empty string for categories not listed, for a server error without a sub-code,
     * and for a sub-code missing from the table.
     */
    public final String getDisplayMessage(Context context) {
        String message = "";
        Resources resources = context.getResources();
        switch (this.errorType) {
            case ErrorCode.GENERAL_ERROR:
            case ErrorCode.UNEXPECTED_ERROR:
            case ErrorCode.INTERNAL_ERROR:
            case ErrorCode.INVALID_REQUEST:
            case ErrorCode.INVALID_RESPONSE:
                message = resources.getString(R.string.error_unknown);
                break;
            case ErrorCode.USER_NOT_FOUND:
                message = resources.getString(R.string.error_user_does_not_exist);
                break;
            case ErrorCode.CONNECTIVITY_ERROR:
                message = resources.getString(R.string.error_connectivity);
                break;
            case ErrorCode.SERVER_ERROR:
                // Server errors are resolved by sub-code through the paired error_code / error_message arrays
                if (subCode != -1) {
                    // Built once, from the Resources of the first caller to reach here, and reused
                    // afterwards. Entries pair by index up to the shorter array, so codes
                    // {"101","102"} with three messages give two entries. A duplicate code keeps
                    // its last message, and a non-numeric code throws NumberFormatException.
                    if (errorMessages == null) {
                        String[] codeList = resources.getStringArray(R.array.error_code);
                        String[] messageList = resources.getStringArray(R.array.error_message);
                        errorMessages = new SparseArray<String>();
                        for (int i=0; i<Math.min(codeList.length, messageList.length); i++) {
                            int code = Integer.parseInt(codeList[i]);
                            String _message = messageList[i];
                            errorMessages.put(code, _message);
                        }
                    }
                    String _message = errorMessages.get(subCode);
                    if (_message != null) {
                        message = _message;
                    }
                }
                break;
            default:
                break;
        }

        return message;
    }
    
    /**
     * Null until the first server-error lookup with a sub-code fills it.
     */
    private static SparseArray<String> errorMessages = null;
}
