/*
 * Collects one or more error codes and messages from a failed request, while getCode and
 * getMessage report only the first entry.
 */
package com.zenvidor.hongyan.android.utils.net;

import java.util.ArrayList;
import java.util.List;

public class RequestError {

    private List<ErrorDetail> errors = new ArrayList<>();

    public RequestError() {
    }

    public RequestError(int code, String message) {
        addError(code, message);
    }

    /**
     * Clears earlier entries so the given error becomes the first and only one.
     */
    public void setError(int code, String message) {
        errors.clear();
        addError(code, message);
    }

    public void addError(int code, String message) {
        errors.add(new ErrorDetail(code, message));
    }

    public List<ErrorDetail> getErrors() {
        return errors;
    }

    /**
     * With no errors recorded, the code is 0 and the message is null.
     */
    public int getCode() {
        return errors.isEmpty() ? 0 : errors.get(0).code;
    }

    public String getMessage() {
        return errors.isEmpty() ? null : errors.get(0).message;
    }

    public static class ErrorDetail {
        private final int code;
        private final String message;

        ErrorDetail(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
