/*
 * Shows the live-wallpaper grid with paging. The scroll listener, the Reload button and the
 * Retrofit callback all share currentPage, totalPages, loading and isLastPage. loadPage sets
 * loading before it sends the request, which keeps the scroll listener from asking again while the
 * request is in flight. The reply to page 1 resets the list and fixes totalPages. A later reply
 * first removes the progress row left at the end, then appends its items.
 */
package app.wallpapers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GifAdapter2;
import app.core.api.ApiClient;
import app.core.api.WallpaperApi;
import app.core.models.UserResponse;
import app.core.paging.EndlessScrollListener;
import app.core.paging.InternetChecker;

import com.jalsano.app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Live walls tab: the server's live wallpapers three per row, a page at a time as the list
 * scrolls. A tap opens the GIF viewer (GifAdapter2).
 */
public class GifListFragment extends Fragment {
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public GifAdapter2 adapter;
    public WallpaperApi wallpaperApi;
    public InternetChecker networkChecker;
    public LinearLayout errorLayout;
    public Button reloadButton;
    public ProgressBar progressBar;
    /**
     * The page the next request asks for; it stays on a page that failed, so Reload asks again.
     */
    public int currentPage = 1;
    /**
     * This is set only from the reply to page 1; later pages reuse that value.
     */
    public int totalPages = 1;
    /**
     * Cleared only at the end of a successful reply.
     */
    public boolean loading = false;
    public boolean isLastPage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gif_list, container, false);
        networkChecker = new InternetChecker(getActivity());
        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);
        progressBar = rootView.findViewById(R.id.gifprogress);
        recyclerView = rootView.findViewById(R.id.livewallpapers);
        adapter = new GifAdapter2(getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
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
                // The page number advances before the request is sent. Because of this, a failed
                // page stays current and Reload asks for it again.
                currentPage += 1;
                loadPage();
            }
        });
        // This must run before the first loadPage call below, because loadPage uses wallpaperApi.
        wallpaperApi = ApiClient.getClient().create(WallpaperApi.class);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error layout is hidden before the retry. currentPage is unchanged, so the
                // same page is requested again.
                errorLayout.setVisibility(View.GONE);
                loadPage();
            }
        });
        // With no connection, no request is sent and only Reload can start loading.
        if (networkChecker.isConnected()) {
            loadPage();
        } else {
            showError();
        }
        return rootView;
    }

    /**
     * Requests currentPage. The first page replaces the list; a later one takes the place of the
     * progress row at the end. A progress row follows every page but the last.
     */
    public void loadPage() {
        loading = true;
        // Only the first page shows the full-screen progress bar; later pages rely on the progress
        // row at the end of the list.
        if (currentPage == 1) {
            progressBar.setVisibility(View.VISIBLE);
        }
        wallpaperApi.getLiveWallpapers("YOUR_API_KEY", currentPage).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                progressBar.setVisibility(View.GONE);
                // An HTTP error, a missing body or a missing list are all handled as a failed
                // load.
                if (!response.isSuccessful() || response.body() == null || response.body().liveWallpapers == null) {
                    showError();
                    return;
                }
                UserResponse page = response.body();
                if (currentPage == 1) {
                    adapter.clearItems();
                    // e.g. 25 items at 10 per page make 3 pages
                    totalPages = page.perPage > 0 ? (page.totalItems + page.perPage - 1) / page.perPage : 1;
                    // If perPage is 0 or less, totalPages is set to 1, so one page is the whole
                    // list.
                    isLastPage = false;
                } else if (adapter.showProgress) {
                    adapter.showProgress = false;
                    int last = GifAdapter2.items.size() - 1;
                    GifAdapter2.items.remove(last);
                    adapter.notifyItemRemoved(last);
                }
                adapter.addItems(page.liveWallpapers);
                // With totalPages 3, pages 1 and 2 each end with a progress row, and page 3 sets
                // isLastPage so scrolling stops asking for more.
                if (currentPage < totalPages) {
                    adapter.showProgressItem();
                } else {
                    isLastPage = true;
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
                // A network failure leaves loading set, the same as a bad reply does.
                showError();
            }
        });
    }

    /**
     * Shows the error layout; loading stays set, so only Reload asks for the page again.
     */
    public void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
    }
}
