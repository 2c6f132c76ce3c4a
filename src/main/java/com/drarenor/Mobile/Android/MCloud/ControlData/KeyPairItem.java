/*
 * Pairs a value with display text, and uses the value as the text when the text is missing.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

public class KeyPairItem
{
    public String gText = "";
    public String gValue = "";
    public KeyPairItem(String pValue, String pText) {
        this.gText = pText;
        this.gValue = pValue;
        // Text counts as missing when it is null, empty or the literal "null", and is replaced
        // only if the value passes the same test. For example, ("A1", null) gives the text "A1".
        if ((gText == null || gText.equals("null") || gText.equals("")) && (gValue != null && !gValue.equals("null") && !gValue.equals("")))
        {
            this.gText = this.gValue;
        }
    }
}
