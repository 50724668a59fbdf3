package com.zenvidor.hongyan.android.db;

/**
 * The kind of database job; its code travels in Message.what from DbOperator to the worker.
 */
public enum CallRecord {
    OPTION_INSERT(1),
    OPTION_QUERY(2),
    OPTION_UPDATE(3),
    OPTION_DELETE(4);

    public final int code;

    CallRecord(int code) {
        this.code = code;
    }

    public static CallRecord fromCode(int code) {
        for (CallRecord record : values()) {
            if (record.code == code) {
                return record;
            }
        }
        return null;
    }
}
