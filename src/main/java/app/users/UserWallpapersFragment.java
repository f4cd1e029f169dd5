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

import b.l.a.e_2;
import b.s.c.g_2;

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

import h.n;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallpapers of ScrollingActivity.userId, shown three per row and paged as the list scrolls.
 */
public class UserWallpapersFragment extends e_2 {
    public RecyclerView recyclerView;
    public WallpaperApi wallpaperService;
    public LinearLayoutManager layoutManager;
    public WallpaperAdapter adapter;
    public List<Wallpaper> items = new ArrayList<>();
    /**
     * Static and shared across instances. Each first-page response overwrites it.
     */
    public static int lastPage = 1;
    public boolean loading = false;
    /**
     * Read as isLastPage, so true means no further pages are requested.
     */
    public boolean hasMore = false;
    public int currentPage = 1;
    public int totalCount, pageCount;
    public int totalWallpapers;
    public LinearLayout errorLayout, emptyLayout;
    public Button reloadButton;
    public InternetChecker networkChecker;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper_users, container, false);
        networkChecker = new InternetChecker(f());
        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);
        emptyLayout = rootView.findViewById(R.id.nouploadll);
        emptyLayout.setVisibility(View.GONE);
        currentPage = 1;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.allwallpapers);
        adapter = new WallpaperAdapter(f(), 1);
        layoutManager = new GridLayoutManager(f(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new g_2());
        recyclerView.setAdapter(adapter);
        recyclerView.a(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return hasMore;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void loadMoreItems() {
                // loading blocks further loads until the next page arrives. currentPage moves
                // first because loadNextPage sends it.
                loading = true;
                currentPage += 1;
                loadNextPage();
            }
        });
        wallpaperService = ApiClient.getClient().a(WallpaperApi.class);
        // When offline at start, the error layout is shown and nothing is requested until reload.
        if (networkChecker.isConnected()) {
            loadFirstPage();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(f(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showAd(j());
                loadFirstPage();
            }
        });
        return rootView;

    }

    public final void loadFirstPage() {
        Log.d("MainActivity", "loadFirstPagessss: ");
        wallpaperService.getUserWallpapers("API_KEY_PLACEHOLDER", ScrollingActivity.userId, currentPage)
                .a(new h.d_2<WallpaperResponse>() {
                    @Override
                    public void a(h.b_2<WallpaperResponse> call, n<WallpaperResponse> response) {
                        Log.e("RESPONSE bxd", "" + response);
                        totalCount = getTotalCount(response);
                        // Same page rule as search: a total of 25 gives 3, 20 gives 3, and 0 gives
                        // 1.
                        pageCount = totalCount / 10 + 1;
                        items = getItems(response);
                        // Appended to whatever the adapter already holds. This path has no shimmer
                        // to hide.
                        adapter.addItems(items);
                        // A zero total shows the empty layout and leaves totalWallpapers at its
                        // previous value.
                        if (getTotalCount(response) == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else
                            totalWallpapers = getTotalCount(response);
                        errorLayout.setVisibility(View.GONE);
                        lastPage = pageCount;
                        // With currentPage at 1 and lastPage at least 1, a footer is normally
                        // added.
                        if (currentPage <= lastPage) {
                            adapter.addLoadingFooter();
                        } else {
                            hasMore = true;
                        }
                    }


                    // Failures are only logged. The error layout and the loading state stay as
                    // they were.
                    @Override
                    public void a(h.b_2<WallpaperResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + currentPage);
        wallpaperService.getUserWallpapers("API_KEY_PLACEHOLDER", ScrollingActivity.userId, currentPage)
                .a(new h.d_2<WallpaperResponse>() {
                    @Override
                    public void a(h.b_2<WallpaperResponse> call, n<WallpaperResponse> response) {
                        // The footer is removed before appending and re-added after, so it stays
                        // the last row.
                        adapter.removeLoadingFooter();
                        loading = false;
                        items = getItems(response);
                        adapter.addItems(items);
                        // Only exact equality ends paging. With pageCount 3, page 2 keeps a footer
                        // and page 3 sets hasMore.
                        if (currentPage != pageCount) adapter.addLoadingFooter();
                        else hasMore = true;
                    }

                    @Override
                    public void a(h.b_2<WallpaperResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }


    public final List<Wallpaper> getItems(n<WallpaperResponse> response) {
        return response.b.wallpapers;
    }

    public final int getTotalCount(n<WallpaperResponse> response) {
        return response.b.total;
    }

}
