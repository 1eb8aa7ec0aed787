/*
 * Fully resyncs a NetService session on its own thread: it logs in like LoginThread, then replaces
 * the local host, appliance and room tables with the downloaded host and appliance lists and
 * fetches one config file per appliance. Each step reports through session.sendProgress with code
 * 22. Any failure after login stops the run with 20 (23 for a rejected login), and success ends
 * with 21. Downloads go to session.dataDir, and the list files are deleted after import.
 */
package com.lorbemex.efamily;

import android.util.Log;

import com.gartadex.download.HttpNetService;
import com.gartadex.download.TaskResult;
import com.gartadex.net.Param;
import com.lorbemex.efamily.dao.ApplianceRecord;
import com.lorbemex.efamily.dao.DaoCache;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;

class SyncThread extends Thread {
    final NetService session;

    SyncThread(NetService service) {
        session = service;
    }

    @Override
    public void run() {
        DataLoader loader = new DataLoader();
        String url = "http://" + session.host + "/testServ/database?";
        ArrayList<Param> ps = new ArrayList<Param>();
        HttpNetService ns = new HttpNetService();

        session.sendProgress("登录服务器...", 22);
        ps.add(new Param("method", "login"));
        ps.add(new Param("name", session.account.getName()));
        ps.add(new Param("passwd", session.account.getPw()));
        ps.add(new Param("version", session.deviceInfo.version));

        if (session.deviceInfo.deviceId != null)
            ps.add(new Param("imei", session.deviceInfo.deviceId));

        ns.post(session.handler, "Login", url, Param.toQueryString(ps));
        TaskResult result = ns.getResult("Login");

        if (!result.isSuccess()) {
            session.sendProgress("登录服务器失败:" + result.value, 20);
            return;
        }

        if (!loader.parseLogin(session.account, (String)result.value)) {
            session.sendProgress("登录失败:" + loader.errorMessage, 23);
            return;
        }

        session.sendProgress("同步数据...", 22);
        ps.clear();
        ps.add(new Param("method", "getadv"));
        ps.add(new Param("name", session.account.getName()));
        ps.add(new Param("token", session.account.getAccount()));
        // The adv download result is never read, so its failure does not stop the sync.
        ns.download(session.handler, "GetAdv", session.dataDir + "/adv.txt",
                    url + Param.toQueryString(ps));

        // sync host record list
        session.sendProgress("同步主机列表...", 22);
        String plst = session.dataDir + "/" + session.account.getName() + ".plst";
        ps.clear();
        ps.add(new Param("method", "getzhuji"));
        ps.add(new Param("name", session.account.getName()));
        ps.add(new Param("token", session.account.getAccount()));
        ns.download(session.handler, "GetPlist", plst, url + Param.toQueryString(ps));
        result = ns.getResult("GetPlist");

        // A failed host list download returns before any table is cleared, so the local data stays
        // as it was.
        if (!result.isSuccess()) {
            session.sendProgress("同步主机列表失败:" + result.value, 20);
            return;
        }

        // The three tables are emptied before importHosts, so an import failure ends the run with
        // code 20 after the old rows are already gone.
        DaoCache.getDb().deleteAll("zhuji");
        DaoCache.getDb().deleteAll("appliance");
        DaoCache.getDb().deleteAll("room");
        session.sendProgress("解析主机列表...", 22);
        if (!loader.importHosts(session.account, plst)) {
            session.sendProgress("解析主机列表失败:" + loader.errorMessage, 20);
            return;
        }
        new File(plst).delete();

        // sync appliance list
        session.sendProgress("同步电器列表...", 22);
        plst = session.dataDir + "/" + session.account.getName() + ".alst";
        ps.clear();
        ps.add(new Param("method", "getdevice"));
        ps.add(new Param("name", session.account.getName()));
        ps.add(new Param("token", session.account.getAccount()));
        ns.download(session.handler, "GetAlist", plst, url + Param.toQueryString(ps));
        result = ns.getResult("GetAlist");

        if (!result.isSuccess()) {
            session.sendProgress("同步电器列表失败:" + result.value, 20);
            return;
        }

        session.sendProgress("解析电器列表...", 22);
        // Appliances are imported after the hosts, so a failure here also ends with 20 after the
        // new host list has already been stored.
        if (!loader.importAppliances(session.account, plst)) {
            session.sendProgress("解析电器列表失败:" + loader.errorMessage, 20);
            return;
        }
        new File(plst).delete();

        // sync config files for all appliances
        String dhost = "http://" + session.host;
        HashSet<String> dset = new HashSet<String>();
        ArrayList<ApplianceRecord> al = DaoCache.loadAppliances();
        // Progress counts from 0, so with 3 appliances it shows 0/3, 1/3 and 2/3; each file is
        // saved as dataDir/<rowId>.cf.
        for (int i = 0; i < al.size(); ++i) {
            ApplianceRecord ar = al.get(i);
            String path = session.dataDir + "/" + ar.getRowId() + ".cf";
            session.sendProgress("下载配置文件..." + i + "/" + al.size(), 22);
            // An exception for one appliance is caught, and the loop moves on to the next.
            try {
                // The stored path is rebuilt segment by segment: "/cfg/My Fan.xml" loses its
                // leading slash, splits into cfg and My Fan.xml, and becomes /cfg/My+Fan.xml,
                // since URLEncoder encodes each part alone and the slashes stay as separators.
                String res = ar.getFile();
                if (res.startsWith("/"))
                    res = res.substring(1);
                String[] ptk = res.split("\\/");
                res = "";
                for (int n = 0; n < ptk.length; ++n)
                    res += "/" + URLEncoder.encode(ptk[n], "UTF-8");
                if (ns.download(session.handler, "GetFile", path, dhost + res) != 0)
                    dset.add(ar.getFile());
                else
                    Log.e("failed dowload" + ptk.length, dhost + res);
            } catch (Exception ex) {
            }
        }
        dset.clear();

        session.sendProgress("同步完成", 21);
    }
}
