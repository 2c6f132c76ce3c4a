package com.drarenor.Mobile;

/**
 * One entry of the device calendar, the element type of the calendar services' lists: an event's
 * title, description, location, and start and end (milliseconds since 1970, UTC). A mutable holder
 * with no validation.
 */
public class Task
{
    public String getTitle()
    {
        return _title;
    }
    public void setTitle(String value)
    {
        _title = value;
    }
    private String _title;

    public String getDescription()
    {
        return _description;
    }
    public void setDescription(String value)
    {
        _description = value;
    }
    private String _description;

    public String getLocation()
    {
        return _location;
    }
    public void setLocation(String value)
    {
        _location = value;
    }
    private String _location;

    public long getStart()
    {
        return _start;
    }
    public void setStart(long value)
    {
        _start = value;
    }
    private long _start;

    public long getEnd()
    {
        return _end;
    }
    public void setEnd(long value)
    {
        _end = value;
    }
    private long _end;
}
