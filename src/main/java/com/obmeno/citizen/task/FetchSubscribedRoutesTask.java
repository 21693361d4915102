/*
 * Fetches the subscribed routes through WebService, taking no input, and reports success from the
 * result's isSuccess flag. Callers read the response with getResult after the task finishes.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.ISWMSubscribedRouteResult;

public class FetchSubscribedRoutesTask extends NetworkTask {

	
	private ISWMSubscribedRouteResult result;

	
	public FetchSubscribedRoutesTask(Context context, NetworkTaskListener networkTaskListener,
			String message, boolean showProgress) {
		super(context, message, networkTaskListener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			WebService ws = new WebService();
			result = ws.fetchSubscribedRoutes();
			return result.isSuccess();
		}catch(NetworkException ne){
			ne.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Reached after either caught exception; result then keeps its earlier value, null on a
		// first run.
		return false;
	}

	public ISWMSubscribedRouteResult getResult() {
		return result;
	}

	public void setResult(ISWMSubscribedRouteResult result) {
		this.result = result;
	}
}
