/*
 * Sends a logout request through WebService and reports the server's success flag. Any exception,
 * including one from a null response, is printed and becomes false, and getResult then keeps
 * whatever was stored before.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

public class LogoutTask extends NetworkTask
{

	private SimpleResult result;
	
	public LogoutTask(Context context, NetworkTaskListener networkTaskListener,
						  String progressMessage, boolean showProgressDialog)
	{
		super(context, progressMessage, networkTaskListener, showProgressDialog);
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		try
		{
			result = new WebService().logout();
			return result.isSuccess();
		}
		catch (NetworkException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	public SimpleResult getResult() {
		return result;
	}
}
