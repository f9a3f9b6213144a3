/*
 * Shows a paged three-column grid of other apps described by a remote JSON document. Volley
 * fetches the document, and fifteen entries per page are appended as the user scrolls. Each fetch
 * reloads the whole document, rebuilds the per-package counts and continues from loadedIndex, so
 * the paging state lives in page, loadedIndex, allLoaded and loading. names mirrors the loaded
 * entries by position and drives openApp, which maps a position to a base package through the
 * cumulative countPerPackage values. Swipe-to-refresh resets all of this and starts again from
 * page 1.
 */
package com.calriria.sgm.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    private MoreAppsAdapter adapter;
    /**
     * 1-based number of the page being requested; it is stepped back again if the request fails.
     */
    private int page = 1;
    /**
     * totalCount is the sum of countPerPackage; loadedIndex is the next JSON index to turn into an
     * item, carried across pages.
     */
    int totalCount, loadedIndex=0;
    int[] countPerPackage;
    Context appContext;
    String[] basePackages;
    List<String> names;
    /**
     * allLoaded stops the scroll listener from asking for more; loading blocks a second request
     * while one is pending.
     */
    private boolean allLoaded = false, loading = false;

    void loadApps() {
        // The URL is built from string resources and AppConfig.packageParts[0]; the response is
        // ignored unless its show flag is true.
        JsonObjectRequest jsonRequest  = new JsonObjectRequest(getString(R.string.abcb)+"."+ AppConfig.packageParts[0] + getString(R.string.path)+ AppConfig.packageParts[0] +getString(R.string.abcj), null, new Response.Listener<JSONObject>() {
            JSONArray jsonPictures, jsonNames;

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("show")) {
                        jsonPictures = response.getJSONArray("pics");
                        jsonNames = response.getJSONArray("names");
                        JSONArray jsonArray = response.getJSONArray("parts");
                        countPerPackage = new int[jsonArray.length()];
                        basePackages = new String[jsonArray.length()];
                        // the response is fetched again for every page, so the sum starts over
                        totalCount = 0;
                        for (int i=0; i<jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            countPerPackage[i] = jsonObject.getInt("countPackage");
                            basePackages[i] = jsonObject.getString("basePackage");
                            totalCount += countPerPackage[i];
                        }

                        final List<AppItem> items = new ArrayList<>();
                        // Items are built in a 1 ms delayed task on a Handler for the current
                        // looper, not inside the listener itself.
                        new Handler().postDelayed(() -> {
                            // Takes up to 15 entries starting at loadedIndex; an entry whose JSON
                            // read throws is left out, but loadedIndex still advances past it.
                            for (int i=0; i<15; i++) {
                                if (loadedIndex < jsonPictures.length()) {
                                    AppItem app = new AppItem();
                                    try {
                                        app.setPicture(jsonPictures.getString(loadedIndex));
                                        app.setName(jsonNames.getString(loadedIndex));
                                        names.add(jsonNames.getString(loadedIndex)); // for MoreAppsList OnClick
                                        items.add(app);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    loadedIndex++;
                                }
                            }

                            // Every page after the first was requested while a loading placeholder
                            // sat at the end, so that placeholder is removed before the new items
                            // are appended.
                            if (page != 1) {
                                adapter.removeLoadingItem();
                            }
                            adapter.addItems(items);
                            swipeRefresh.setRefreshing(false);
                            // The page count is totalCount / 15 + 1 with integer division. For 40
                            // apps that is 3, so pages 1 and 2 add a loading placeholder and page
                            // 3 sets allLoaded. For 45 apps it is 4, so page 3 still adds a
                            // placeholder and page 4 finds nothing left.
                            if (page < ((totalCount/15)+1)) {
                                adapter.showLoadingItem();
                            } else {
                                allLoaded = true;
                            }
                            loading = false;
                        }, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, error -> {
            // On failure the page counter steps back so the next scroll retries the same page; a
            // failed first page stays at 1.
            swipeRefresh.setRefreshing(false);
            if (page > 1) page--;
            loading = false;
        });
        // Caching is turned off and the cache cleared so each page sees a fresh copy of the
        // document; every call makes a new RequestQueue.
        jsonRequest.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.add(jsonRequest);
    }

    /**
     * Walks the cumulative counts until num falls below the running total. With countPerPackage
     * {10, 5}, num 12 passes 10 and stops at 15, using basePackages[1]. A num at or past the sum
     * opens nothing. The link is the g_p_link resource, packageParts[0], the base package and the
     * name, joined by dots, and opened with ACTION_VIEW.
     */
    void openApp(int num) {
        int currentTotal = 0;
        for (int i=0; i<countPerPackage.length; i++) {
            currentTotal += countPerPackage[i];
            if (num < currentTotal) {
                Intent intent;
                String url = getString(R.string.g_p_link)+ AppConfig.packageParts[0] +"."+basePackages[i]+"."+names.get(num);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        loadedIndex = 0;
        page = 1;
        names.clear();
        allLoaded = false;
        adapter.clearItems();
        loadApps();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amo);
        appContext = getApplicationContext();

        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerView = findViewById(R.id.recyclerView);

        names = new ArrayList<>(); // for MoreAppsActivity OnClick
        // loadApps runs before the adapter exists; the adapter is used only in the posted task,
        // which runs after onCreate has returned.
        loadApps();
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MoreAppsAdapter(appContext, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), recyclerView, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions past names, such as the loading placeholder, are ignored, and nothing
                // opens while moreEnabled is false.
                if (AppConfig.moreEnabled && position < names.size()) {
                    openApp(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return allLoaded;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            protected void loadMore() {
                loading = true;
                page++;
                loadApps();
            }
        });
    }
}
