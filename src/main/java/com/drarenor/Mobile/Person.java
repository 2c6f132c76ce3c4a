package com.drarenor.Mobile;

/**
 * One entry of the device address book, the element type of the address-book services' lists.
 */
public class Person
{
}
