package com.drarenor.Mobile;

/**
 * One entry of the device calendar, the element type of the calendar services' lists.
 */
public class Task
{
}
