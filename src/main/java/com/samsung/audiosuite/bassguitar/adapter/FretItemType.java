/*
 * Names the four fretboard item kinds and maps their int values, used as RecyclerView view types,
 * to and from the constants.
 */
package com.samsung.audiosuite.bassguitar.adapter;

public enum FretItemType {
    NORMAL_FRET_SPACE(0),
    BRIDGE_FRET_SPACE(1),
    NORMAL_FRET(2),
    BRIDGE_FRET(3);

    private final int mValue;

    FretItemType(int value) {
        mValue = value;
    }

    public static FretItemType fromInt(int value) {
        for (FretItemType item : FretItemType.values()) {
            if (item.mValue == value) {
                return item;
            }
        }

        // Any int no constant carries yields null.
        return null;
    }

    public int getValue() {
        return mValue;
    }
}
