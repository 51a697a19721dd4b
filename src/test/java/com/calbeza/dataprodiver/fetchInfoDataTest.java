/*
 * Checks both request bodies by parsing them back with JSONObject. The string form must keep
 * action, client and param at the top level. The map form must nest exactly its entries under
 * param.
 */
package com.calbeza.dataprodiver;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class fetchInfoDataTest
{
	@Test
	public void requestCarriesActionClientAndParam() throws Exception
	{
		JSONObject plain = new JSONObject(fetchInfoData.getVerificationJson("get_articles_detail", "7").toString());
		assertEquals("get_articles_detail", plain.getString("action"));
		assertEquals("longlqw", plain.getString("client"));
		assertEquals("7", plain.getString("param"));

		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("zone", "1");
		hm.put("category", "2");
		JSONObject param = new JSONObject(fetchInfoData.getVerificationJson("get_articles", hm).toString()).getJSONObject("param");
		// A length of 2 shows that no other key ended up inside param.
		assertEquals(2, param.length());
		assertEquals("1", param.getString("zone"));
		assertEquals("2", param.getString("category"));
	}
}
