/*
 * Holds a product, a program id and a badge number as plain mutable properties. No setter
 * validates its value, and the number defaults to 0.
 */
package com.drarenor.Mobile;

public class Badge
{
    public String getProduct()
    {
        return _product;
    }
    public void setProduct(String value)
    {
        _product = value;
    }
    private String _product;

    public String getProgramId()
    {
        return _programId;
    }
    public void setProgramId(String value)
    {
        _programId = value;
    }
    private String _programId;

    public int getBadgeNumber()
    {
        return _badgeNumber;
    }
    public void setBadgeNumber(int value)
    {
        _badgeNumber = value;
    }
    private int _badgeNumber;
}
