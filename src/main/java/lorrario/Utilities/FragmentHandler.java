/*
 * Places a fragment into a container view with slide-from-top animations. It first asks the
 * activity's fragment manager to pop the top back-stack entry, then adds the fragment only when
 * the back-stack count it reads is below one.
 */
package lorrario.Utilities;

import android.support.design.R;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class FragmentHandler {
    public static void openListWithFields(AppCompatActivity activity, Fragment fragment, int containerView) {

        // The support library carries out this pop asynchronously, so the count read below can
        // still include the entry being popped.
        activity.getSupportFragmentManager().popBackStack();


        if (activity.getSupportFragmentManager().getBackStackEntryCount() < 1) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();


            fragmentTransaction.setCustomAnimations(R.anim.abc_slide_in_top, R.anim.abc_slide_out_top, R.anim.abc_slide_in_top, R.anim.abc_slide_out_top);


            fragmentTransaction.add(containerView, fragment);


            // The tag is "aaa" plus the current count, for example "aaa0" when the stack is empty.
            fragmentTransaction.addToBackStack("aaa" + activity.getSupportFragmentManager().getBackStackEntryCount());

            fragmentTransaction.commit();

        }
    }
}
