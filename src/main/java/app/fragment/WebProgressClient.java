package app.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Mirrors WebView load progress on SearchWebFragment's progress bar.
 */
public class WebProgressClient extends WebChromeClient {
	private final SearchWebFragment fragment;

	public WebProgressClient(SearchWebFragment searchWebFragment) {
		fragment = searchWebFragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);

		SearchWebFragment.getProgressBar(fragment).setProgress(newProgress);
		// At 100 the bar hides. Every lower value shows it and calls cleanPage with the current
		// URL, so that call repeats during a load.
		if (newProgress == 100) {
			SearchWebFragment.getProgressBar(fragment).setVisibility(View.INVISIBLE);
		} else {
			SearchWebFragment.getProgressBar(fragment).setVisibility(View.VISIBLE);
			SearchWebFragment.cleanPage(fragment, view, view.getUrl());
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// A title change triggers getPageTitle. The received title itself is not passed on.
		fragment.getPageTitle();
	}
}
