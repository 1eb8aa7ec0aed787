/*
 * Opens the scene editor's command dialog for a row by handing the clicked view's tag, a SceneItem
 * or null, to commandDialog.loadCommand.
 */
package com.lorbemex.efamily;

import android.view.View;

import com.lorbemex.efamily.dao.SceneItem;

/**
 * The clicked view's tag must be the SceneItem to edit, or none to add one; any other tag throws
 * ClassCastException.
 */
class EditSceneItemClickListener implements View.OnClickListener {
    final EditQjmsActivity activity;

    EditSceneItemClickListener(EditQjmsActivity ps) {
        activity = ps;
    }

    @Override
    public void onClick(View v) {

            activity.commandDialog.loadCommand((SceneItem)v.getTag());
    }
}
