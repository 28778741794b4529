package app.news;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvalor.jalangotv.news.ViewArticle;

/**
 * Changes the static views on ViewArticle. The instance passed to the constructor is not kept.
 */
public class ArticleWebViewClient extends WebViewClient {

    /** Set when the page itself failed, so its finished callback keeps the offline layout. */
    public boolean pageFailed = false;

    public ArticleWebViewClient(ViewArticle viewArticle) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!pageFailed) ViewArticle.noInternetLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Hiding the offline layout when a page starts lets a retry clear an earlier error.
        pageFailed = false;
        ViewArticle.noInternetLayout.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only the page itself counts; a failed image or script leaves the article as it is. The
        // share button is hidden here, and a successful fetch of the article shows it again.
        if (!request.isForMainFrame()) return;
        pageFailed = true;
        ViewArticle.noInternetLayout.setVisibility(View.VISIBLE);
        ViewArticle.shareButton.setVisibility(View.GONE);
    }
}
