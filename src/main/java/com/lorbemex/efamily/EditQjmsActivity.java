/*
 * Editor for one scene. It reads the scene name from the qjname extra, finds or creates the Scene,
 * and shows its command list with save, cancel and add buttons. The CommandListAdapter, the
 * listeners and the CommandDialog are all created with this activity. scene is assigned before the
 * adapter is attached and the name field is filled.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.Scene;

public class EditQjmsActivity extends Activity {
    Scene scene;

    ListView listView;
    CommandDialog commandDialog;
    View.OnClickListener addListener = new EditSceneItemClickListener(this);
    BaseAdapter listAdapter = new CommandListAdapter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = EditQjmsActivity.this.getIntent().getExtras();
        String qjmc = null;
        // Without extras, qjmc stays null and is passed to Scene.findOrCreate as is.
        if (bundle != null)
            qjmc = bundle.getString("qjname");

        // Only an 800-pixel-high screen drops the title bar, and this must happen before
        // setContentView.
        if (DeviceInfo.getScreenHeight() == 800)
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.editqingjing);
        setTitle("编辑情景模式");

        commandDialog = new CommandDialog(this, this);
        scene = Scene.findOrCreate(qjmc);

        listView = (ListView) findViewById(R.id.List01);
        listView.setCacheColorHint(Color.TRANSPARENT);
        // Keeps focus on the list rows instead of their child widgets.
        listView.setItemsCanFocus(false);
        listView.setAdapter(listAdapter);

        EditText textView = (EditText) findViewById(R.id.name);
        textView.setText(scene.getName());

        Button button = (Button) findViewById(R.id.save);
        button.setOnClickListener(new SaveClickListener(this));

        button = (Button) findViewById(R.id.cancel);
        button.setOnClickListener(new FinishClickListener(this));

        button = (Button) findViewById(R.id.add);
        button.setOnClickListener(addListener);
        // The add button takes the first focus rather than the name field.
        button.requestFocus();
    }
}
