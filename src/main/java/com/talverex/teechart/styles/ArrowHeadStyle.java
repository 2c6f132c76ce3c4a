/*
 * Defines three fixed arrow head styles as singleton constants over the integer codes 0 to 2, with
 * fromValue mapping a code back to its constant.
 */
package com.talverex.teechart.styles;

public final class ArrowHeadStyle extends com.talverex.teechart.misc.Enum {
	
    public static final ArrowHeadStyle NONE = new ArrowHeadStyle(0);
    public static final ArrowHeadStyle LINE = new ArrowHeadStyle(1);
    public static final ArrowHeadStyle SOLID = new ArrowHeadStyle(2);

    private ArrowHeadStyle(int value) {
        super(value);

    }

    public static ArrowHeadStyle fromValue(int value) {
        ArrowHeadStyle result;

        switch (value) {

        case 0:
            result = NONE;
            break;

        case 1:
            result = LINE;
            break;

        // Any code other than 0 or 1, including negatives, maps to SOLID.
        default:
            result = SOLID;
        }

        return result;
    }	
}
