/*
 * Exposes a script-callable object named __drarenor_mobile_addressBookScriptService on the
 * WebView. When the page calls onGetAllPersonCalled, it raises the getAllPersonCalled event, whose
 * handler supplies the Person list, and serializes that list to JSON for the page. The answer is
 * always a prefixed string, so script can tell success from failure without an exception crossing
 * the bridge.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Hybridizing.IAddressBookScriptService;
import com.drarenor.Mobile.Person;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class AddressBookScriptService implements IAddressBookScriptService
{
	private WebView _browser = null;
	private Context _context = null;

	public AddressBookScriptService(WebView browser, Context context)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		if (context == null)
			throw new IllegalArgumentException();

		_browser = browser;
		_context = context;

		// Registering in the constructor makes the object reachable from script in pages loaded
		// after this point.
		_browser.addJavascriptInterface(this, "__drarenor_mobile_addressBookScriptService");
	}

	public void dispose()
	{
		
	}

	/**
	 * Function-style event: the value returned by its handler is what raise() hands back to the
	 * loop below.
	 */
	private final FuncEvent.Type0<List<Person>> _getAllPersonCalled = new FuncEvent.Type0<List<Person>>();

	@Override
	public FuncEvent.Type0<List<Person>> getAllPersonCalled()
	{
		return _getAllPersonCalled;
	}	

	/**
	 * "RESULT:[{"name":…,"phone":…},…]", or "EXCEPTION:" plus the message (e.g. no permission to
	 * read contacts).
	 */
	@JavascriptInterface
	public String onGetAllPersonCalled()
	{
		// Any exception is caught and returned as the EXCEPTION: string, whether it comes from the
		// handler or from building the JSON.
		try
		{
			JSONArray jPersons = new JSONArray();
			for (Person person : getAllPersonCalled().raise())
			{
				JSONObject jPerson = new JSONObject();
				jPerson.put("name", person.getName());
				jPerson.put("phone", person.getPhone());
				jPersons.put(jPerson);
			}
			return "RESULT:" + jPersons.toString();
		}
		catch (Exception ex)
		{
			return "EXCEPTION:" + ex.getMessage();
		}
	}
}
