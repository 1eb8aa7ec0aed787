/*
 * Holds one scene command and turns it into bytes through the ConfigFile that DaoCache returns for
 * fileId.
 */
package com.lorbemex.efamily.dao;

import com.lorbemex.efamily.cfgfile.Command;
import com.lorbemex.efamily.cfgfile.ConfigFile;

import java.util.Iterator;

// / 模式中的一个电器指令
public class SceneItem {
    // / 电器列表中的序号
    public long fileId;

    // / 指令名称
    public String name;

    // / 指令类型
    public int type;

    byte[] cachedCmds = null;

    public SceneItem(long id, String name, int type) {
        this.fileId = id;
        this.name = name;
        this.type = type;
    }

    /**
     * "12,Power,1" gives fileId 12, name Power and type 1. name is assigned last, so fewer than
     * three fields or a non-numeric id or type leave it null.
     */
    protected SceneItem(String itemString) {
        try {
            String[] vals = itemString.split(",");
            if (vals.length < 3) {
                return;
            }
            fileId = Long.valueOf(vals[0]);
            type = Integer.valueOf(vals[2]);
            name = vals[1];
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean hasName() {
        return name != null;
    }

    /**
     * Caches the bytes of the first command whose name matches. A null result is not cached, so it
     * is looked up again on the next call.
     */
    public byte[] getCommands() {
        if (cachedCmds != null)
            return cachedCmds;

        ConfigFile config;
        Command command;
        config = DaoCache.getConfig(fileId);
        if (config == null)
            return cachedCmds;
        for (Iterator it = config.commands.iterator(); it.hasNext(); ) {
            command = (Command) it.next();
            if (command.name.equals(name)) {
                cachedCmds = command.getCmds();
                break;
            }
        }

        return cachedCmds;
    }

    @Override
    public String toString() {
        return String.valueOf(fileId) + "," + name + "," + type;
    }
}
