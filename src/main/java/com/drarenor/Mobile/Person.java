package com.drarenor.Mobile;

/**
 * One entry of the device address book, the element type of the address-book services' lists: a
 * contact's name and one of its phone numbers. A mutable holder with no validation.
 */
public class Person
{
    public String getName()
    {
        return _name;
    }
    public void setName(String value)
    {
        _name = value;
    }
    private String _name;

    public String getPhone()
    {
        return _phone;
    }
    public void setPhone(String value)
    {
        _phone = value;
    }
    private String _phone;
}
