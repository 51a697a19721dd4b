/*
 * Delegates JUnit hooks to App: a subclass's tests share one server, started before the first and
 * stopped after the last, and the data is reset before every test.
 */
package com.calbeza.nsclient_longlqw;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base of the tests that talk to the stand-in server: one server for the class, on a fresh copy
 * of stubs/data.json for each test.
 */
public abstract class StandInTest
{
	@BeforeClass
	public static void startServer() throws Exception
	{
		App.startServer();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		App.stopServer();
	}

	@Before
	public void resetData() throws Exception
	{
		App.resetData();
	}
}
