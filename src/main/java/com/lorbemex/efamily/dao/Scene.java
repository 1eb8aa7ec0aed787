/*
 * Manages scenes, each an ordered list of SceneItem commands saved as a .mos text file. The static
 * scenes list and rootDir are shared by all instances: loadScenes sets rootDir and rebuilds the
 * list, addScene and removeScene write or delete a file and keep the list in step, and
 * importScenes copies .mos files between directories. A file holds the name on its first line and
 * one item per later line. Paths come from rootDir, so a scene built before loadScenes sets it
 * gets a bare relative name.mos.
 */
package com.lorbemex.efamily.dao;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

public class Scene {
    // 所有情景模式
    private static ArrayList scenes = new ArrayList();
    // 情景模式文件的存储目录
    private static String rootDir;

    // 遍历项目时的游标
    public int cursor=0;

    // 模式名称
    private String name;

    // 文件路径
    private String filePath;

    // 模式中的项目
    private ArrayList items = new ArrayList();

    /**
     * filePath is fixed when the scene is built, so setName or a later change of rootDir does not
     * change the file that saveFile writes.
     */
    protected Scene(String name) {
        this.name = name;
        this.filePath = filePathFor(name);
    }

    /**
     * A null src reads from rootDir; otherwise a null dest writes into rootDir. Only regular files
     * ending in .mos are copied, replacing same-named files. Returns -1 if src can't be listed or
     * dest can't be created, else the number of files copied; a file that fails is logged and not
     * counted.
     */
    public static int importScenes(String src,String dest){
        if(src==null)
            src=rootDir;
        else if(dest==null)
            dest=rootDir;
        Log.e("ConfigQingjing","load from "+src+", to"+dest);
        String[] list=new File(src).list();
        if(list==null)
            return -1;

        int result=-1;

        File destDir=new File(dest);
        if(!destDir.isDirectory() &&!destDir.mkdirs()){
            Log.e("ConfigQingjing","no dir for"+dest);
            return -1;
        }else if(!src.endsWith(File.separator)){
            src=src+File.separator;
        }
        if(!dest.endsWith(File.separator)){
            dest=dest+File.separator;
        }
        result=0;
        for(int i=0;i<list.length;i++){
            Log.e("ConfigQingjing","find file :"+list[i]);
            if(!list[i].endsWith(".mos"))
                continue;
            File srcfile=new File(src+list[i]);
            if(!srcfile.isFile())
                continue;
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(srcfile);

                out=new FileOutputStream(dest+list[i]);
                byte[] tmp=new byte[512];
                int nread=0;
                for(;;){
                    nread=in.read(tmp);
                    if(nread<=0)
                        break;
                    out.write(tmp,0,nread);
                }
                in.close();
                out.close();
                result++;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }
    /**
     * Names match case-insensitively, so "Night" finds "night". A new scene is not added to the
     * list; addScene does that. A null name gets a numbered default: with two scenes listed, the
     * number is 3.
     */
    public static Scene findOrCreate(String name) {
        Scene another;
        if (name != null) {
            for (Iterator it = scenes.iterator(); it.hasNext();) {
                another = (Scene) it.next();
                if (another.getName().equalsIgnoreCase(name))
                    return another;
            }
        } else
            name = "情景模式" + (scenes.size() + 1);
        return new Scene(name);
    }

    public static ArrayList getScenes() {
        return scenes;
    }

    // / 添加一个模式，并存储模式文件
    public static boolean addScene(Scene scene) {
        // The file is written even for a scene already listed. The list check uses identity, an
        // invalid scene is never added, and the result is saveFile's.
        boolean status = scene.saveFile();
        for (Iterator it = scenes.iterator(); it.hasNext();) {
            if (it.next() == scene)
                return status;
        }

        if (scene.isValid())
            scenes.add(scene);

        return status;
    }

    /**
     * 从指定目录加载场景模式文件
     *
     * @param dirname
     *            场景模式文件所在目录
     * @return 所有场景模式
     */
    public static ArrayList loadScenes(String dirname) {
        // A null dirname keeps the previous rootDir.
        if (dirname != null) {
            if (dirname.endsWith(File.separator))
                rootDir = dirname;
            else
                rootDir = dirname + File.separator;
        }
        scenes.clear();
        File mFile = new File(rootDir);
        String listfile[] = mFile.list();
        // When rootDir cannot be listed, mkdirs is attempted, its result is only logged, and the
        // emptied list is returned.
        if (listfile == null) {
            Log.e("ConfigQingjing", rootDir + " is not directory"
                    + mFile.mkdirs());
            return scenes;
        }

        // Every entry is loaded, whatever its extension. loadFile replaces the path derived from
        // the file name with the real path, and takes the name from the first line. An unreadable
        // file leaves the scene invalid, so it is dropped.
        for (int i = 0; i < listfile.length; i++) {
            Scene scene = new Scene(listfile[i]);
            scene.loadFile(rootDir + listfile[i]);
            if (scene.isValid())
                scenes.add(scene);
        }

        Log.e("ConfigQingjing", "LoadAll =" + scenes.size()
                + ":" + rootDir);
        return scenes;
    }

    /**
     * deleteFile also clears the items and the name, so the removed object is invalid and addScene
     * would not list it again.
     */
    public static void removeScene(Scene scene) {
        scene.deleteFile();
        for (Iterator it = scenes.iterator(); it.hasNext();) {
            Scene another = (Scene) it.next();
            if (another == scene) {
                scenes.remove(another);
                break;
            }
        }
    }

    // 根据模式名，生成模式对应的文件名
    private static String filePathFor(String name) {
        if (rootDir != null)
            return rootDir + name + ".mos";
        else
            return name + ".mos";
    }

    public SceneItem getItem(int i) {
        return (SceneItem) items.get(i);
    }

    public void removeItem(SceneItem deleted) {
        if (deleted != null)
            items.remove(deleted);
    }

    /**
     * Sets cursor to 1 so that nextItem continues from the second item. An empty scene returns
     * null and leaves cursor unchanged.
     */
    public SceneItem firstItem() {
        if (items.size() == 0)
            return null;
        cursor=1;
        return (SceneItem) items.get(0);

    }

    // / 将指定项向前移动一位，首项不动
    public void moveItemUp(SceneItem current) {
        // Moving c in [a, b, c] gives [a, c, b]. The first item, or an item not in the list,
        // leaves the order unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == current && i != 0) {
                items.remove(current);
                items.add(i - 1, current);
                break;
            }
        }
    }

    public SceneItem nextItem() {
        if (cursor >= items.size())
            return null;
        SceneItem result = (SceneItem) items.get(cursor);
        cursor++;
        return result;
    }

    public void addItem(SceneItem item) {
        if (item.hasName())
            items.add(item);
    }

    public void setName(String name) {
        this.name = name;
    }

    // / 将游标移到末尾
    public void resetCursor() {
        cursor=items.size();
    }

    /**
     * Appends to the items already held instead of replacing them, and drops lines that SceneItem
     * could not parse. Any read failure sets name to null, which marks the scene invalid.
     */
    protected void loadFile(String path) {
        if (path != null)
            filePath = path;

        SceneItem next = null;
        Log.e("ConfigQingjing", "readfile " + filePath);
        try {
            InputStream instream = new FileInputStream(filePath);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(instream, "UTF-8"));
            String line = reader.readLine();
            if (line != null)
                name = line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#") || line.length() < 2) // 注释行
                    continue; // comments
                next = new SceneItem(line);
                if (next.hasName())
                    items.add(next);
            }

            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            name = null;
        }
    }

    public String getName() {
        return name;
    }

    public int itemCount() {
        return items.size();
    }

    protected boolean isValid() {
        return name != null;
    }

    protected void deleteFile() {
        try {
            File file = new File(filePath);
            if (file.isFile())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        items.clear();
        name = null;
    }

    /**
     * Rewrites the whole file: the name, then each item's toString on its own line, which is the
     * form loadFile reads. Returns false for an invalid scene or when the file can't be created or
     * written.
     */
    protected boolean saveFile() {
        if (!isValid())
            return false;

        try {
            File file = new File(filePath);
            Log.e("ConfigQingjing", "write file " + file.getPath());
            if (file.exists() || file.createNewFile()) {
                BufferedWriter out = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(file)));
                out.write(name);
                SceneItem currentItem;
                for (Iterator it = items.iterator(); it.hasNext();) {
                    currentItem = (SceneItem) it.next();
                    out.newLine();
                    out.write(currentItem.toString());
                }
                out.close();
                return true;
            } else {
                Log.e("ConfigQingjing", "create file failed,"
                        + file.getName());
                return false;
            }
        } catch (Exception e) {
            Log.e("ConfigQingjing", "write file failed,"
                    + filePath);
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString(){
        return name;
    }
}
