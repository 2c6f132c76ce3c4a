/*
 * Accumulates text by plain String concatenation, making a new String on each append; the capacity
 * constructor ignores its argument.
 */
package com.talverex.teechart.misc;

public class StringBuilder {
    private String text="";

    public StringBuilder() {
    }
    
    public StringBuilder(int length) {

    }
    
    public StringBuilder(String st) {
        text=st;
    }
    
    public void append(String st) {
        text+=st;
    }
    
    public String toString() {
        return text;
    }

	public int length() {
		return text.length();
	}

	public void delete(int ifrom, int ito) {
		// Removes characters from ifrom up to but not including ito, e.g. "abcdef" with 1 and 3
		// gives "adef".
		text=text.substring(0,ifrom)+text.substring(ito);
	}
	
}
