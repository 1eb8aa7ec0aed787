/*
 * Handles both buttons of ManualSetupDialog. Cancel closes the dialog. OK validates the address
 * and port fields, stores them as "host:port" on the dialog's HostRecord, saves it, and finishes
 * the activity with RESULT_OK.
 */
package com.lorbemex.efamily.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.DaoCache;

class SetupClickListener implements View.OnClickListener
{

	final ManualSetupDialog dialog;
	SetupClickListener(ManualSetupDialog dialog)
	{
		super();
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		
	    EditText addr = (EditText) dialog.findViewById(R.id.servaddr);
	    EditText port = (EditText) dialog.findViewById(R.id.servport);
	    
	    String serv = addr.getText().toString().trim();
	    String servport = port.getText().toString().trim();
		if(v==dialog.cancelButton)
		{
			dialog.cancel();
		}
		else
		{
			// An empty field only shows a toast and leaves the dialog open for the user to correct
			// it.
			if(serv.length()==0)
				dialog.showToast("地址不能为空！");
			else if(servport.length()==0)
				dialog.showToast("端口不能为空！");
			else
			{
				dialog.host.setRelayServ(serv+":"+servport);
		    
			    dialog.host.save(DaoCache.getDb());
	    
			    dialog.dismiss();
				
				dialog.activity.setResult(Activity.RESULT_OK);
			    dialog.activity.finish();
			}
		}
	}
	
}
