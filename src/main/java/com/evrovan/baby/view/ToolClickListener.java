/*
 * Captures a Tool when the tool is bound and, on click, hands it to the ToolBarView's current
 * OnToolClickListener. Nothing is sent while either the listener or the tool is null.
 */
package com.evrovan.baby.view;

import android.view.View;

import com.evrovan.baby.pojo.Tool;

class ToolClickListener implements View.OnClickListener {
    final Tool tool;
    final ToolBarView toolBarView;

    ToolClickListener(ToolBarView toolBarView, Tool tool) {
        this.toolBarView = toolBarView;
        this.tool = tool;
    }

    @Override
    public void onClick(View v) {
        if (toolBarView.toolClickListener != null && null != tool) {
            toolBarView.toolClickListener.onToolClick(tool);
        }
    }
}
