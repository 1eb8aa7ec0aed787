/*
 * Logs a NetService session in on its own thread, making the HTTP calls one after another and
 * reading each result by its tag with getResult. It posts the login form, lets DataLoader parse
 * the reply into session.account, then downloads the adv file and the host list and imports the
 * hosts. Progress and outcome reach the UI only through session.sendProgress: code 22 for
 * progress, 20 or 23 for failure and 21 at the end.
 */
package com.lorbemex.efamily;

import android.util.Log;

import com.gartadex.download.HttpNetService;
import com.gartadex.download.TaskResult;
import com.gartadex.net.Param;

import java.io.File;
import java.util.ArrayList;

class LoginThread extends Thread {
    final NetService session;

    LoginThread(NetService service) {
        session = service;
    }

    @Override
    public void run() {
        DataLoader loader = new DataLoader();
        String url = "http://" + session.host + "/testServ/database?";
        ArrayList<Param> ps = new ArrayList<Param>();
        HttpNetService ns = new HttpNetService();

        session.sendProgress("登录服务器.", 22);
        ps.add(new Param("method", "login"));
        ps.add(new Param("name", session.account.getName()));
        ps.add(new Param("passwd", session.account.getPw()));
        ps.add(new Param("version", session.deviceInfo.version));

        if (session.deviceInfo.deviceId != null)
            ps.add(new Param("imei", session.deviceInfo.deviceId));

        ns.post(session.handler, "Login", url, Param.toQueryString(ps));
        TaskResult result = ns.getResult("Login");

        // A failed request is reported as code 20 and a reply DataLoader rejects as 23, so
        // handlers can tell a failed request from refused credentials.
        if (!result.isSuccess()) {
            session.sendProgress("登录服务器失败:" + result.value, 20);
            return;
        }

        if (!loader.parseLogin(session.account, (String)result.value)) {
            session.sendProgress("登录失败:" + loader.errorMessage, 23);
            return;
        }

        session.sendProgress("登录服务器...", 22);
        ps.clear();
        ps.add(new Param("method", "getadv"));
        ps.add(new Param("name", session.account.getName()));
        ps.add(new Param("token", session.account.getAccount()));
        ns.download(session.handler, "GetAdv", session.dataDir + "/adv.txt",
                    url + Param.toQueryString(ps));
        result = ns.getResult("GetAdv");

        // The adv download result is only logged; a failure here does not stop the login.
        if (result.isSuccess()) {
            Log.e("EfNetService", (String)result.value);
        }

        session.sendProgress("登录服务器.....", 22);
        String plst = session.dataDir + "/" + session.account.getName() + ".plst";
        ps.clear();
        ps.add(new Param("method", "getzhuji"));
        ps.add(new Param("name", session.account.getName()));
        ps.add(new Param("token", session.account.getAccount()));
        ns.download(session.handler, "GetPlist", plst, url + Param.toQueryString(ps));
        result = ns.getResult("GetPlist");

        session.sendProgress("登录服务器......", 22);
        // Unlike SyncThread, a failed host list download still ends in code 21; the plst file is
        // imported and deleted only when its download succeeded.
        if (result.isSuccess()) {
            loader.importHosts(session.account, plst);
            new File(plst).delete();
        }

        session.sendProgress("登录完成", 21);
    }
}
