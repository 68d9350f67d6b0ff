package com.autonavi.jni.ajx3.platform.ackor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AJX3 engine's value parcel (written from this repo's callers): values written
 * in order and read back in the same order; reset goes back to the first value.
 */
public class Parcel {
    private final List<Object> values = new ArrayList<>();
    private int position;

    public void writeInt(int value) {
        values.add(value);
    }

    public void writeLong(long value) {
        values.add(value);
    }

    public void writeBoolean(boolean value) {
        values.add(value);
    }

    public void writeString(String value) {
        values.add(value);
    }

    public void reset() {
        position = 0;
    }

    public int readInt() {
        return ((Number) next()).intValue();
    }

    public long readLong() {
        return ((Number) next()).longValue();
    }

    public boolean readBoolean() {
        return (Boolean) next();
    }

    public String readString() {
        return (String) next();
    }

    private Object next() {
        return values.get(position++);
    }
}
