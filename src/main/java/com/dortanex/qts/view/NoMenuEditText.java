/*
 * Text field that blocks the text action menu. One callback refuses both the selection menu and
 * the insertion menu, long clicks are turned off, and clipboard commands are swallowed in
 * onTextContextMenuItem.
 */
package com.dortanex.qts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText without the copy/cut/paste menu: selecting or long-pressing text opens no action
 * menu. Typing works as usual.
 */
public class NoMenuEditText extends AppCompatEditText {
    public NoMenuEditText(Context context) {
        super(context);
        init();
    }

    public NoMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoMenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the field behaves the same whether it is built in code or
     * inflated from a layout.
     */
    private void init() {
        ActionMode.Callback noMenu = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here cancels the action mode, so no menu is shown.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        setCustomSelectionActionModeCallback(noMenu);
        setCustomInsertionActionModeCallback(noMenu);
        // Turns off the long press that would otherwise start selecting text.
        setLongClickable(false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Keyboard shortcuts for cut/copy/paste are ignored too.
        if (id == android.R.id.cut || id == android.R.id.copy || id == android.R.id.paste
                || id == android.R.id.selectAll || id == android.R.id.pasteAsPlainText) {
            // Returning true reports the command as handled while doing nothing, so neither the
            // text nor the clipboard changes.
            return true;
        }
        // Any other id keeps the normal EditText handling.
        return super.onTextContextMenuItem(id);
    }
}
