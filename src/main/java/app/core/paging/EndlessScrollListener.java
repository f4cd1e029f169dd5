package app.core.paging;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last row of the list comes into view, unless a page is already
 * loading or the last page has been reached.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // isLoading must turn true within loadMoreItems, or every further scroll event asks again
        // for the same page.
        if (!isLoading() && !isLastPage()) {
            // firstVisible is -1 while no row is laid out, so an empty list never triggers. E.g.
            // 18 + 3 >= 20 items loads the next page.
            if (firstVisible >= 0 && visibleCount + firstVisible >= totalCount) {
                loadMoreItems();
            }
        }
    }

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract void loadMoreItems();
}
