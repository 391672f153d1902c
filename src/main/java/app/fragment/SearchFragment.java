/*
 * Keyword search against a site described by a JSON rule. initData fetches the rule named by the
 * "plugUrl" argument, and SearchConfigCallback stores it. searchPage builds the request URL from
 * the rule, parseResults scrapes rows with the rule's XPaths off the UI thread, and
 * SearchResultCallback appends them and drives load-more. Searches start from KeyHolder events, on
 * becoming visible, and from refresh and load-more, all sharing keyword and page. Before
 * ruleConfig is set, searchPage throws, and the exception is caught and printed.
 */
package app.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.FavoriteListAdapter;
import app.cache.util.HttpUtils;
import app.home.HomeModelImpl;
import app.model.KeyHolder;
import app.rx.RxTransformers;
import io.reactivex.Observable;

import com.ss.cat.activity.SearchActivity;
import com.ss.cat.activity.detail.CommonDetailActivity;
import com.ss.cat.model.entity.ListEntity;
import com.svo.tp.R;

import org.greenrobot.eventbus.Subscribe;
import org.jsoup.Jsoup;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import us.codecraft.xsoup.Xsoup;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.jsoup.nodes.Document;

public class SearchFragment extends BaseWebFragment {

	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	/**
	 * This same list object is given to FavoriteListAdapter. SearchResultCallback adds to it, and
	 * search and refresh clear it.
	 */
	private List<ListEntity> dataList = new LinkedList<>();
	private FavoriteListAdapter adapter;
	/**
	 * The 1-based page number goes into search_format, and search and refresh reset it to 1.
	 */
	private int page = 1;
	private String keyword;

	/**
	 * Holds the keys search_format, root, isPost and search_rule, where search_rule has the title,
	 * link and img XPaths.
	 */
	private JSONObject ruleConfig;

	/**
	 * These static accessors give SearchConfigCallback and SearchResultCallback access to private
	 * state.
	 */
	public static JSONObject setRuleConfig(SearchFragment fragment, JSONObject ruleConfig) {
		fragment.ruleConfig = ruleConfig;
		return ruleConfig;
	}

	public static List getDataList(SearchFragment fragment) {
		return fragment.dataList;
	}

	public static FavoriteListAdapter getAdapter(SearchFragment fragment) {
		return fragment.adapter;
	}

	public static String searchKeyOf(SearchFragment fragment) {
		return fragment.getSearchKey();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_q;
	}

	@Override
	public void initView() {
		refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		recyclerView = rootView.findViewById(R.id.listView);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		adapter = new FavoriteListAdapter(dataList);
		adapter.setEmptyView(R.layout.layout_empty, recyclerView);
		recyclerView.setAdapter(adapter);
		adapter.bindToRecyclerView(recyclerView);
	}

	@Override
	public void initData() {
		Log.d("SearchFrag2", "initData() called");
		try {
			// extractArticle runs off the UI thread, and a null or empty result becomes "", which
			// SearchConfigCallback ignores.
			String plugUrl = getArguments().getString("plugUrl");
			Observable.just(plugUrl)
					.map(s -> {
						HomeModelImpl model = new HomeModelImpl();
						String json = model.extractArticle(plugUrl);
						return TextUtils.isEmpty(json) ? "" : json;
					})
					.compose(RxTransformers.applySchedulers(this))
					.subscribe(new SearchConfigCallback(this, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setupListeners() {
		// Refresh reruns the current keyword from page 1 after emptying the list. If keyword is
		// still null, URLEncoder.encode throws, and searchPage prints the error.
		refreshLayout.setOnRefreshListener(() -> {
			page = 1;
			dataList.clear();
			adapter.notifyDataSetChanged();
			searchPage(keyword);
		});

		// page goes up first, so the first load-more requests page 2 with the same keyword.
		adapter.setOnLoadMoreListener(() -> {
			page++;
			searchPage(keyword);
		}, recyclerView);

		adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
			ListEntity entity = adapter.getItem(position);
			String link = entity.getLink();
			String title = entity.getTitle();

			Intent intent = new Intent(getActivity(), CommonDetailActivity.class);
			intent.putExtra("entity", entity);
			intent.putExtra("url", link);
			intent.putExtra("title", title);
			// The whole rule travels to the detail screen as JSON text under "argsJson".
			intent.putExtra("argsJson", ruleConfig.toString());
			startActivity(intent);
		});
	}

	/**
	 * Builds the request URL by URL-encoding keyword as UTF-8 and substituting it, then page, into
	 * search_format. Example: format "s?wd=%s&p=%d", keyword "a b" and page 2 give
	 * root + "s?wd=a+b&p=2".
	 */
	private void searchPage(String keyword) {
		try {
			String searchFormat = ruleConfig.getString("search_format");
			// An empty format ends the call before the spinner starts, and a missing key throws
			// JSONException, which the catch below prints.
			if (TextUtils.isEmpty(searchFormat)) return;
			String searchUrl = URLEncoder.encode(keyword, "utf-8");
			searchUrl = String.format(searchFormat, searchUrl, page);

			if (!searchFormat.startsWith("http"))
				searchUrl = ruleConfig.getString("root") + searchUrl;

			// isPost chooses fetchWithQuery instead of the cached fetch; if the key is absent, it
			// counts as false.
			Observable.just(searchUrl)
					.map(s -> parseResults(s, ruleConfig.optBoolean("isPost", false)))
					.compose(RxTransformers.applySchedulers(this))
					.doOnSubscribe(disposable -> refreshLayout.setRefreshing(true))
					.doFinally(() -> refreshLayout.setRefreshing(false))
					.subscribe(new SearchResultCallback(this, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns keyword, or while it is empty the hosting SearchActivity's key; "" when neither is
	 * set.
	 */
	private String getSearchKey() {
		if (TextUtils.isEmpty(keyword)) {
			FragmentActivity activity = getActivity();
			if (activity instanceof SearchActivity) {
				String keyword = ((SearchActivity) activity).getSearchKey();
				if (!TextUtils.isEmpty(keyword)) {
					return keyword;
				}
			}
		}
		return TextUtils.isEmpty(keyword) ? "" : keyword;
	}

	/**
	 * KeyHolder events arrive here on the main thread; SearchConfigCallback and setUserVisibleHint
	 * also call it directly. It stores the key, resets to page 1, empties the list and searches.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void search(KeyHolder msg) {
		keyword = msg.getKey();
		Log.d("SearchFrag2", "search() called with: msg = [" + msg.getKey() + "]");
		page = 1;
		dataList.clear();
		adapter.notifyDataSetChanged();

		searchPage(keyword);
	}

	@Override
	public boolean isEventBusEnabled() {
		return true;
	}

	/**
	 * Becoming visible with no keyword or no rows reruns the search with getSearchKey, which may
	 * be "". The try catches calls made before initView, when adapter is still null. If the rule
	 * is not loaded yet, SearchConfigCallback starts the search later.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			try {
				if (TextUtils.isEmpty(keyword) || dataList.size() == 0) {
					String key = getSearchKey();
					search(new KeyHolder(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the page, parses it with root as the base URI, and joins the rule's title, link and
	 * img results by index, with the link count setting the row count. Any failure, including a
	 * shorter title or image list, is printed and the rows built so far are returned.
	 */
	private List<ListEntity> parseResults(String url, boolean isPost) {
		List<ListEntity> entities = new LinkedList<>();
		try {
			String html = isPost?HttpUtils.fetchWithQuery(url):HttpUtils.fetchCached(url);
			Document doc = Jsoup.parse(html, ruleConfig.getString("root"));
			JSONObject ruleObj = ruleConfig.getJSONObject("search_rule");
			String rule_title = ruleObj.getString("title");
			List<String> titleList = Xsoup.select(doc, rule_title).list();
			String rule_link = ruleObj.getString("link");
			List<String> linkList = Xsoup.select(doc, rule_link).list();
			String rule_img = ruleObj.getString("img");
			List<String> imgList = Xsoup.select(doc, rule_img).list();
			for (int i = 0; i < linkList.size(); i++) {
				ListEntity entity = new ListEntity();
				entity.setTitle(titleList.get(i));
				entity.setLink(linkList.get(i));
				entity.setThumb(imgList.get(i));
				entities.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entities;
	}
}
