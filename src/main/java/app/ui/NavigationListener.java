/*
 * Swaps the fragment in MainActivity's R.id.container when a bottom navigation item is picked:
 * home, news, options (the about fragment) or explore. Each case makes a fresh transaction from
 * the shared MainActivity.fragmentManager, keeps it in activity.fragmentTransaction, and replaces
 * whatever fragment is in the container. Only the home case also loads data. It starts
 * VideosLoadTask with 1 when connected; otherwise it shows HomeFragment's no-internet view and a
 * toast.
 */
package app.ui;

import android.view.MenuItem;
import android.widget.Toast;

import app.artist.loader.VideosLoadTask;

import app.screen.HomeFragment;

import app.util.AppConstants;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.MainActivity;
import com.lorvalor.jalangotv.R;

/**
 * Listens to bottom navigation item clicks
 */
public class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                activity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                activity.fragmentTransaction.replace(R.id.container, activity.homeFragment);
                activity.fragmentTransaction.commit();

                // The transaction is committed before this check, so the home fragment is shown
                // whether or not the network is up.
                if (JalangoTV.networkChecker.isConnected()) {
                    new VideosLoadTask(activity, 1).execute(new String[0]);
                } else {
                    HomeFragment.showNoInternet();
                    Toast.makeText(activity, AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
                }

                // Returning true shows the item as selected. The default false leaves an unknown
                // item ID unselected.
                return true;
            case R.id.news:
                activity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                activity.fragmentTransaction.replace(R.id.container, activity.newsFragment);
                activity.fragmentTransaction.commit();
                return true;
            case R.id.options:
                activity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                activity.fragmentTransaction.replace(R.id.container, activity.aboutFragment);
                activity.fragmentTransaction.commit();
                return true;
            case R.id.explore:
                activity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                activity.fragmentTransaction.replace(R.id.container, activity.exploreFragment);
                activity.fragmentTransaction.commit();
                return true;
            default:
                return false;
        }
    }

}
