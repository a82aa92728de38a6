/*
 * Binds the ten annotated view fields of ResultsActivity to views found by layout id, and clears
 * them again. ButterKnife.inject(this) in ResultsActivity.onCreate reaches inject here after
 * setContentView, so every id must already be in the inflated layout.
 */
package lorrario;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorrario.myapplication.R;

public class ResultsActivity$$ViewInjector {
  /**
   * findRequiredView fails with an exception naming the quoted field when an id is absent. Each
   * cast throws ClassCastException if the view in the layout has another type.
   */
  public static void inject(ButterKnife.Finder finder, final lorrario.ResultsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_field, "field 'spinnerField'");
    target.spinnerField = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textView4, "field 'textView4'");
    target.textView4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_region, "field 'spinnerRegion'");
    target.spinnerRegion = (Spinner) view;
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = (CardView) view;
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.textView5, "field 'textView5'");
    target.textView5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.card_view2, "field 'cardView2'");
    target.cardView2 = (CardView) view;
    view = finder.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'");
    target.parentLayout = (RelativeLayout) view;
  }

  /**
   * Sets every bound field back to null so the activity stops referring to the views it was given.
   */
  public static void reset(lorrario.ResultsActivity target) {
    target.textView3 = null;
    target.spinnerField = null;
    target.textView4 = null;
    target.spinnerRegion = null;
    target.cardView = null;
    target.frameLayout = null;
    target.textView5 = null;
    target.listView = null;
    target.cardView2 = null;
    target.parentLayout = null;
  }
}
