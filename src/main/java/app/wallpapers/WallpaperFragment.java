/*
 * Builds the wallpaper screen from three sections: a horizontal featured row, a horizontal
 * popular-user row and a three-column grid. Each section shows a shimmer placeholder until its
 * data arrives. The featured row and the grid load through a Retrofit WallpaperApi, while the user
 * row loads through a Volley request whose JSON is parsed by hand. Each section keeps its own
 * failed flag, and the reload button retries only the flagged ones. The grid pages on scroll:
 * currentPage, totalPages, isLastPage and isLoadingMore decide whether loadNextPage runs, and
 * HomeActivity.wallpaperType, set from the saved or chosen sort order, picks the endpoint in
 * buildWallpaperCall.
 */
package app.wallpapers;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;

import app.ads.AdManager;
import app.adapter.GifAdapter;
import app.adapter.UserAdapter;
import app.adapter.WallpaperAdapter2;
import app.core.api.ApiClient;
import app.core.api.WallpaperApi;
import app.ads.api.ApiConfig;
import app.core.config.SortPreferences;
import app.model.GalleryItem;
import app.core.models.PopularUser;
import app.core.models.UserResponse;
import app.core.model.Wallpaper;
import app.core.model.WallpaperResponse;
import app.core.paging.InternetChecker;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.SplashActivity;
import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperFragment extends Fragment {
    /**
     * Held as fields so the load callbacks and the delayed reveal runnables, PopularUsersRunnable
     * among them, can switch their visibility.
     */
    public RecyclerView popularUsersRecycler, featuredRecycler, allWallpapersRecycler;


    /**
     * Computed from the first page as totalItems / perPage + 1 in integer math; loadNextPage
     * compares currentPage against it to choose between another footer and the last page.
     */
    public int totalPages;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives it; set to
     * totalPages after each successful first-page load.
     */
    public static int lastPage = 1;
    /**
     * Set once the page just loaded is the last one; while true, neither scrolling nor the reload
     * button asks for another page.
     */
    public boolean isLastPage = false;
    /**
     * Number of the next page to request: reset to 1 before a first load and raised by one after
     * each successful page, so after page 1 it holds 2.
     */
    public int currentPage = 1;


    /**
     * Shared error view, shown by every failure handler and hidden by a successful first page or
     * by the reload button.
     */
    public LinearLayout errorLayout;
    public Button reloadButton;
    /**
     * Stops overlapping next-page requests. It is set true just before loadNextPage and cleared by
     * a non-empty next page or a new first load. A failed next page leaves it true, so scrolling
     * requests nothing more until reload or a first load.
     */
    public boolean isLoadingMore;

    // Popular users

    public RecyclerView.Adapter popularUsersAdapter;

    public RecyclerView.LayoutManager popularUsersLayoutManager;


    /**
     * Emptied in place and reused by loadFeaturedWallpapers rather than replaced on the recycler.
     */
    public GifAdapter featuredAdapter;

    /**
     * Made visible each time a next-page request starts from scrolling or from reload.
     */
    public ProgressBar loadingProgress;
    /**
     * featuredLayoutManager is horizontal; wallpapersLayoutManager is typed as LinearLayoutManager
     * but holds a three-column GridLayoutManager, which extends it.
     */
    public LinearLayoutManager wallpapersLayoutManager, featuredLayoutManager;

    public WallpaperAdapter2 wallpaperAdapter;
    /**
     * Checked once when the view is created, to choose between starting all three loads and the
     * offline error state.
     */
    public InternetChecker networkHelper;
    /**
     * Holds the sort order as the label Trending, Recent or Popular; onCreateView reads it for the
     * title and endpoint, and the filter dialog writes it.
     */
    public SortPreferences sortPreferences;
    public TextView titleText;

    /**
     * Replaced by each response's list rather than appended to, so it holds only the latest page;
     * the grid's full content is handed to the adapter.
     */
    public List<Wallpaper> wallpapers = new ArrayList<>();
    public List<GalleryItem> featuredWallpapers = new ArrayList<>();
    /**
     * Item total reported by the first-page response; only a first load sets it.
     */
    public int totalItems;

    /**
     * Rebuilt on every user-row response, because the response handler clears it before parsing.
     */
    public ArrayList<PopularUser> popularUsers = new ArrayList<>();


    public WallpaperApi wallpaperApi;
    /**
     * These three flags tell the reload button which sections to request again; each turns true on
     * its section's failure or on an offline start, and false on success.
     */
    public boolean wallpapersLoadFailed = false;
    public boolean featuredLoadFailed = false;
    public boolean popularUsersLoadFailed = false;
    public String nextPageUrl;


    /**
     * Tells the reload button which grid request failed: false after a first-page failure, so
     * reload restarts at page 1; true after a next-page failure or an empty page, so reload
     * retries the next page.
     */
    public boolean reachedEnd = false;


    public NestedScrollView scrollView;
    /**
     * Kept so callbacks and PopularUsersRunnable can look up the shimmer views by id after
     * creation.
     */
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, since the Fragment framework attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        loadingProgress = rootView.findViewById(R.id.loading);
        networkHelper = new InternetChecker(getActivity());
        sortPreferences = new SortPreferences(getActivity());

        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);

        // Load animations


        rootView.findViewById(R.id.shimmerGif).setVisibility(View.VISIBLE); // shimmer
        // All three shimmers start visible; each is hidden by its section's delayed reveal or by
        // any failure handler.
        rootView.findViewById(R.id.shimmerUsers).setVisibility(View.VISIBLE); // shimmer
        rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.VISIBLE); // shimmer

        scrollView = rootView.findViewById(R.id.mNestedScrollView);
        titleText = rootView.findViewById(R.id.title_wall);
        // The title is the saved label plus a suffix, so Recent gives Recent Wallpapers. A saved
        // order outside the three labels makes indexOf return -1, which buildWallpaperCall sends
        // to its default, trending branch.
        String title  = sortPreferences.getSortOrder() + " Wallpapers";
        titleText.setText(title);
        // The grid follows the saved order too (0 trending, 1 recent, 2 popular).
        HomeActivity.wallpaperType = Arrays.asList("Trending", "Recent", "Popular").indexOf(sortPreferences.getSortOrder());

        // Define recycler to be populated with popular users
        popularUsersRecycler = rootView.findViewById(R.id.popularusersrecyclerview);
        popularUsersLayoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL,
                false);
        popularUsersRecycler.setLayoutManager(popularUsersLayoutManager);

        // Define recycler to be populated with the featured wallpapers
        featuredRecycler = rootView.findViewById(R.id.feauturedlivewallpapers);

        featuredAdapter = new GifAdapter(getActivity(), 1);

        featuredLayoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL,
                false);
        featuredRecycler.setLayoutManager(featuredLayoutManager);
        featuredRecycler.setItemAnimator(new DefaultItemAnimator());
        featuredRecycler.setAdapter(featuredAdapter);



        // One API instance per view, shared by the first-page, next-page and featured requests.
        wallpaperApi = ApiClient.getClient().create(WallpaperApi.class);

        currentPage = 1;

        allWallpapersRecycler = (RecyclerView) rootView.findViewById(R.id.allwallpapers);
        wallpaperAdapter = new WallpaperAdapter2(getActivity());

        // Three columns; rows are filled page by page through wallpaperAdapter.
        wallpapersLayoutManager = new GridLayoutManager(getActivity(), 3);
        allWallpapersRecycler.setLayoutManager(wallpapersLayoutManager);
        allWallpapersRecycler.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes never change the recycler's own size, so item
        // updates need not relayout the recycler itself.
        allWallpapersRecycler.setHasFixedSize(true);
        allWallpapersRecycler.setAdapter(wallpaperAdapter);



        // filterIcon is a static view on HomeActivity, so each new view of this fragment replaces
        // the click listener set by an earlier one.
        HomeActivity.filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SplashActivity.disablefor1sec(HomeActivity.filterIcon);

                AdManager.maybeShowAd(getContext());

                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialogfilter);
                dialog.setTitle(R.string.app_name);

                RadioGroup radioGroup = dialog.findViewById(R.id.radiogroup);

                RadioButton radio1 = dialog.findViewById(R.id.radio1);
                RadioButton radio2 = dialog.findViewById(R.id.radio2);
                RadioButton radio3 = dialog.findViewById(R.id.radio3);
                // The saved order's button is checked and made unclickable, so tapping it cannot
                // reload the order already shown; the other two stay clickable. These checks
                // ignore case.
                if (sortPreferences.getSortOrder().equalsIgnoreCase("Trending")) {
                    radio1.setChecked(true);
                    radio2.setChecked(false);
                    radio3.setChecked(false);

                    radio1.setClickable(false);
                    radio2.setClickable(true);
                    radio3.setClickable(true);

                }
                if (sortPreferences.getSortOrder().equalsIgnoreCase("Recent")) {
                    radio1.setChecked(false);
                    radio2.setChecked(true);
                    radio3.setChecked(false);
                    radio1.setClickable(true);
                    radio2.setClickable(false);
                    radio3.setClickable(true);


                }
                if (sortPreferences.getSortOrder().equalsIgnoreCase("Popular")) {
                    radio1.setChecked(false);
                    radio2.setChecked(false);
                    radio3.setChecked(true);
                    radio1.setClickable(true);
                    radio2.setClickable(true);
                    radio3.setClickable(false);
                }

                // Each branch maps a label to wallpaperType 0, 1 or 2, the same order as the list
                // read in onCreateView, resets to page 1, empties the grid, starts a first-page
                // load, closes the dialog and saves the label.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton button = (RadioButton) group.findViewById(checkedId);

                        if (button.isChecked()) {

                            // Label matching here is exact and case-sensitive, unlike the
                            // equalsIgnoreCase checks that set up the dialog.
                            if (button.getText().equals("Trending")) {
                                titleText.setText("Trending Wallpapers");

                                HomeActivity.wallpaperType = 0;
                                currentPage = 1;
                                wallpapers.clear();
                                int oldPosition = wallpapers.size();
                                new WallpaperAdapter2( getActivity());
                                allWallpapersRecycler.setAdapter(wallpaperAdapter);
                                wallpaperAdapter.notifyItemRangeRemoved(0, oldPosition);
                                wallpaperAdapter.clearItems();
                                // The request is built inside loadFirstWallpapers from
                                // wallpaperType, so the type has to be set before this call.
                                loadFirstWallpapers();
                                dialog.dismiss();

                                // Saved so the next view of this fragment restores this order for
                                // its title and its first request.
                                sortPreferences.setSortOrder("Trending");
                            } else if (button.getText().equals("Recent")) {
                                titleText.setText("Recent Wallpapers");
                                HomeActivity.wallpaperType = 1;
                                currentPage = 1;
                                wallpapers.clear();

                                int oldPosition = wallpapers.size();
                                new WallpaperAdapter2( getActivity());
                                allWallpapersRecycler.setAdapter(wallpaperAdapter);
                                wallpaperAdapter.notifyItemRangeRemoved(0, oldPosition);
                                wallpaperAdapter.clearItems();
                                loadFirstWallpapers();

                                dialog.dismiss();

                                sortPreferences.setSortOrder("Recent");
                            } else if (button.getText().equals("Popular")) {
                                titleText.setText("Popular Wallpapers");
                                HomeActivity.wallpaperType = 2;
                                currentPage = 1;
                                wallpapers.clear();
                                int oldPosition = wallpapers.size();
                                new WallpaperAdapter2( getActivity());
                                allWallpapersRecycler.setAdapter(wallpaperAdapter);
                                wallpaperAdapter.notifyItemRangeRemoved(0, oldPosition);
                                wallpaperAdapter.clearItems();
                                loadFirstWallpapers();

                                sortPreferences.setSortOrder("Popular");
                                dialog.dismiss();
                            }
                        }
                    }
                });
                dialog.show();


            }
        });




// Initialize a new NestedScrollView Scroll change listener
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // on scroll change we are checking when users scroll as bottom.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                    // The last child is the scroll content, so the bottom is reached when scrollY
                    // covers its height minus the viewport: content 3000 px tall in a 1000 px
                    // viewport fires at scrollY 2000 or more, and only while scrolling down.
                    if (scrollY >= (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        // making progress bar visible and loading the next page.
                        // not again while that page is on its way
                        if (!isLastPage && !isLoadingMore) {
                            loadingProgress.setVisibility(View.VISIBLE);
                            isLoadingMore = true;
                            loadNextPage();
                        }
                    }
                }
            }
        });


        // The three section requests start together and finish independently; each callback
        // reveals or fails only through its own flag and views.
        if (networkHelper.isConnected()) {
            loadFeaturedWallpapers();
            loadPopularUsers();
            loadFirstWallpapers();
        } else {
            // An offline start marks all three sections failed with reachedEnd false, so the
            // reload button asks for the featured row, the user row and page 1 of the grid.
            featuredLoadFailed = true;
            wallpapersLoadFailed = true;
            popularUsersLoadFailed = true;
            reachedEnd = false;
            rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE); // shimmer
            rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE); // shimmer
            rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE); // shimmer
            errorLayout.setVisibility(View.VISIBLE);

            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }


               // Retries only what failed, then hides the error layout at once; a retry that fails
               // again shows it from its own failure handler.
               reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(reloadButton);
                AdManager.maybeShowAd(getContext());

                if (featuredLoadFailed) loadFeaturedWallpapers();
                if (popularUsersLoadFailed) loadPopularUsers();

                // A first-page failure (reachedEnd false) restarts at page 1. A next-page failure
                // (reachedEnd true) asks for the same currentPage again, unless the last page was
                // already reached.
                if (wallpapersLoadFailed && !reachedEnd) loadFirstWallpapers();
                else if (wallpapersLoadFailed) {
                    if (!isLastPage) {
                        loadingProgress.setVisibility(View.VISIBLE);
                        isLoadingMore = true;
                        loadNextPage();
                    }
                }
                errorLayout.setVisibility(View.GONE);
            }
        });

        return rootView;
    }

    /**
     * Builds the request from HomeActivity.wallpaperType, using currentPage as it stands at call
     * time. The default label shares case 0, so any value other than 1 or 2, including -1, gets
     * the trending call.
     */
    public final Call<WallpaperResponse> buildWallpaperCall() {
        switch (HomeActivity.wallpaperType) {
            default:
            case 0:
                return wallpaperApi.getTrendingWallpapers("YOUR_API_KEY", this.currentPage);
            case 1:
                return wallpaperApi.getRecentWallpapers("YOUR_API_KEY", this.currentPage);
            case 2:
                return wallpaperApi.getPopularWallpapers("YOUR_API_KEY", this.currentPage);
        }
    }

    /**
     * Restarts the grid at page 1. It hides the grid behind its shimmer, resets paging state,
     * empties the adapter and requests the first page of the current type. On success it sets
     * totalPages and lastPage, adds the items, and either shows a footer for more pages or marks
     * the last page.
     */
    public final void loadFirstWallpapers()
    {
        Log.d("MainActivity", "loadFirstPagessss: ");

        allWallpapersRecycler.setVisibility(View.GONE);
        rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.VISIBLE); // shimmer

        WallpaperAdapter2 adapter = new WallpaperAdapter2(getActivity());
        wallpapers.clear();
        currentPage=1;
        isLastPage = false;
        // Clearing this lets scrolling ask for page 2 after this load, even if an earlier
        // next-page request failed and left it set.
        isLoadingMore = false;

        wallpaperAdapter.notifyItemRangeRemoved(0, wallpapers.size());
        wallpaperAdapter.clearItems();



        buildWallpaperCall().enqueue(new Callback<WallpaperResponse>() {
            @Override
            public void onResponse(Call<WallpaperResponse> call, retrofit2.Response<WallpaperResponse> response) {
                Log.e("RESPONSE bxd", response.code() + "");
                // a reply with an error status has no body: it fails like a dropped call
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                totalItems = getItemCount(response);
                // For example, 45 items at 20 per page gives 45 / 20 = 2, plus 1 makes 3 pages; 40
                // items at 20 per page also gives 3. A perPage of 0 throws ArithmeticException
                // here.
                totalPages = totalItems / getPageCount(response);
                totalPages += 1;

                wallpapers = getWallpapers(response);

                wallpaperAdapter.addItems(wallpapers);

                errorLayout.setVisibility(View.GONE);
                // Copies the page total into the static field, where it is readable outside this
                // instance.
                lastPage = totalPages;

                nextPageUrl = getNextPageUrl(response);
                // currentPage is still 1 here: a footer follows unless this is the only page.
                if (currentPage < totalPages) {
                    wallpaperAdapter.showProgressItem();
                } else {
                    // A single page means no footer and no scroll-driven requests.
                    isLastPage = true;
                }

                wallpapersLoadFailed = false;
                reachedEnd = false;

                // After page 1 this holds 2, the page loadNextPage asks for next.
                currentPage += 1;

                // The reveal waits one second after the data arrives. The no-argument Handler
                // posts to the looper of the thread running this callback, which is the main
                // thread for Retrofit on Android.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE); // shimmer
                        allWallpapersRecycler.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }

            @Override
            public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                t.printStackTrace();

                // reachedEnd false marks this as a first-page failure, so reload calls
                // loadFirstWallpapers again.
                wallpapersLoadFailed = true;
                reachedEnd = false;
                // Every failure handler in this class hides all three shimmers, not only its own,
                // and shows the shared error layout.
                rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE); // shimmer
                rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE); // shimmer
                rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE); // shimmer
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * These helpers read the parsed body; the callers check isSuccessful first because Retrofit's
     * body() is null for error-status replies.
     */
    public final List<Wallpaper> getWallpapers(retrofit2.Response<WallpaperResponse> response) {
        return response.body().wallpapers;
    }
    /**
     * The featured endpoint returns its list inside a UserResponse, under liveWallpapers.
     */
    public final List<GalleryItem> getLiveWallpapers(retrofit2.Response<UserResponse> response) {
        return response.body().liveWallpapers;
    }

    public final int getItemCount(retrofit2.Response<WallpaperResponse> response) {
        return response.body().totalItems;
    }

    /**
     * Returns the page size, perPage, which loadFirstWallpapers uses as the divisor for
     * totalPages.
     */
    public final int getPageCount(retrofit2.Response<WallpaperResponse> response) {
        return response.body().perPage;
    }

    public final String getNextPageUrl(retrofit2.Response<WallpaperResponse> response) {
        return response.body().nextPageUrl;
    }

    // Loads the featured wallpapers into the featured recycler
    public final void loadFeaturedWallpapers()
    {
        Log.d("MainActivity", "loadFirstPagessss: ");


        featuredRecycler.setVisibility(View.GONE);
        rootView.findViewById(R.id.shimmerGif).setVisibility(View.VISIBLE); // shimmer

        // Built only so its empty gridPager can be given to the reused featured adapter below.
        GifAdapter adapter = new GifAdapter(getActivity(), 1);
        featuredWallpapers.clear();
        featuredAdapter.notifyItemRangeRemoved(0, featuredWallpapers.size());
        featuredAdapter.loading = false;
        // Remove every item still held by the featured adapter
        while (featuredAdapter.getItemCount() > 0) {
            // Removes from featuredAdapter.gridItems one entry at a time. The loop ends only
            // because getItemCount drops as that list shrinks.
            GalleryItem item = featuredAdapter.gridItems.get(0);
            // The item came from index 0, so indexOf finds it there; each pass removes the head
            // and notifies position 0.
            int index = featuredAdapter.gridItems.indexOf(item);
            if (index > -1) {
                featuredAdapter.gridItems.remove(index);
                featuredAdapter.notifyItemRemoved(index);
            }
        }
        // the new adapter's empty pager for the new list
        featuredAdapter.gridPager = adapter.gridPager;


        // The featured row is filled from the featured live wallpapers, page 1, as GalleryItem
        // entries.
        wallpaperApi.getFeaturedLiveWallpapers("YOUR_API_KEY", 1).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, retrofit2.Response<UserResponse> response) {
                Log.e("RESPONSE bxd", response.code() + "");
                // a reply with an error status has no body: it fails like a dropped call
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Replaces the field with the response's list and hands it to the adapter emptied
                // above.
                featuredWallpapers = getLiveWallpapers(response);

                featuredAdapter.addItems(featuredWallpapers);


                featuredLoadFailed = false;

                // Same one-second delayed reveal as the grid, here for the featured row.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE); // shimmer
                        featuredRecycler.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }



            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                t.printStackTrace();
                // Only the featured flag is set, so reload repeats this request without touching
                // sections that loaded.
                featuredLoadFailed = true;
                rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE); // shimmer
                rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE); // shimmer
                rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE); // shimmer
                errorLayout.setVisibility(View.VISIBLE);
            }
        });


    }


    /**
     * Requests page currentPage of the current type and appends it to the grid. On a transport
     * error, an error status or an empty page, it sets wallpapersLoadFailed and reachedEnd true
     * and shows the error layout. In those cases currentPage and isLoadingMore are left as they
     * were, so reload asks for the same page.
     */
    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + currentPage);
        // Clears the previous page's list before asking; a successful reply replaces the field
        // with the new page.
        wallpapers.clear();
        buildWallpaperCall().enqueue(new Callback<WallpaperResponse>() {
            @Override
            public void onResponse(Call<WallpaperResponse> call, retrofit2.Response<WallpaperResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        // An empty page is handled as a failure with reachedEnd true, so reload
                        // retries this page number rather than restarting.
                        if (response.body().wallpapers.size() != 0) {
                            // Remove the loading footer before adding the new page
                            wallpaperAdapter.showProgress = false;
                            // Reads the last entry of WallpaperAdapter2.items, a static list
                            // shared by every adapter instance, and removes it only when non-null.
                            // If the list is empty, get(-1) throws and the catch below turns that
                            // into the error state.
                            int position = WallpaperAdapter2.items.size() - 1;
                            Wallpaper item = WallpaperAdapter2.items.get(position);
                            if (item != null) {
                                WallpaperAdapter2.items.remove(position);
                                wallpaperAdapter.notifyItemRemoved(position);
                            }

                            isLoadingMore = false;
                            wallpapers = getWallpapers(response);
                            wallpaperAdapter.addItems(wallpapers);
                            // Trace with totalPages 3: page 2 arrives with currentPage 2, so a
                            // footer is shown and currentPage becomes 3. Page 3 then arrives with
                            // currentPage 3, so isLastPage is set and currentPage becomes 4.
                            if (currentPage != totalPages) {
                                wallpaperAdapter.showProgressItem();
                            } else {
                                isLastPage = true;
                            }

                            wallpapersLoadFailed = false;
                            reachedEnd = false;

                            currentPage += 1;
                        } else {
                            wallpapersLoadFailed = true;
                            reachedEnd = true;

                            rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE); // shimmer
                            rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE); // shimmer
                            rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE); // shimmer
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    } else {

                        // An error status gets the same handling as an empty page.
                        wallpapersLoadFailed = true;
                        reachedEnd = true;

                        rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE); // shimmer
                        rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE); // shimmer
                        rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE); // shimmer
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e) {
                    Log.e("tito1 :" , e.getMessage());
                    wallpapersLoadFailed = true;
                    reachedEnd = true;
                    rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE); // shimmer
                    rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE); // shimmer
                    rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE); // shimmer
                    errorLayout.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                t.printStackTrace();

                Log.e("tito2 :", t.getMessage() );
                wallpapersLoadFailed = true;
                // Transport failures also set reachedEnd true, marking this for the reload button
                // as a next-page failure.
                reachedEnd = true;
                rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE); // shimmer
                rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE); // shimmer
                rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE); // shimmer
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    // Popular users stuff
    public final void loadPopularUsers() {
            // Loads the user row with a Volley GET. The shimmer shows while the request runs, then
            // the JSON array in the reply is parsed into PopularUser entries and set on the
            // recycler.
            rootView.findViewById(R.id.shimmerUsers).setVisibility(View.VISIBLE); // shimmer
            popularUsersRecycler.setVisibility(View.GONE);
            // The query always asks for page 1 and is built by concatenation onto
            // ApiConfig.baseUrl.
            String url = ApiConfig.baseUrl + "get_trending_user" + "?" + "api_key=" + "YOUR_API_KEY" + "&" + "page=" + "1";
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            popularUsers.clear();
                            try {

                                JSONObject parentObject = new JSONObject(response);
                                JSONArray parentArray = parentObject.getJSONArray("video-status-image");
                                // An empty array leaves the adapter, popularUsersLoadFailed and
                                // the shimmer as they were, since all of those are set inside the
                                // loop.
                                for (int index = 0; index < parentArray.length(); index++) {


                                    JSONObject finalObject = parentArray.getJSONObject(index);
                                    // id and status are read as integers and turned into strings
                                    // by concatenation, so a non-numeric value raises
                                    // JSONException and takes the error path.
                                    String userid = finalObject.getInt("id") + "";
                                    String loginType = finalObject.getString("login_type");
                                    String name = finalObject.getString("name");
                                    String image = finalObject.getString("image");
                                    String status = finalObject.getInt("status") + "";
                                    popularUsersLoadFailed = false;


                                    popularUsers.add(new PopularUser(userid,loginType, name, image, status));

                                    // A new UserAdapter over the same list is set on every pass,
                                    // and a reveal is posted each time. With three users, three
                                    // adapters are set in turn and three reveals run about a
                                    // second later; the last adapter is the one left on the
                                    // recycler.
                                    popularUsersAdapter = new UserAdapter(getContext(), popularUsers);
                                    popularUsersRecycler.setAdapter(popularUsersAdapter);


                                    new Handler().postDelayed(new PopularUsersRunnable(WallpaperFragment.this), 1000);

                                }

                            } catch (JSONException e) {
                                // Malformed JSON or a missing field fails the whole row; users
                                // parsed before the error stay in popularUsers.
                                e.printStackTrace();
                                popularUsersLoadFailed = true;
                                rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE); // shimmer
                                rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE); // shimmer
                                rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE); // shimmer
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.e("tagg", "Error: " + error.getMessage());
                            // Any exception from this block is discarded, and the same flag and
                            // view updates then run again outside the try.
                            try {
                                popularUsersLoadFailed = true;
                                rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE); // shimmer
                                rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE); // shimmer
                                rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE); // shimmer
                                errorLayout.setVisibility(View.VISIBLE);

                            } catch (Exception e) {

                            }

                            popularUsersLoadFailed = true;
                            rootView.findViewById(R.id.shimmerGif).setVisibility(View.GONE); // shimmer
                            rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE); // shimmer
                            rootView.findViewById(R.id.shimmerWallpapers).setVisibility(View.GONE); // shimmer
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    });
            // Volley waits 5000 ms per attempt and retries once; a backoff multiplier of 1.0 gives
            // the retry the same timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    1,
                    1.0f));
            // Added to the app-wide queue from AppController; Volley delivers the listeners above
            // on the main thread.
            AppController.getInstance().addToRequestQueue(request);

    }

}
