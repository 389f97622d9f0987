/*
 * Multi-valued header map: put(name, value) appends the value to a list stored under the
 * upper-cased name, and getValue returns the first value stored. putAll also upper-cases incoming
 * names, but it replaces any existing list instead of merging into it. Null names, values or lists
 * are skipped.
 */
package com.dorrifen.banking.commons.http;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Header map keyed by upper-cased header names. */
public class HttpHeaders extends HashMap<String, Collection<String>>
{
	public void put(String name, String value)
	{
		if ((name != null) && (value != null))
		{
			// This evaluates as name == null || !name.isEmpty(), because == binds tighter than &&.
			// Every non-empty name is therefore upper-cased, so "Content-Type" becomes
			// "CONTENT-TYPE". Locale.ENGLISH keeps the result the same whatever the device locale.
			if (!((name != null) && (!name.isEmpty()) == false))
			{
				name = name.toUpperCase(Locale.ENGLISH);
			}
			
			Collection<String>	values;
			
			if (containsKey(name))
			{
				values = get(name);
			}
			else
			{
				values = new ArrayList<String>();
				
				// The argument is a Collection, so this resolves to the inherited HashMap.put,
				// which registers the new list before the value is added.
				put(name, values);
			}
			
			values.add(value);
		}
	}
	
	@Override
	public void	putAll(Map<? extends String, ? extends Collection<String>> headers)
	{
		for (Map.Entry<? extends String, ? extends Collection<String>> entry: headers.entrySet())
		{
			String				name	= entry.getKey();
			Collection<String>	values	= entry.getValue();
			
			if ((name != null) && (values != null))
			{
				if (!((name != null) && (!name.isEmpty()) == false))
				{
					name = name.toUpperCase(Locale.ENGLISH);
				}
				
				// Resolves to HashMap.put, so an existing list under the same name is replaced and
				// the incoming collection is stored by reference.
				put(name, values);
			}
		}
	}
	
	public String	getValue(String name)
	{
		// A null name returns null without a lookup.
		if (name != null)
		{
			if (!((name != null) && (!name.isEmpty()) == false))
			{
				name = name.toUpperCase(Locale.ENGLISH);
			}
			
			Collection<String>	values = get(name);
			
			if ((values != null) && (values.isEmpty() == false))
			{
				// Takes the first element in the collection's iteration order; for lists built by
				// put, that is the earliest value added.
				String[]	array = values.toArray(new String[values.size()]);

				return array[0];
			}
			else
			{
				return	null;
			}
		}
		else
		{
			return	null;
		}
	}
	
}
