package com.lorbemex.efamily;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.DaoCache;

/**
 * 登录界面：点击事件侦听
 */
class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String s1 = activity.accountEdit.getText().toString().trim();
        String s2 = activity.passwordEdit.getText().toString().trim();
        String s3 = activity.addressEdit.getText().toString().trim();
        String s4 = activity.portEdit.getText().toString().trim();
        CheckBox ck=(CheckBox)activity.findViewById(R.id.ck_inter);
        
        if (s1.length() < 1) {
        	activity.showMessage("帐号不能为空！");
        }else if (s2.length() < 1) {
        	activity.showMessage("密码不能为空！");
        }else if (s3.length() < 1) {
        	activity.showMessage("地址不能为空！");
        }else if (s4.length() < 1) {
        	activity.showMessage("端口不能为空！");        
        }else if (!ck.isChecked()) {
        	activity.loginInfo.setAccount(s1);
            activity.loginInfo.setPassword(s2);
            activity.loginInfo.setAddress(s3 + ":" + s4);
            activity.loginInfo.save(DaoCache.getDb());
            if(activity.loginInfo.isRemembered()){
            	activity.accountHistory.add(s1);
            }else
            	activity.finish();
             
        	activity.client.setServer(s3 + ":" + s4); 
        	CheckBox rswitch=(CheckBox)activity.findViewById(R.id.ck_refresh);
        	if(!rswitch.isChecked())
        		activity.client.login(activity.loginInfo);	
        	else
        		activity.client.loginAndRefresh(activity.loginInfo);
        		
        }else{
            activity.hostInfo.setAddress(s3);
            activity.hostInfo.setPort((short)Short.valueOf(s4));
            if(activity.hostInfo.getPassword().length()<4)
            	activity.hostInfo.setPassword(s2);
            activity.hostInfo.save(DaoCache.getDb());
            activity.client.setServer(activity.loginInfo.getAddress());
            CheckBox rswitch=(CheckBox)activity.findViewById(R.id.ck_refresh);
        	if(rswitch.isChecked()){
        		activity.client.login(activity.loginInfo);
        	}else{
        		Intent intent = new Intent();
        		intent.putExtra("zjid", activity.hostInfo.getId());
        		activity.setResult(Activity.RESULT_OK, intent);
        		activity.finish();
        	}
        }

    }
}
