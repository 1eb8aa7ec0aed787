/*
 * Names the scene from the name field and stores it with Scene.addScene. On success it closes the
 * editor; on failure it stays open so the user can try again.
 */
package com.lorbemex.efamily;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.Scene;

/**
 * Save the created EFamily scene 
 *
 */
class SaveClickListener implements View.OnClickListener {
	final EditQjmsActivity activity;
	
	SaveClickListener(EditQjmsActivity activity){
		this.activity=activity;
	}
	

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		EditText edit=(EditText)activity.findViewById(R.id.name);
		String name=edit.getText().toString().trim();
		// A blank name, including one made only of spaces, is refused by focusing the field, with
		// no message shown.
		if(name.length()==0){
			edit.requestFocus();
			return;
		}
		activity.scene.setName(name);
		if(Scene.addScene(activity.scene)){
			Toast.makeText(activity, "保存完成", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
		else{
			Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
		}
		
	}
}
