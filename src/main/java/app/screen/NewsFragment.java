package app.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.news.ViewArticle;

import java.util.ArrayList;
import java.util.List;

import app.artist.loader.PostsFetchTask;
import app.news.ArticleAdapter;
import app.news.NewsArticle;
import app.util.AppConstants;

/**
 * The list, adapter and layouts are static. The listener classes in this package reach them
 * through NewsFragment.
 */
public class NewsFragment extends Fragment {
    public View rootView;

    public static ListView listView;
    public static ArticleAdapter adapter;

    public static RelativeLayout progressLayout, noInternetLayout;
    /**
     * Static, so the articles outlive any one fragment instance. The adapter is created over this
     * list in onCreateView().
     */
    public static List<NewsArticle> articles = new ArrayList<>();

    // posts are loaded on resume only while this is 0
    public static int loadState = 0;

    public NewsFragment() { }

    // view destroyed: detach the retained root view from its old parent
    @Override
    public void onDestroyView() {
        if (rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }


    // resumed
    @Override
    public void onResume() {
        super.onResume();

        if (NewsFragment.loadState == 0) {
            // When sourceExtra is set, this resume only clears it and keeps the current list. The
            // next resume with it null reloads.
            if (ViewArticle.sourceExtra != null) {
                ViewArticle.sourceExtra = null;
            }
            else {
                if (JalangoTV.networkChecker.isConnected()) {
                    // The adapter's list is emptied and redrawn before the first page is
                    // requested.
                    adapter.articles.clear();
                    adapter.notifyDataSetChanged();

                    PostsFetchTask task = new PostsFetchTask((AppCompatActivity) getActivity(), true, "8");
                    task.execute();
                }
                else {
                    progressLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    Toast.makeText(getContext(), AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        } else Toast.makeText(getContext(), "BACK", Toast.LENGTH_SHORT).show();
    }

    // creates the view once and keeps it for later calls
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.news, container, false);

            progressLayout = rootView.findViewById(R.id.progressLayout);
            noInternetLayout = rootView.findViewById(R.id.noInternet);
            listView = rootView.findViewById(R.id.list);
            // The adapter is bound to getActivity() once, when the view is first created.
            adapter = new ArticleAdapter(this.getActivity(), NewsFragment.articles);

            listView.setAdapter(adapter);
        }

        // Listeners are reattached on every call, each holding this fragment.
        listView.setOnItemClickListener(new NewsItemClickListener(NewsFragment.this));

        listView.setOnScrollListener(new NewsScrollListener(NewsFragment.this));

        noInternetLayout.setOnClickListener(new NewsRetryClickListener(NewsFragment.this));

        return rootView;
    }

    /**
     * Call this only after onCreateView() has created the view. Before that the fields are null, and nothing
     * here catches the exception.
     */
    public static void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

}
