/*
 * Groups a paging fetch snapshot, a paging state and a coroutine Job in one immutable holder; the
 * constructor stores them as given, with no checks.
 */
package unnamed;

import androidx.paging.PageFetcherSnapshot;
import androidx.paging.PagingState;
import kotlinx.coroutines.Job;

public final class ComponentHolder {
    public final PageFetcherSnapshot menuState;
    public final PagingState menuPresenter;
    public final Job menuCallback;

    public ComponentHolder(PageFetcherSnapshot menuState,PagingState menuPresenter,Job menuCallback){
        this.menuState=menuState;
        this.menuPresenter=menuPresenter;
        this.menuCallback=menuCallback;
    }
}
