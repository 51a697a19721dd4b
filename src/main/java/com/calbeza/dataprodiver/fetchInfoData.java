/*
 * Builds the JSON bodies of requests to the news server and hands out the fixed texts and
 * addresses used until the server has answered. Both getVerificationJson overloads go through
 * begin, which writes the action and client keys and leaves the stringer open just after the param
 * key. Each overload must therefore write exactly one value and then close the outer object, and
 * it returns null instead of throwing when the stringer refuses a step.
 */
package com.calbeza.dataprodiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * The news server's address, this client's identity and the texts shown before the server has
 * answered. Every request posts {"action":"<action>","client":"<client id>","param":<param>}.
 */
public class fetchInfoData
{
	static final String CLIENT = "longlqw";

	/**
	 * A zone's tag and name, kept together on a popup row.
	 */
	public static class keypair
	{
		public String key;
		public String value;
		public keypair(String key, String value)
		{
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * The request body with a string param, or null when it can't be built.
	 */
	public static JSONStringer getVerificationJson(String action, String param)
	{
		try
		{
			// The single endObject closes the outer object opened by begin, so param is the plain
			// string itself.
			return begin(action).value(param).endObject();
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	/**
	 * The request body with the entries as a JSON object param, or null when it can't be built.
	 */
	public static JSONStringer getVerificationJson(String action, HashMap<String, String> param)
	{
		try
		{
			// begin left the param key pending, so this object() becomes its value; the first
			// endObject below closes it and the second closes the whole body. An empty map gives
			// an empty object as param.
			JSONStringer js = begin(action).object();
			// Entries are written in the HashMap's iteration order, so the order of keys inside
			// param is not fixed.
			for (Map.Entry<String, String> entry : param.entrySet())
			{
				js.key(entry.getKey()).value(entry.getValue());
			}
			return js.endObject().endObject();
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	static JSONStringer begin(String action) throws JSONException
	{
		return new JSONStringer().object().key("action").value(action).key("client").value(CLIENT).key("param");
	}

	public static String getHost()
	{
		return "http://localhost:8080/";
	}

	public static String getAppName()
	{
		return "新闻客户端";
	}

	public static String getVersion()
	{
		return "版本: 1.0";
	}

	public static String getCopyRight()
	{
		return "版权所有 © calbeza";
	}

	public static String getPhone()
	{
		return "0371-00000000";
	}

	public static String getContent()
	{
		return "新闻客户端，随时随地阅读各地新闻。";
	}

	public static String getUrl()
	{
		return "http://localhost:8080/";
	}

	public static String getQrinfo()
	{
		return "http://localhost:8080/";
	}

	/**
	 * The about picture's name in assets.
	 */
	public static String getAboutImage()
	{
		return "about.png";
	}
}
