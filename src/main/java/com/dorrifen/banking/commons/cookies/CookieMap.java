/*
 * Keeps cookies keyed by name in insertion order. Adding a cookie under a name that already exists
 * replaces it but keeps its first position. Overloads accept single cookies, name/value pairs,
 * collections, arrays and plain maps, and create Cookie objects through CookieFactory when only
 * strings are given. toString joins the cookies with semicolons.
 */
package com.dorrifen.banking.commons.cookies;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.Cookie;
import app.core.CookieFactory;

public class CookieMap extends LinkedHashMap<String, Cookie>
{
	/**
	 * Builds a new cookie from the name and value through the factory, so only those two fields
	 * survive, not the passed object itself.
	 */
	public void put(Cookie cookie)
	{
		put(cookie.getName(), cookie.getValue());
	}
	
	public void put(String name, String value)
	{
		put(name, CookieFactory.getInstance().createCookie(name, value));
	}
	
	public void addAll(Collection<Cookie> cookies)
	{
		for (Cookie cookie: cookies)
		{
			put(cookie.getName(), cookie);
		}
	}
	
	public void addAll(Cookie[] cookies)
	{
		for (Cookie cookie: cookies)
		{
			put(cookie.getName(), cookie);
		}
	}
	
	public void addAll(Map<String, String> values)
	{
		for (Map.Entry<String, String> entry: values.entrySet())
		{
			put(entry.getKey(), CookieFactory.getInstance().createCookie(entry.getKey(), entry.getValue()));
		}
	}
	
	public void remove(Cookie cookie)
	{
		remove(cookie.getName());
	}
	
	public void removeAll(Collection<Cookie> cookies)
	{
		for (Cookie cookie: cookies)
		{
			remove(cookie.getName());
		}
	}
	
	public void removeAll(Cookie[] cookies)
	{
		for (Cookie cookie: cookies)
		{
			remove(cookie.getName());
		}
	}

	@Override
	public	String	toString()
	{
		String	result;

		// An empty map gives an empty string rather than a lone separator.
		if (isEmpty() == true)
		{
			result = "";
		}
		else
		{
			StringBuilder	builder;

			builder = new StringBuilder();

			for (final Cookie cookie: values())
			{
				builder.append(cookie.toString());

				builder.append(";");
			}

			// Removes the trailing separator, so two cookies render as first;second.
			builder.deleteCharAt(builder.length() - 1);

			result = builder.toString();
		}

		return	result;
	}
}
