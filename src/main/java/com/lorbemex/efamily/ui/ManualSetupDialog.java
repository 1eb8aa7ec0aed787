/*
 * A dialog for editing a HostRecord's relay server as separate address and port fields. onCreate
 * loads the layout, wires both buttons to one SetupClickListener, and pre-fills the fields by
 * splitting the stored "host:port" string. The listener later reads the same field ids back, saves
 * the record and finishes the owning activity.
 */
package com.lorbemex.efamily.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.HostRecord;

public class ManualSetupDialog extends Dialog {

	Button okButton,cancelButton;
	View.OnClickListener clickListener=new SetupClickListener(this);
	Activity activity;
	HostRecord host;
	public ManualSetupDialog(Context context,HostRecord host) {
		super(context);
		// The context must be an Activity because the listener finishes it after saving. Any other
		// context throws ClassCastException here.
		activity=(Activity)context;
		this.host=host;
	}
	void showToast(String msg)
	{
		Toast.makeText(this.getContext(), msg, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.setCancelable(true);
	    setContentView(R.layout.addrinput);
	    this.okButton=(Button)this.findViewById(R.id.ok);
	    this.okButton.setOnClickListener(this.clickListener);
	    this.cancelButton=(Button)this.findViewById(R.id.cancel);
	    this.cancelButton.setOnClickListener(this.clickListener);
	    
	    EditText addr = (EditText) this.findViewById(R.id.servaddr);
	    EditText port = (EditText) this.findViewById(R.id.servport);
	    
	    // A stored value without a colon fills only the address and falls back to port 5000.
	    String info[]=this.host.getRelayServ().split(":");
	    addr.setText(info[0]);
	    if(info.length>1)
	    	port.setText(info[1]);
	    else
	    	port.setText("5000");
	}
}
