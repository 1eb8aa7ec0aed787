/*
 * Runs a scene entry when it is tapped. While a command timeout is pending, the tap is blocked
 * with a toast. Otherwise the selected item's command bytes are sent to the appliance found by its
 * fileId. A successful send shows the scene and appliance names, marks the activity busy and sets
 * remainingRepeats from the item's type. A failed send and a missing item each get their own
 * toast.
 */
package com.lorbemex.efamily;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lorbemex.efamily.dao.ApplianceRecord;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.SceneItem;

class SceneClickListener implements AdapterView.OnItemClickListener {
	
	final MainActivity activity;
	
	SceneClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	if(activity.isTimeoutSet()){
    		 Toast.makeText(activity, "请等待当前命令完成后再试", Toast.LENGTH_SHORT).show();
    	}else{
    		SceneItem item=activity.qlist.selectItem(position);
            if(item!=null){
            	byte[] command=item.getCommands();
            	ApplianceRecord device=DaoCache.findAppliance(item.fileId);
            	if(activity.sendCommand(device,command)){
                    activity.qlist.showMessage(item.name+" "+device.getName());
                    activity.setBusy(true);
                    activity.remainingRepeats=item.type;
            	}else{
            		 Toast.makeText(activity, "发送失败，请检查主机网络连接", Toast.LENGTH_SHORT).show();
                 }	
            }else{
            	 Toast.makeText(activity, "情景模式文件错误，请检查设置",
                         Toast.LENGTH_SHORT).show();
            }    		  		  			
		}        
    	
	}

}
