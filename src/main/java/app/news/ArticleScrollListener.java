/*
 * Listens to the article's NestedScrollView and slides the ad container away or back. Reaching the
 * exact bottom hides it with the slide_down animation. Any upward scroll brings it back with
 * slide_up. The container is a static field on ViewArticle. The held ViewArticle is used only as
 * the Context for loading the animations.
 */
package app.news;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.widget.NestedScrollView;

import com.lorvalor.jalangotv.R;
import com.lorvalor.jalangotv.news.ViewArticle;

public class ArticleScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final ViewArticle viewArticle;


    public ArticleScrollListener(ViewArticle viewArticle) {
        this.viewArticle = viewArticle;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //hide the ad on reaching the bottom
        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
            // Checking visibility first means the animation runs once, not on every scroll event
            // at the bottom.
            if (ViewArticle.adContainer.getVisibility() == View.VISIBLE) {
                Animation slideDown = AnimationUtils.loadAnimation(viewArticle, R.anim.slide_down);
                ViewArticle.adContainer.startAnimation(slideDown);
                ViewArticle.adContainer.setVisibility(View.GONE);
            }
        }

        //show the ad on scrolling back
        if (scrollY < oldScrollY) {
            if (ViewArticle.adContainer.getVisibility() == View.GONE) {
                Animation slideUp = AnimationUtils.loadAnimation(viewArticle, R.anim.slide_up);
                ViewArticle.adContainer.startAnimation(slideUp);
                ViewArticle.adContainer.setVisibility(View.VISIBLE);
                Log.d("SCROLLING", "UP");
            }
        }
    }
}
