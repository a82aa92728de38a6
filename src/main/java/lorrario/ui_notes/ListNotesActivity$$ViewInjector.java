/*
 * Binds the three views that ListNotesActivity uses from its inflated layout, and unbinds them.
 * inject fails through the finder if any of the ids is missing from source, and casts each view it
 * finds. reset sets those fields back to null.
 */
package lorrario.ui_notes;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import lorrario.myapplication.R;

public class ListNotesActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final ListNotesActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.my_list_view, "field 'myListView'");
        target.myListView = (ListView)view;
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
        target.view = (FloatingActionButton)view;
        view = finder.findRequiredView(source, R.id.toolabar, "field 'toolabar'");
        target.toolabar = (Toolbar)view;
    }

    public static void reset(ListNotesActivity target)
    {
        target.myListView = null;
        target.view = null;
        target.toolabar = null;
    }
}
