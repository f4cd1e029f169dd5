/*
 * Lists the wallpapers of the user in ScrollingActivity.userId in a three-column grid, fetched one
 * page at a time through WallpaperApi.getUserWallpapers. onCreateView sets up the grid and an
 * EndlessScrollListener and starts loadFirstPage when a connection is found. loadFirstPage adds
 * the first reply's items to the adapter and derives pageCount from the reported total. Each
 * scroll to the end raises currentPage and calls loadNextPage, which appends the next page. The
 * listener and the callbacks share loading, currentPage, pageCount and isLastPage.
 */
package app.users;

import android.os.Bundle;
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

import com.jalsano.Activities.ScrollingActivity;
import com.jalsano.app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class UserWallpapersFragment extends Fragment {
    public RecyclerView recyclerView;
    public WallpaperApi wallpaperService;
    public LinearLayoutManager layoutManager;
    public WallpaperAdapter adapter;
    public List<Wallpaper> items = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares one value; each successful first load
     * overwrites it with pageCount.
     */
    public static int lastPage = 1;
    /**
     * True while a next-page request is in flight; the listener reads it through isLoading so it
     * does not start a second one.
     */
    public boolean loading = false;
    /**
     * Set true once the last page is reached; nothing in this class sets it back to false.
     */
    public boolean isLastPage = false;
    public int currentPage = 1;
    public int totalCount, pageCount;
    /**
     * Holds the reply's totalItems when that total is not zero; a zero total leaves it unchanged.
     */
    public int totalWallpapers;
    public LinearLayout errorLayout, emptyLayout;
    public Button reloadButton;
    public InternetChecker networkChecker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper_users, container, false);
        networkChecker = new InternetChecker(getActivity());
        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);
        // Hidden until a first reply reports a total of zero.
        emptyLayout = rootView.findViewById(R.id.nouploadll);
        emptyLayout.setVisibility(View.GONE);
        currentPage = 1;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.allwallpapers);
        adapter = new WallpaperAdapter(getActivity(), 1);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // loadMoreItems marks a load in progress and advances currentPage before loadNextPage
        // sends the request.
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
        // Offline, no request is made; the error layout's Reload button is then the only way to
        // load.
        if (networkChecker.isConnected()) {
            loadFirstPage();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }
        // Reload runs loadFirstPage, which adds the reply's items to the adapter without removing
        // any already there.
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
     * Requests page currentPage for userId. Unlike the search screen, it neither empties the
     * adapter nor shows a placeholder, and the grid stays visible throughout.
     */
    public final void loadFirstPage() {
        Log.d("MainActivity", "loadFirstPagessss: ");
        wallpaperService.getUserWallpapers("API_KEY_PLACEHOLDER", ScrollingActivity.userId, currentPage)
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
                        // Ten items per page plus one: a total of 25 gives 3 pages, 0 gives 1, and
                        // 30 gives 4 because integer division drops no remainder.
                        pageCount = totalCount / 10 + 1;
                        items = getItems(response);
                        adapter.addItems(items);
                        // A zero total shows the empty layout; any other total is stored in
                        // totalWallpapers.
                        if (getTotalCount(response) == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else
                            totalWallpapers = getTotalCount(response);
                        errorLayout.setVisibility(View.GONE);
                        // Overwrites the static value shared with any other instance.
                        lastPage = pageCount;
                        // On a first load currentPage is 1: a footer follows unless it is the only page.
                        if (currentPage < lastPage) {
                            adapter.addLoadingItem();
                        } else {
                            isLastPage = true;
                        }
                    }


                    // A failure shows the error layout, whose Reload asks again.
                    @Override
                    public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                        t.printStackTrace();
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Requests page currentPage, already raised by loadMoreItems, and appends the reply after the
     * current items.
     */
    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + currentPage);
        wallpaperService.getUserWallpapers("API_KEY_PLACEHOLDER", ScrollingActivity.userId, currentPage)
                .enqueue(new Callback<WallpaperResponse>() {
                    @Override
                    public void onResponse(Call<WallpaperResponse> call, Response<WallpaperResponse> response) {
                        // a reply with an error status has no body: it fails like a dropped call
                        if (!response.isSuccessful()) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // The footer from the previous load comes off first, so it never sits
                        // between two pages.
                        adapter.removeLoadingItem();
                        loading = false;
                        items = getItems(response);
                        adapter.addItems(items);
                        // Only exact equality ends paging. With pageCount 3, page 2 keeps a footer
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
     * Reads totalItems from the reply body; only loadFirstPage calls it, up to three times per
     * reply.
     */
    public final int getTotalCount(Response<WallpaperResponse> response) {
        return response.body().totalItems;
    }

}
