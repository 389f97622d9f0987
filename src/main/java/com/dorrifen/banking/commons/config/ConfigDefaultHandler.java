/*
 * Fills a ConfigMap's values while SAX parses a document made only of properties and param
 * elements. Each param's name attribute becomes the key, and its collected character text becomes
 * the value. The buffer is created in startDocument and cleared on each startElement, so text from
 * earlier elements doesn't carry over. Any other element name stops parsing with an exception.
 */
package com.dorrifen.banking.commons.config;

import app.core.ConfigMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.helpers.DefaultHandler;

public final class ConfigDefaultHandler extends DefaultHandler
{
	enum Element
	{
		properties,
		param;

		/**
		 * Matches exact constant names, so the check is case-sensitive: "Param" is rejected.
		 */
		public static boolean contains(String name)
		{
			for (Element element: Element.values())
			{
				if (element.name().equals(name))
				{
					return true;
				}
			}

			return false;
		}
	}
	
	enum Attribute
	{
		name;
	}
	
	private ConfigMap	config;

	private Element	currentElement;

	private	String	currentName;
	
	private StringBuilder	buffer;
	
	public ConfigDefaultHandler(ConfigMap config)
	{
		this.config = config;
	}

	@Override
	public final	void	startDocument()
	{
		this.buffer = new StringBuilder();
	}

	@Override
	public final	void	endDocument()
	{
		this.buffer = null;
	}

	@Override
	public final	void	startElement(String uri, String localName, String qName, Attributes attributes)
			throws	SAXNotRecognizedException
	{
		// Needs a namespace-aware parser, because otherwise localName may be empty and every
		// element is rejected.
		if ((localName == null) || (Element.contains(localName) ==  false))
		{
			throw new SAXNotRecognizedException("Unknown document element");
		}
		
		this.currentElement = Element.valueOf(localName);

	    this.currentName = attributes.getValue(Attribute.name.toString());

	    this.buffer.delete(0, this.buffer.length());
	}

	@Override
	public final	void	endElement(String uri, String localName, String qName)
	{
		// Only param stores a value: <param name="a">x</param> puts a -> x. A closing properties
		// tag stores nothing.
		if (Element.param == this.currentElement)
		{
			this.config.values.put(this.currentName, this.buffer.toString());
		}
		
	    this.currentElement = null;
	    
	    this.currentName = null;
	}
	
	@Override
	public final	void	characters(char[] ch, int start, int length)
	{
		// SAX may deliver one element's text in several calls, so the pieces are appended rather
		// than replaced.
		this.buffer.append(ch, start, length);
	}
}
