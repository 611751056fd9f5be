package com.galtevik.callfilter.db;

import java.util.Date;

/**
 * ZonesDatabase's converters; Room refuses a converter class without one.
 */
public class TypeConverter {

    @androidx.room.TypeConverter
    public static Date toDate(Long value) {
        // Null passes through both ways, so a nullable column stays null. The value is epoch
        // milliseconds.
        return value == null ? null : new Date(value);
    }

    @androidx.room.TypeConverter
    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }
}
