/*
 * Shows wallpaper search results for SearchActivity.searchString in a three-column grid, fetched
 * one page at a time through WallpaperApi. onCreateView builds the grid and an
 * EndlessScrollListener, then calls loadFirstPage when a connection is found or shows the error
 * layout when not. loadFirstPage empties the adapter, fills it with the first reply and derives
 * pageCount from the reported total. Each later scroll to the end raises currentPage and calls
 * loadNextPage, which appends one page. The listener and both callbacks share loading,
 * currentPage, pageCount and isLastPage, and a loading footer item stays at the end of the adapter
 * while more pages remain.
 */
package app.search;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.ads.AdManager;
import app.adapter.WallpaperAdapter;
import app.core.api.ApiClient;
import app.core.api.WallpaperApi;
import app.core.model.Wallpaper;
import app.core.model.WallpaperResponse;
import app.core.paging.InternetChecker;
import app.core.paging.EndlessScrollListener;

import com.jalsano.Activities.SearchActivity;
import com.jalsano.app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SearchedWallpapersFragment extends Fragment {
    public RecyclerView recyclerView;
    public WallpaperApi wallpaperService;
    public LinearLayoutManager layoutManager;
    public WallpaperAdapter adapter;
    public List<Wallpaper> items = new ArrayList<>();
    /**
     * True from the moment loadMoreItems starts a request until that request's reply or failure
     * arrives; the scroll listener reads it through isLoading.
     */
    public boolean loading = false;
    /**
     * Static, so every instance of this fragment shares one value; each successful first load
     * overwrites it with pageCount.
     */
    public static int lastPage = 1;
    /**
     * Set true once the page reached is the last one; the listener reads it through isLastPage.
     * Nothing in this class sets it back to false.
     */
    public boolean isLastPage = false;
    /**
     * One-based page number sent with each request; loadMoreItems raises it before loadNextPage,
     * and a failed next-page request lowers it again.
     */
    public int currentPage = 1;
    /**
     * Both come from a first-page reply: totalCount is the body's totalItems and pageCount is
     * derived from it.
     */
    public int totalCount, pageCount;
    public LinearLayout errorLayout;
    public Button reloadButton;
    public View rootView;
    public InternetChecker networkChecker;
    public LinearLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_searched_wallpaper, container, false);
        networkChecker = new InternetChecker(getActivity());
        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);
        // The shimmer placeholder stays visible until the delayed task in loadFirstPage hides it.
        rootView.findViewById(R.id.shimmerGifs).setVisibility(View.VISIBLE);
        emptyLayout = rootView.findViewById(R.id.nosearchfoundll);
        emptyLayout.setVisibility(View.GONE);
        currentPage = 1;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.allwallpapers);
        adapter = new WallpaperAdapter(getActivity(), 1);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // loadMoreItems sets loading and advances currentPage before the request starts, so the
        // listener sees a load in progress straight away.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void loadMoreItems() {
                loading = true;
                currentPage += 1;
                loadNextPage();
            }
        });

        wallpaperService = ApiClient.getClient().create(WallpaperApi.class);
        // Offline, no request is made at all; the error layout's Reload button is then the only
        // way to load.
        if (networkChecker.isConnected()) {
            loadFirstPage();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }
        // Reload reuses the current value of currentPage, after AdManager.maybeShowAd.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.maybeShowAd(getContext());
                loadFirstPage();
            }
        });
        return rootView;
    }

    /**
     * Requests page currentPage for the current search string and, on success, replaces everything
     * in the adapter with that page. The grid stays hidden behind the shimmer while the request
     * runs.
     */
    public final void loadFirstPage() {
        Log.d("MainActivity", "loadFirstPagessss: ");
        rootView.findViewById(R.id.shimmerGifs).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        items.clear();
        wallpaperService.searchWallpapers("API_KEY_PLACEHOLDER", SearchActivity.searchString, currentPage)
                .enqueue(new Callback<WallpaperResponse>() {

                    @Override
                    public void onResponse(Call<WallpaperResponse> call, Response<WallpaperResponse> response) {
                        Log.e("RESPONSE bxd", "" + response);
                        // a reply with an error status has no body: it fails like a dropped call
                        if (!response.isSuccessful()) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        totalCount = getTotalCount(response);
                        // Ten items per page plus one: totalCount 25 gives 25 / 10 + 1 = 3 pages,
                        // and totalCount 0 gives 1. Integer division means an exact multiple also
                        // gets the extra page, so 30 gives 4.
                        pageCount = totalCount / 10 + 1;
                        items = getItems(response);
                        adapter.notifyItemRangeRemoved(0, 0);
                        // empty the adapter before the first page is added
                        adapter.loading = false;
                        // Each pass takes the head of the adapter's gridItems,
                        // so indexOf returns 0 and the head is removed. The loop ends only once
                        // adapter.getItemCount() reaches zero.
                        while (adapter.getItemCount() > 0) {
                            Wallpaper first = adapter.gridItems.get(0);
                            int index = adapter.gridItems.indexOf(first);
                            if (index > -1) {
                                adapter.gridItems.remove(index);
                                adapter.notifyItemRemoved(index);
                            }
                        }
                        // Added only after the loop, so the adapter holds just this page.
                        adapter.addItems(items);
                        // Kept final so the delayed task can read it; a total of 0 makes that task
                        // show the empty layout.
                        final int count = getTotalCount(response);
                        errorLayout.setVisibility(View.GONE);
                        lastPage = pageCount;
                        // On a first load currentPage is 1: a footer follows unless it is the only page.
                        if (currentPage < lastPage) {
                            adapter.addLoadingItem();
                        } else {
                            isLastPage = true;
                        }
                        // The Handler posts to the thread running this callback, so the shimmer is
                        // swapped for the grid one second after the reply.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rootView.findViewById(R.id.shimmerGifs).setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                if (count == 0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 1000);
                    }


                    @Override
                    public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                        // The error layout's Reload asks again; offline, a toast also says so.
                        if (networkChecker.isConnected()) {
                            errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                        }
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Requests page currentPage, which loadMoreItems has already raised, and appends the reply to
     * the adapter.
     */
    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + currentPage);
        wallpaperService.searchWallpapers("API_KEY_PLACEHOLDER", SearchActivity.searchString, currentPage)
                .enqueue(new Callback<WallpaperResponse>() {
                    @Override
                    public void onResponse(Call<WallpaperResponse> call, Response<WallpaperResponse> response) {
                        // a reply with an error status has no body: it fails like a dropped call
                        if (!response.isSuccessful()) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // The footer from the previous load comes off before the new items go in,
                        // so it never sits between two pages.
                        adapter.removeLoadingItem();
                        loading = false;
                        items = getItems(response);
                        adapter.addItems(items);
                        // Only exact equality ends paging. With pageCount 3, page 2 gets a footer
                        // and page 3 sets isLastPage.
                        if (currentPage != pageCount) adapter.addLoadingItem();
                        else isLastPage = true;
                    }

                    @Override
                    public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                        t.printStackTrace();
                        // the next scroll to the end asks for this page again
                        loading = false;
                        currentPage -= 1;
                    }
                });
    }


    /**
     * Reads the wallpaper list from the reply body; every caller reaches it only after
     * isSuccessful has passed.
     */
    public final List<Wallpaper> getItems(Response<WallpaperResponse> response) {
        return response.body().wallpapers;
    }

    /**
     * Reads totalItems from the reply body; only loadFirstPage's success path calls it.
     */
    public final int getTotalCount(Response<WallpaperResponse> response) {
        return response.body().totalItems;
    }


}
