package com.drarenor.Mobile.Android.MCloud;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A phone tells a spinner's listener of a new selection when the spinner is laid out; Robolectric's
 * own shadow calls the listener at once inside setSelection. This shadow leaves it to the phone's
 * code, so a selection set in onResume is reported once, as on a device.
 */
@Implements(AbsSpinner.class)
public class PhoneSpinnerShadow extends ShadowAbsSpinner
{
	@RealObject
	private AbsSpinner gSpinner;

	@Implementation
	@Override
	protected void setSelection(int pPosition)
	{
		reflector(Real.class, gSpinner).setSelection(pPosition);
	}

	@ForType(AbsSpinner.class)
	interface Real
	{
		@Direct
		void setSelection(int pPosition);
	}
}
