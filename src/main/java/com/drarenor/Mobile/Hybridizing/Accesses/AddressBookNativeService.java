/*
 * Queries the contacts provider's phone-number rows through the activity's content resolver and
 * turns each row into a Person holding a name and a number. A contact with several numbers
 * therefore yields several Person entries. Both constructor arguments are required, and dispose
 * does nothing.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.IAddressBookNativeService;
import com.drarenor.Mobile.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts: one Person per phone number, in name order.
 */
public class AddressBookNativeService implements IAddressBookNativeService 
{
	private WebView _browser = null;
	private Activity _activity = null;

	public AddressBookNativeService(WebView browser, Activity activity)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		if (activity == null)
			throw new IllegalArgumentException();

		_browser = browser;
		_activity = activity;
	}

	public void dispose()
	{
		
	}

	@Override
	public List<Person> getAllPerson() 
	{
		List<Person> persons = new ArrayList<Person>();
		// The projection order fixes the column indexes read below: 0 is the display name and 1
		// the number. The null selection returns every phone row, and the last argument sorts the
		// rows by display name.
		Cursor cursor = _activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		// A null cursor yields an empty list rather than an exception.
		if (cursor == null)
			return persons;
		try
		{
			while (cursor.moveToNext())
			{
				Person person = new Person();
				person.setName(cursor.getString(0));
				person.setPhone(cursor.getString(1));
				persons.add(person);
			}
		}
		finally
		{
			// Closing in finally releases the cursor even if reading a row throws.
			cursor.close();
		}
		return persons;
	}
}
