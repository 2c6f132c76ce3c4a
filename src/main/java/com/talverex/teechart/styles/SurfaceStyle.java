/*
 * Three fixed surface drawing styles, solid, wire and dot, as enum constants with codes 0, 1, 2.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.misc.Enum;

public final class SurfaceStyle extends Enum { 
	public static final SurfaceStyle SOLID = new SurfaceStyle(0);
	public static final SurfaceStyle WIRE = new SurfaceStyle(1);
	public static final SurfaceStyle DOT = new SurfaceStyle(2);
	
	private SurfaceStyle(int value){
        super(value);
    }
}
