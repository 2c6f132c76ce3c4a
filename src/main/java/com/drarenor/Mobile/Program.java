/*
 * Holds a product, a program id, a program name and an image path as four independent String
 * properties. Each defaults to null and is stored exactly as set, with no checks.
 */
package com.drarenor.Mobile;

public class Program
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

    public String getProgramName()
    {
        return _programName;
    }

    public void setProgramName(String value)
    {
        _programName = value;
    }

    private String _programName;

    public String getImagePath()
    {
        return _imagePath;
    }
    public void setImagePath(String value)
    {
        _imagePath = value;
    }
    private String _imagePath;
}
