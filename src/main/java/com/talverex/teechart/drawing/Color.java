/*
 * Wraps a packed Android ARGB int in a serializable object that also carries two flags, empty and
 * none, so charting code can mark "no color chosen" and "transparent placeholder" apart from the
 * channel values. The named static instances and the ColorList palette are built once, when the
 * class loads. The value-taking constructors pack channels with android.graphics.Color.argb, and
 * the getters unpack them with its red, green, blue and alpha helpers. Derived colors
 * (transparentColor, applyDark, applyBright) come back as new instances and leave this one
 * unchanged. Transparency is a percentage, 0 opaque to 100 invisible, converted to and from the
 * 0–255 alpha byte.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.misc.Utils;

import java.io.Serializable;
import java.util.Random;

public class Color extends android.graphics.Color implements Serializable {

    private static final long serialVersionUID = 618526816881161077L;

    /**
     * EMPTY and transparent come from the private constructor, so their packed value stays 0 and
     * only the flags tell them apart: EMPTY has empty set, transparent has none set.
     */
    public static final Color EMPTY = new Color(true, false);
    public static final Color transparent = new Color(false, true);
    public static final Color TRANSPARENT = transparent;
    public static final Color black = new Color(android.graphics.Color.BLACK);
    public static final Color BLACK = black;
    public static final Color darkGray = new Color(169, 169, 169);
    public static final Color DARK_GRAY = darkGray;
    public static final Color yellow = new Color(android.graphics.Color.YELLOW);
    public static final Color YELLOW = yellow;
    public static final Color red = new Color(android.graphics.Color.RED);
    public static final Color RED = red;
    public static final Color green = new Color(android.graphics.Color.GREEN);
    public static final Color GREEN = green;
    public static final Color blue = new Color(android.graphics.Color.BLUE);
    public static final Color BLUE = blue;
    public static final Color silver = new Color(192, 192, 192);
    public static final Color SILVER = silver;
    public static final Color gray = new Color(android.graphics.Color.GRAY);
    public static final Color GRAY = gray;
    public static final Color white = new Color(android.graphics.Color.WHITE);
    public static final Color WHITE = white;
    public static final Color whiteSmoke = new Color(245, 245, 245);
    public static final Color WHITE_SMOKE = whiteSmoke;
    public static final Color navy = new Color(0, 0, 128);
    public static final Color NAVY = navy;
    public static final Color gold = new Color(255, 215, 0);
    public static final Color GOLD = gold;
    public static final Color lightYellow = new Color(0xFF, 0xFF, 0xE0);
    public static final Color LIGHT_YELLOW = lightYellow;
    public static final Color fuchsia = new Color(0xFF, 0, 0xFF);
    public static final Color FUCHSIA = fuchsia;
    public static final Color teal = new Color(0, 0x80, 0x80);
    public static final Color TEAL = teal;
    public static final Color maroon = new Color(0x80, 0, 0);
    public static final Color MAROON = maroon;
    public static final Color lime = new Color(0, 0xFF, 0);
    public static final Color LIME = lime;
    public static final Color olive = new Color(0x80, 0x80, 0);
    public static final Color OLIVE = olive;
    public static final Color purple = new Color(0x80, 0, 0x80);
    public static final Color PURPLE = purple;
    public static final Color aqua = new Color(0, 0xFF, 0xFF);
    public static final Color AQUA = aqua;
    public static final Color greenYellow = new Color(173, 255, 47);
    public static final Color GREEN_YELLOW = greenYellow;
    public static final Color skyBlue = new Color(135, 206, 235);
    public static final Color SKY_BLUE = skyBlue;
    public static final Color bisque = new Color(255, 228, 196);
    public static final Color BISQUE = bisque;
    public static final Color indigo = new Color(75, 0, 130);
    public static final Color INDIGO = indigo;
    public static final Color pink = new Color(255, 192, 203, 255);
    public static final Color PINK = pink;
    public static final Color orange = new Color(255, 165, 0, 255);
    public static final Color ORANGE = orange;
    public static final Color magenta = new Color(android.graphics.Color.MAGENTA);
    public static final Color MAGENTA = magenta;
    public static final Color cyan = new Color(android.graphics.Color.CYAN);
    public static final Color CYAN = cyan;
    public static final Color lightGray = new Color(android.graphics.Color.LTGRAY);
    public static final Color LIGHT_GRAY = lightGray;
    public static final Color CUSTOM_RED = new Color(232, 56, 40);
    public static final Color CUSTOM_DRAB = new Color(246, 152, 0);
    public static final Color CUSTOM_BLUE_LIGHT = new Color(0, 160, 233);
    public static final Color CUSTOM_GREEN_LIGHT = new Color(143, 195, 31);
    public static final Color CUSTOM_PURPLE_DEEP = new Color(149, 75, 155);
    public static final Color CUSTOM_GOLD = new Color(245, 182, 45);
    public static final Color CUSTOM_BLUEGREEN = new Color(0, 172, 176);
    public static final Color CUSTOM_REDYELLOW = new Color(241, 146, 81);
    public static final Color CUSTOM_GREEN_NORMAL = new Color(255, 235, 95);
    public static final Color CUSTOM_BLUEGREEN_LIGHT =new Color(93, 183, 91);
    public static final Color CUSTOM_PURPLE_DARK = new Color(247, 154, 178);
    public static final Color CUSTOM_PINK_DARK =  new Color(130, 202, 191);
    public static final Color CUSTOM_BLUEGREEN_DARK = new Color(149, 75, 155);
    public static final Color CUSTOM_GREEN_DARK = new Color(245, 171, 122);
    public static final Color CUSTOM_YELLOW_DARK = new Color(0, 147, 132);
    public static final Color CUSTOM_PINK_LIGHT = new Color(198, 229, 110);
    public static final Color CUSTOM_GREEN_DARK2 = new Color(110, 205, 234);
    public static final Color CUSTOM_PINK_HEAVY = new Color(237, 116, 177);
    public static final Color CUSTOM_GREEN_LIGHT2 = new Color(0, 126, 202);
    public static final Color CUSTOM_BLUE_DARK = new Color(163, 207, 114);

    /**
     * Fixed-order palette of the twenty CUSTOM_ constants, with index 0 holding CUSTOM_RED.
     */
    public static final Color[] ColorList = new Color[]{
            CUSTOM_RED,
            CUSTOM_DRAB,
            CUSTOM_BLUE_LIGHT,
            CUSTOM_GREEN_LIGHT,
            CUSTOM_PURPLE_DEEP,
            CUSTOM_GOLD,
            CUSTOM_BLUEGREEN,
            CUSTOM_REDYELLOW,
            CUSTOM_GREEN_NORMAL,
            CUSTOM_BLUEGREEN_LIGHT,
            CUSTOM_PURPLE_DARK,
            CUSTOM_PINK_DARK,
            CUSTOM_BLUEGREEN_DARK,
            CUSTOM_GREEN_DARK,
            CUSTOM_YELLOW_DARK,
            CUSTOM_PINK_LIGHT,
            CUSTOM_GREEN_DARK2,
            CUSTOM_PINK_HEAVY,
            CUSTOM_GREEN_LIGHT2,
            CUSTOM_BLUE_DARK
    };



    /**
     * Packed in argb layout: alpha in the top byte, then red, green and blue.
     */
    private int color;
    /**
     * The channel getters read only color and never consult empty or none.
     */
    private boolean empty;
    private boolean none;

    private Color(boolean empty, boolean none) {
        this.empty = empty;
        this.none = none;
    }

    /**
     * Gives the same flags as EMPTY (empty set, none clear) with a packed value of 0.
     */
    public Color()
    {
        this(true, false);
    }

    /**
     * Takes the arguments as r, g, b, alpha, while argb expects alpha first.
     */
    public Color(int r, int g, int b, int alpha) {
        color = argb(alpha, r, g, b);
    }

    public Color(int r, int g, int b) {
        this(r, g, b, 0xFF);
    }

    /**
     * Keeps only the RGB bytes of value and forces alpha to 255, so 0x80FF0000 becomes opaque red
     * 0xFFFF0000.
     */
    public Color(int value) {
        color = argb(0xFF, red(value), green(value), blue(value));
    }
    /**
     * Goes through Color(int), so the copy is always opaque, and the empty and none flags of value
     * are not carried over.
     */
    public Color(Color value) {this(value.color); }

    public boolean isEmpty() {
        return empty;
    }

    public boolean getEmpty() {
        return empty;
    }

    /**
     * Setters change this instance in place, so calling one on a shared static constant changes it
     * for every holder.
     */
    public void setEmpty(boolean value) {
        this.empty = value;
    }

    public boolean isNull() {
        return none;
    }

    public boolean getNone() {
        return none;
    }

    public void setNone(boolean value) {
        none = value;
    }

    /**
     * The alpha byte of value is dropped here, as in Color(int).
     */
    public static Color fromArgb(int value) {
        return new Color(value);
    }

    /**
     * value is the alpha byte; red, green and blue are taken from c.
     */
    public static Color fromArgb(int value, Color c) {
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), value);
    }

    /**
     * Reorders the arguments into the constructor's r, g, b, a form.
     */
    public static Color fromArgb(int a, int r, int g, int b) {
        return new Color(r, g, b, a);
    }

    /**
     * nm is parsed by android parseColor, for example "#RRGGBB" or a color name; any parse
     * exception from that call propagates, and a parsed alpha is replaced by 255.
     */
    public static Color fromCode(String nm) {
        return new Color(parseColor(nm));
    }

    public static Color fromArgb(int r, int g, int b) {
        return new Color(r,g,b);
    }

    /**
     * Creates a new Random on each call. Each channel is truncated from nextFloat() * 255, so it
     * falls in 0..254, and the result is opaque.
     */
    public static Color random() {
        Random r = new Random();
        return new Color((int)(r.nextFloat() * 255),
                (int)(r.nextFloat() * 255), (int) (r.nextFloat() * 255));
    }

    /**
     * value is a transparency percentage, and alpha is the rounded result of (100 - value) * 2.55.
     * So 0 gives about 255, 100 gives 0, and 20 gives 80 * 2.55 ≈ 204.
     */
    public Color transparentColor(int value) {
        return new Color(getRed(), getGreen(), getBlue(), Utils.round((100 - value) * 2.55));
    }

    /**
     * Inverse of transparentColor. Alpha 255 maps exactly to 0 and alpha 0 to 100; other alphas
     * are scaled by 0.39216 (about 100/255) and truncated, so alpha 204 gives (int)(51 * 0.39216)
     * = 20.
     */
    public static int transparencyOf(Color value) {
        int a = value.getAlpha();
        return (a == 255) ? 0 : (a == 0 ? 100 :(int)(0.39216 * (255 - a)));
    }

    /**
     * Subtracts howMuch from each channel with a floor of 0 and keeps alpha, so (100, 50, 20)
     * darkened by 30 becomes (70, 20, 0).
     */
    public Color applyDark(int howMuch) {
        int r = getRed();
        if (r > howMuch) r -= howMuch;
        else r = 0;

        int g = getGreen();
        if (g > howMuch) g -= howMuch;
        else g = 0;

        int b = getBlue();
        if (b > howMuch) b -= howMuch;
        else b = 0;

        return new Color(r, g, b, getAlpha());
    }

    /**
     * Adds howMuch to each channel with a cap of 255 and keeps alpha, so (240, 100, 0) brightened
     * by 30 becomes (255, 130, 30).
     */
    public Color applyBright(int howMuch) {
        int r = getRed();
        if (r + howMuch < 256) r += howMuch;
        else r = 255;

        int g = getGreen();
        if (g + howMuch < 256) g += howMuch;
        else g = 255;

        int b = getBlue();
        if (b + howMuch < 256) b += howMuch;
        else b = 255;

        return new Color(r, g, b, getAlpha());
    }

    /**
     * Returns the whole packed int, alpha byte included.
     */
    public int getRGB() {
        return color;
    }

    public int getAlpha() {
        return alpha(color);
    }

    public int getRed() {
        return red(color);
    }

    public int getGreen() {
        return green(color);
    }

    public int getBlue() {
        return blue(color);
    }
}
