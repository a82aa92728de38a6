/*
 * Binds the four views of ListRegionActivity. inject looks each id up in source through the finder
 * and casts it into the matching field, failing with the quoted field name if a view is missing.
 * reset nulls the same fields again. The ids and view types must match the @InjectView fields of
 * ListRegionActivity, which ButterKnife.inject(this) fills through this class.
 */
package lorrario.ui_regions;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import lorrario.myapplication.R;

public class ListRegionActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final ListRegionActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.listViw, "field 'listViw'");
        target.listViw = (ListView)view;
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
        target.view = (FloatingActionButton)view;
        view = finder.findRequiredView(source, R.id.toolabar, "field 'toolabar'");
        target.toolabar = (Toolbar)view;
        view = finder.findRequiredView(source, R.id.relative_layout, "field 'relativeLayout'");
        target.relativeLayout = (RelativeLayout)view;
    }

    public static void reset(ListRegionActivity target)
    {
        target.listViw = null;
        target.view = null;
        target.toolabar = null;
        target.relativeLayout = null;
    }
}
