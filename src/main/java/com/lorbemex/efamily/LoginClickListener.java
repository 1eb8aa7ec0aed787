/*
 * Validates the login form and then takes one of two paths, chosen by the ck_inter checkbox. When
 * the box is unchecked, it saves the account, password and server address on the user record and
 * starts a login or refresh RPC against that address. When the box is checked, it saves the
 * address, port and token on the host record and either starts a login or returns the host's row
 * id as the activity result. The checks run in order, so only the first failing field shows a
 * toast.
 */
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
        String s1 = activity.acc_ed.getText().toString().trim();
        String s2 = activity.pass_ed.getText().toString().trim();
        String s3 = activity.serv_ed.getText().toString().trim();
        String s4 = activity.port_ed.getText().toString().trim();
        CheckBox ck=(CheckBox)activity.findViewById(R.id.ck_inter);
        
        if (s1.length() < 1) {
        	activity.showToast("帐号不能为空！");
        }else if (s2.length() < 1) {
        	activity.showToast("密码不能为空！");
        }else if (s3.length() < 1) {
        	activity.showToast("地址不能为空！");
        }else if (s4.length() < 1) {
        	activity.showToast("端口不能为空！");        
        }else if (ck.isChecked() && (!s4.matches("\\d{1,5}") || Integer.parseInt(s4) > Short.MAX_VALUE)) {
        	activity.showToast("端口无效！");
        }else if (!ck.isChecked()) {
        	activity.u.setName(s1);
            activity.u.setPw(s2);
            activity.u.setServAddr(s3 + ":" + s4);
            activity.u.save(DaoCache.getDb());
            if(activity.u.isAutoLogin()){
            	activity.config.setUserName(s1);
            }
             
        	activity.rpc.setHost(s3 + ":" + s4); 
        	CheckBox rswitch=(CheckBox)activity.findViewById(R.id.ck_refresh);
        	if(!rswitch.isChecked())
        		activity.rpc.startLogin(activity.u);	
        	else
        		activity.rpc.startRefresh(activity.u);
        		
        }else{
            activity.h.setAddr(s3);
            activity.h.setPort(Short.valueOf(s4));
            // An existing token of four or more characters is kept; only a shorter one is replaced
            // by the password field.
            if(activity.h.getToken().length()<4)
            	activity.h.setToken(s2);
            activity.h.save(DaoCache.getDb());
            activity.rpc.setHost(activity.u.getServAddr());
            CheckBox rswitch=(CheckBox)activity.findViewById(R.id.ck_refresh);
        	if(rswitch.isChecked()){
        		activity.rpc.startLogin(activity.u);
        	}else{
        		Intent intent = new Intent();
        		intent.putExtra("zjid", activity.h.getRowId());
        		activity.setResult(Activity.RESULT_OK, intent);
        		activity.finish();
        	}
        }

    }
}
