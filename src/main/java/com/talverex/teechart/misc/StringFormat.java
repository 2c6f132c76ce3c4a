/*
 * Builds display strings: most overloads wrap their values into an argument array and pass it to
 * MessageFormat, which replaces the {0}, {1} placeholders.
 */
package com.talverex.teechart.misc;

import java.text.MessageFormat;
import java.util.ArrayList;

public class StringFormat {
	
    public static String format(String st, String s, double DataValue,
			String sMask) {
    	// Returns s, a space and the value in Double.toString form, e.g. "Y" and 2.5 give "Y 2.5".
    	return s + " "+Double.toString(DataValue);
	}

	public static String format2(String st, double DataValue, double DataValue2) {
		Object[] args={ Double.toString(DataValue), Double.toString(DataValue2)};
		return format(st,args);
	}
	
	public static String format2(String st, int DataValue, int DataValue2) {
		Object[] args={ Integer.toString(DataValue), Integer.toString(DataValue2)};
		return format(st,args);
	}
	
    /** 
     * format replacing {0} with a message parameter
     */
    public static String format(String formatStr, String value) {
		Object[] args={ value };
		return format(formatStr,args);
    }

    /** 
     * format replacing {0} {1}, etc replacing with message parameters
     */
    public static String format(String formatStr, Object[] args) {
        return MessageFormat.format(formatStr, args);
    }


	public static String[] split(String in, String ch) {
		ArrayList<String> tmp= new ArrayList<String>();
		int pos=0;
		do {
			pos=in.indexOf(ch);
			if (pos!=-1)
			{
				String s= in.substring(0,pos);
				tmp.add(s);
				// Cuts off the matched piece and its separator so the next indexOf searches only
				// the rest; e.g. "a,b,,c" with "," yields "a", "b", "", "c".
				in= in.substring(pos+ch.length());
			}
		}
		while (pos!=-1);
		// A trailing empty remainder is dropped, so "a," gives only "a".
		if (in.length()>0)
			tmp.add(in);
		
		String[] result = new String[tmp.size()];
		return tmp.toArray(result);
	}

}
