/*
 * Drives a page browser. Each navigation call either submits form data, shows page text that the
 * lookup service returns, or starts a fresh request, and the result is published through state
 * cells that the UI reads as read-only flows. Every new load bumps requestId. Background jobs are
 * launched with the id current at that time, and the id-checked cancel methods ignore ids that are
 * no longer current, so a late job cannot cancel a newer load. Shown pages go through _showPage,
 * which merges form-field defaults into the field map, marks the status loaded and starts partial
 * loads on the page controller. Loaded pages go onto a history of at most 50 entries, and goBack
 * pops that history and restores the saved field values.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlin.Pair;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.NonCancellable;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

@HiltViewModel
public final class BrowserViewModel extends ViewModel {
    public final NomadnetApi repository;
    public final PageCache linkResolver;
    public final SettingsRepository navigator;
    /**
     * Page status. It starts idle, holds a LoadingStatus while a request runs and a LoadedStatus
     * once _showPage has run; _pushHistory and retry act only in the loaded case.
     */
    public final MutableStateCell statusState;
    public final StateFlow status;
    /**
     * Map from form field names to values for the shown page. Every update swaps in a new map
     * instead of changing the old one, and cachePage also adds entries to this same map.
     */
    public final MutableStateCell pagesState;
    public final StateFlow pages;
    public final MutableStateCell scrollModeState;
    public final StateFlow scrollMode;
    public final MutableStateCell savedState;
    public final StateFlow saved;
    public final MutableStateCell loadingState;
    public final StateFlow loading;
    public final MutableStateCell errorState;
    public final StateFlow error;
    public final MutableStateCell pageLoadingState;
    public final StateFlow pageLoading;
    /**
     * Describes a download in progress. The /file/ branch of navigateToLink fills it, and
     * resetPageRequest puts back the value it starts with.
     */
    public final MutableStateCell pageRequestState;
    public final StateFlow pageRequest;
    public final MutableSharedFlow eventsFlow;
    public final MutableSharedFlow events;
    /**
     * Each entry holds a destination, a path, a field map and a parsed document. _pushHistory
     * keeps the list at 50 entries or fewer, and hasHistory mirrors whether it is empty.
     */
    public final ArrayList history;
    public final MutableStateCell hasHistoryState;
    public final StateFlow hasHistory;
    public volatile String currentDestination;
    /**
     * Bumped by every request, form submission, direct display and back step. A job launched with
     * an older id is treated as stale by the id-checked cancel methods.
     */
    public volatile int requestId;
    /**
     * startPageJob cancels the job held here before replacing it, and navigateToLink does the same
     * for fileJob.
     */
    public volatile Job pageJob;
    public volatile Job fileJob;
    public volatile boolean initialized;
    /**
     * Read by the request coroutines that requestPage and showCachedPage launch. It is set before
     * those launches so each coroutine sees the new target.
     */
    public String pendingDestination;
    public String pendingPath;
    /**
     * Null for a plain request; holds the encoded form data for a submission.
     */
    public String pageContent;
    /**
     * Built on first use by getPageController. The controller holds the partial-load jobs and the
     * partial states for the shown page.
     */
    public final LazyValue pageController;

    public BrowserViewModel(final NomadnetApi nomadnetApi, final PageCache destinationParser, final SettingsRepository settingsStore) {
        super();
        ScrollMode sm1 = ScrollMode.MONOSPACE_SCROLL;
        this.repository = nomadnetApi;
        this.linkResolver = destinationParser;
        this.navigator = settingsStore;
        this.statusState = MeasureUtil.stateOf(IdleStatus.INSTANCE);
        this.status = FlowUtils.readOnly(this.statusState);
        this.pagesState = MeasureUtil.stateOf(EmptyMapSingleton.INSTANCE);
        this.pages = FlowUtils.readOnly(this.pagesState);
        this.scrollModeState = MeasureUtil.stateOf(sm1);
        this.scrollMode = FlowUtils.readOnly(this.scrollModeState);
        CoroutineLauncher.launch(ButtonComposable.viewModelScope(this), null, null, new SuspendBlockContinuation(12, null, this), 3);
        Boolean b = Boolean.FALSE;
        this.savedState = MeasureUtil.stateOf(b);
        this.saved = FlowUtils.readOnly(this.savedState);
        this.loadingState = MeasureUtil.stateOf(b);
        this.loading = FlowUtils.readOnly(this.loadingState);
        this.errorState = MeasureUtil.stateOf(null);
        this.error = FlowUtils.readOnly(this.errorState);
        this.pageLoadingState = MeasureUtil.stateOf(b);
        this.pageLoading = FlowUtils.readOnly(this.pageLoadingState);
        this.pageRequestState = MeasureUtil.stateOf(new Holder(null, null, 63, false, 0L));
        this.pageRequest = FlowUtils.readOnly(this.pageRequestState);
        this.eventsFlow = CoroutineLauncher.sharedFlow(0, 0, null, 7);
        // The same object as eventsFlow, not a read-only view of it.
        this.events = this.eventsFlow;
        this.history = new ArrayList<>();
        this.hasHistoryState = MeasureUtil.stateOf(b);
        this.hasHistory = FlowUtils.readOnly(this.hasHistoryState);
        this.currentDestination = "";
        this.pendingDestination = "";
        // Default page path, which navigate also uses when a link gives no path.
        this.pendingPath = "/page/index.mu";
        final BrowserViewModel bvm = this;
        IndexedLambda factory = new IndexedLambda(bvm, 6);
        this.pageController = new LazyValue(factory);
    }

    public final void resetPageRequest() {
        // Builds the same holder the constructor starts with, so any file download description is
        // dropped.
        Holder holder = new Holder(null, null, 63, false, 0L);
        MutableStateCell msf = this.pageRequestState;
        msf.updateState(null, holder);
    }

    /**
     * Callers pass the page path as hash and the destination as base; _pushHistory and retry later
     * read these two values back from the loaded status.
     */
    public final void _showPage(PageDocument doc, String hash, String base) {
        List secs = doc.sections;

        Boolean b = Boolean.FALSE;

        MutableStateCell msf = this.pageLoadingState;
        // Clears the flag that retry sets, so the refresh indicator ends once the page is shown.
        msf.updateState(null, b);

        // Adds the default value of every form field on the page that has no value yet
        MutableStateCell flow;
        Object expected;
        Map map;
        // Copy-and-swap loop. If another writer replaces the map between the read and
        // compareAndSet, the whole merge is redone on the newer map. Existing keys win, so
        // {name=Ann} with page fields name and email, both empty, becomes {name=Ann, email=},
        // keeping restored or typed values.
        do {
            flow = this.pagesState;
            Object value;
            expected = value = flow.getValue();
            Map current = (Map) value;
            map = new LinkedHashMap<>(current);
            Iterator iter = secs.iterator();
            while (iter.hasNext()) {
                for (PageElement element : (List<PageElement>) ((PageSection) iter.next()).elements) {
                    if (element instanceof FieldElement) {
                        FieldElement field = (FieldElement) element;
                        String name = field.name;
                        if (!map.containsKey(name)) {
                            map.put(name, field.value);
                        }
                    }
                }
            }
        } while (!flow.compareAndSet(expected, map));

        // The status turns to loaded only after the field map is ready, so a reader that sees the
        // loaded page also finds its defaults in place.
        LoadedStatus success = new LoadedStatus(doc, hash, base);
        MutableStateCell mf = this.statusState;
        mf.updateState(null, success);

        // Starts loading the partial that leads a section, once per key
        NomadPageController ctrl = this.getPageController();
        ConcurrentHashMap jobs = ctrl.jobs;
        Iterator iterator = secs.iterator();
        // i counts every section, not only those led by a partial, so a position key reflects
        // where the section sits on the page.
        int i = 0;
        while (iterator.hasNext()) {
            int next = i + 1;
            Object first = CollectionUtils.firstOrNull(((PageSection) iterator.next()).elements);
            PartialElement partial;
            if (first instanceof PartialElement) {
                partial = (PartialElement) first;
            } else {
                partial = null;
            }
            if (partial != null) {
                String partialId = partial.partialId;
                // A partial with an id gets the key "pid:" plus that id, for example "pid:clock".
                // Otherwise the key is built from "pos:" and the section index, so unnamed
                // partials in different sections get different keys.
                String key = partialId != null ? "pid:".concat(partialId) : StringUtils.prefixedNumber(i, "pos:");
                CompletableDeferred placeholder = CompletableDeferredKt.CompletableDeferred(null);
                // putIfAbsent with a placeholder claims the key in one step. If a load is already
                // registered for this key, nothing new starts, for example when the same page is
                // shown twice.
                if (jobs.putIfAbsent(key, placeholder) == null) {
                    MutableStateCell states = ctrl.linkStates;
                    Object old;
                    Map updated;
                    // Records a LOADING state with no document for the key, using the same
                    // copy-and-swap pattern as the field map.
                    do {
                        Object value;
                        old = value = states.getValue();
                        Map currentStates = (Map) value;
                        PartialState state = new PartialState(partial.path, partial.partialId, PartialStatus.LOADING, null, partial.refreshInterval);
                        // An empty map is replaced by an immutable singleton. Later updates copy
                        // it into a LinkedHashMap first, so a map that has already been published
                        // is never changed.
                        if (currentStates.isEmpty()) {
                            updated = Collections.singletonMap(key, state);
                        } else {
                            LinkedHashMap copy = new LinkedHashMap<>(currentStates);
                            updated = copy;
                            copy.put(key, state);
                        }
                    } while (!states.compareAndSet(old, updated));
                    CoroutineScope scope = ctrl.scope;
                    Dispatchers dispatchers = Dispatchers.INSTANCE;
                    Job job = CoroutineLauncher.launch(scope, IoDispatcher2.INSTANCE, null, new ControllerTask(ctrl, key, partial, null, 27), 2);
                    // The placeholder is swapped for the real job only if the entry still holds
                    // that placeholder. If the controller removed or replaced the entry in the
                    // meantime, the new job is cancelled instead of being left untracked.
                    if (!jobs.replace(key, placeholder, job)) {
                        job.cancel(null);
                    }
                    // Completed in both outcomes above, so anything waiting on the placeholder is
                    // released.
                    placeholder.complete(VoidResult.INSTANCE);
                }
            }
            i = next;
        }
    }

    /**
     * Bumps requestId to mark earlier loads as stale, then sets the pending target before the
     * request coroutine starts. A null pageContent marks a plain request rather than a form
     * submission.
     */
    public final void requestPage(String dest, String path) {
        requestId++;
        int id = requestId;
        // Only the file job is cancelled here; startPageJob below cancels the previous page job
        // itself.
        cancelFileJob(null);
        pendingDestination = dest;
        pendingPath = path;
        pageContent = null;
        MutableStateCell msf = this.statusState;
        LoadingStatus loadingStatus = new LoadingStatus("Requesting page...");
        msf.updateState(null, loadingStatus);
        startPageJob(id);
        CoroutineLauncher.launch(ButtonComposable.viewModelScope(this), IoDispatcher2.INSTANCE, null, new PageRequestCoroutine(this, dest, path, id, null, 1), 2);
    }

    public final NomadPageController getPageController() {
        return (NomadPageController) pageController.getValue();
    }

    /**
     * Returns false and changes nothing when the history is empty. Otherwise it bumps requestId
     * and cancels page, file and partial jobs, so nothing still in flight can overwrite the
     * restored page, and then pops the newest entry.
     */
    public final boolean goBack() {
        if (this.history.isEmpty()) {
            return false;
        }
        requestId++;
        cancelPageJob(null);
        cancelFileJob(null);
        getPageController().cancel();
        ArrayList history = this.history;
        HistoryEntry prev = (HistoryEntry) history.remove(ListUtils.lastIndex(history));
        MutableStateCell hasHistoryFlow = this.hasHistoryState;
        Boolean b = !this.history.isEmpty();
        hasHistoryFlow.updateState(null, b);
        // The destination and the saved field map are restored before _showPage runs. Its default
        // merge then keeps these values and fills only fields that were not saved.
        currentDestination = prev.destination;
        MutableStateCell pagesFlow = this.pagesState;
        Map fields = prev.fields;
        pagesFlow.updateState(null, fields);
        // No network request is made: the stored parsed document is shown again.
        _showPage(prev.document, prev.path, prev.destination);
        return true;
    }

    /**
     * Navigates by an explicit destination and path. Unlike navigateToLink, it does not push the
     * current page onto history.
     */
    public final void navigate(String dest, String path) {
        getPageController().cancel();
        // The saved flag belongs to a destination, so it is reset whenever the destination
        // changes.
        if (!dest.equals(this.currentDestination)) {
            MutableStateCell savedFlow = this.savedState;
            Boolean b = Boolean.FALSE;
            savedFlow.updateState(null, b);
        }
        this.currentDestination = dest;
        // Field values are captured before the map is cleared, because the form encoder needs the
        // values of the page being left.
        Map fieldValues = (Map) this.pagesState.getValue();
        MutableStateCell pagesFlow = this.pagesState;
        pagesFlow.updateState(null, EmptyMapSingleton.INSTANCE);
        // A path may carry a '|'-separated list of field names after a backtick
        int tick = StringExt.indexOf(path, '`', 0, 6);
        Pair pair;
        if (tick < 0) {
            pair = new Pair(path, EmptyListSingleton.INSTANCE);
        } else {
            String pathPart = path.substring(0, tick);
            // Example: "/page/form.mu`name||email" gives the path "/page/form.mu" and the fields
            // [name, email]. The empty name between the doubled separators is dropped.
            Iterable parts = StringExt.splitByChars(path.substring(tick + 1), new char[]{'|'}, 6);
            ArrayList list = new ArrayList<>();
            for (Object part : parts) {
                if (((String) part).length() > 0) {
                    list.add(part);
                }
            }
            pair = new Pair(pathPart, list);
        }
        String pagePath = (String) pair.getFirst();
        List fieldNames = (List) pair.getSecond();
        // A path such as "`name" has an empty path part, so it leads to the index page.
        if (pagePath.length() == 0) {
            pagePath = "/page/index.mu";
        }
        String formData = FormEncoder.encode(fieldNames, fieldValues);
        // A non-null encoding means the link submits form data. It goes through showCachedPage
        // with the encoded data as its content.
        if (formData != null) {
            showCachedPage(dest, pagePath, formData);
            return;
        }
        String cached = this.linkResolver.lookup(dest, pagePath);
        // Page text returned by the lookup is parsed and shown at once. requestId is bumped and
        // jobs are cancelled so a request still running cannot replace it later.
        if (cached != null) {
            requestId++;
            cancelPageJob(null);
            cancelFileJob(null);
            _showPage(PageParser.parse(cached), pagePath, dest);
            return;
        }
        requestPage(dest, pagePath);
    }

    public final void navigateToLink(String path, List formFields) {
        // Links are dispatched by prefix: "p:" reloads partials, "lxmf@" hands an address to a
        // coroutine, and anything else is a page or file link.
        if (TextMatch.startsWith(path, "p:", false)) {
            // Reloads every partial whose id is listed after "p:"
            for (String partialId : (List<String>) StringExt.splitByStrings(StringExt.substringAfter(path, "p:", path), new String[]{"|"}, 0, 6)) {
                NomadPageController ctrl = getPageController();
                ConcurrentHashMap jobs = ctrl.jobs;
                // Example: "p:clock|news" reloads the keys pid:clock and pid:news. Ids with no
                // recorded state are skipped, so only partials known to the controller are
                // reloaded.
                String key = "pid:".concat(partialId);
                MutableStateCell states = ctrl.linkStates;
                PartialState state = (PartialState) ((Map) states.getValue()).get(key);
                if (state == null) {
                    continue;
                }
                // Any running load is cancelled, and the new job then replaces it with put. The
                // first load in _showPage, by contrast, starts only when no entry exists.
                Job running = (Job) jobs.get(key);
                if (running != null) {
                    running.cancel(null);
                }
                Object old;
                Map updated;
                do {
                    Object value;
                    old = value = states.getValue();
                    Map current = (Map) value;
                    PartialStatus loadingStatus = PartialStatus.LOADING;
                    String statePath = state.path;
                    String stateId = state.partialId;
                    PageDocument document = state.document;
                    Integer interval = state.refreshInterval;
                    // The reload state keeps the earlier path, id, document and refresh interval;
                    // only the status changes to LOADING.
                    PartialState reloading = new PartialState(statePath, stateId, loadingStatus, document, interval);
                    if (current.isEmpty()) {
                        updated = Collections.singletonMap(key, reloading);
                    } else {
                        AbstractMap copy = new LinkedHashMap<>(current);
                        copy.put(key, reloading);
                        updated = copy;
                    }
                } while (!states.compareAndSet(old, updated));
                CoroutineScope scope = ctrl.scope;
                Dispatchers dispatchers = Dispatchers.INSTANCE;
                jobs.put(key, CoroutineLauncher.launch(scope, IoDispatcher2.INSTANCE, null, new ControllerTask(ctrl, key, state, null, 28), 2));
            }
            return;
        }
        if (TextMatch.startsWith(path, "lxmf@", false)) {
            String address = StringExt.removePrefix(path, "lxmf@");
            // An lxmf@ link opens no page. The address goes to a coroutine, and the current page,
            // history and fields stay as they are.
            CoroutineLauncher.launch(ButtonComposable.viewModelScope(this), null, null, new LxmfLinkCoroutine(this, address, null, 1), 3);
            return;
        }
        // History is pushed before the field map is cleared, so the entry keeps the values the
        // user entered.
        _pushHistory();
        getPageController().cancel();
        // For the same reason, form data is encoded from the current values before the clear
        // below.
        String formData = FormEncoder.encode(formFields, (Map) this.pagesState.getValue());
        // Resolves the link against the current destination into a destination and a path.
        Pair pv = ProgressValue.splitLink(path, currentDestination);
        String dest = (String) pv.getFirst();
        String linkPath = (String) pv.getSecond();
        if (!ObjectUtils.equal(dest, currentDestination)) {
            MutableStateCell savedFlow = this.savedState;
            Boolean b = Boolean.FALSE;
            savedFlow.updateState(null, b);
        }
        MutableStateCell pagesFlow = this.pagesState;
        pagesFlow.updateState(null, EmptyMapSingleton.INSTANCE);
        // A /file/ link starts a download instead of a page. It takes a fresh id, cancels the page
        // job and any earlier file job, and sets a pageRequest holder named from the link path.
        if (TextMatch.startsWith(linkPath, "/file/", false)) {
            requestId++;
            int id = requestId;
            cancelPageJob(null);
            Job previous = fileJob;
            if (previous != null) {
                previous.cancel(null);
            }
            CoroutineScope scope = ButtonComposable.viewModelScope(this);
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            CoroutineDispatcher io = IoDispatcher2.INSTANCE;
            fileJob = CoroutineLauncher.launch(scope, io, null, new FileJobCoroutine(this, id, null, 1), 2);
            MutableStateCell requestFlow = this.pageRequestState;
            Holder holder = new Holder(StringExt.lastSegment(linkPath), null, 58, true, 0L);
            requestFlow.updateState(null, holder);
            CoroutineLauncher.launch(ButtonComposable.viewModelScope(this), io, null, new PageRequestCoroutine(this, dest, linkPath, id, null, 0), 2);
            return;
        }
        if (formData != null) {
            showCachedPage(dest, linkPath, formData);
            return;
        }
        String cached = this.linkResolver.lookup(dest, linkPath);
        if (cached != null) {
            requestId++;
            cancelPageJob(null);
            cancelFileJob(null);
            currentDestination = dest;
            _showPage(PageParser.parse(cached), linkPath, dest);
            return;
        }
        requestPage(dest, linkPath);
    }

    /**
     * Only a loaded page is recorded, so nothing is pushed while loading or before any page is
     * shown. At 50 entries the oldest is removed first, so the 51st push drops entry 0 and the
     * list stays at 50.
     */
    public final void _pushHistory() {
        PageStatus current = (PageStatus) statusState.getValue();
        if (current instanceof LoadedStatus) {
            ArrayList history = this.history;
            if (history.size() >= 50) {
                history.remove(0);
            }
            LoadedStatus loaded = (LoadedStatus) current;
            history.add(new HistoryEntry(loaded.destination, loaded.path, FlowUtils.copyMap((Map) pagesState.getValue()), loaded.document));
            Boolean b = Boolean.TRUE;
            MutableStateCell hasHistoryFlow = this.hasHistoryState;
            hasHistoryFlow.updateState(null, b);
        }
    }

    /**
     * Reloads the shown page with the same destination and path. It does nothing unless a page is
     * loaded, and it pushes no history. pageLoading stays true until _showPage clears it.
     */
    public final void retry() {
        PageStatus cur = (PageStatus) statusState.getValue();
        if (cur instanceof LoadedStatus) {
            Boolean b = Boolean.TRUE;
            MutableStateCell loadingFlow = this.pageLoadingState;
            loadingFlow.updateState(null, b);
            getPageController().cancel();
            LoadedStatus loaded = (LoadedStatus) cur;
            requestPage(loaded.destination, loaded.path);
        }
    }

    /**
     * The previous page job is cancelled before it is replaced, so only the newest page job is
     * tracked in pageJob.
     */
    public final void startPageJob(int id) {
        Job previous = pageJob;
        if (previous != null) {
            previous.cancel(null);
        }
        CoroutineScope scope = ButtonComposable.viewModelScope(this);
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        pageJob = CoroutineLauncher.launch(scope, IoDispatcher2.INSTANCE, null, new FileJobCoroutine(this, id, null, 2), 2);
    }

    /**
     * With null it always cancels. With an id it acts only if that id still equals requestId, so a
     * job from request 3 that calls with 3 after request 4 began leaves request 4's job alone.
     */
    public final void cancelFileJob(Integer pendingId) {
        if (pendingId != null && requestId != pendingId.intValue()) {
            return;
        }
        Job job = fileJob;
        if (job != null) {
            job.cancel(null);
        }
        fileJob = null;
    }

    /**
     * Same id rule as cancelFileJob, applied to the page job.
     */
    public final void cancelPageJob(Integer pendingId) {
        if (pendingId != null && requestId != pendingId.intValue()) {
            return;
        }
        Job job = pageJob;
        if (job != null) {
            job.cancel(null);
        }
        pageJob = null;
    }

    /**
     * Same steps as requestPage, but pageContent holds the given content and the launched
     * coroutine receives it too. navigate and navigateToLink use this path for encoded form data.
     */
    public final void showCachedPage(String dest, String path, String content) {
        requestId++;
        int id = requestId;
        cancelFileJob(null);
        pendingDestination = dest;
        pendingPath = path;
        pageContent = content;
        MutableStateCell msf = this.statusState;
        LoadingStatus loadingStatus = new LoadingStatus("Requesting page...");
        msf.updateState(null, loadingStatus);
        startPageJob(id);
        CoroutineLauncher.launch(ButtonComposable.viewModelScope(this), IoDispatcher2.INSTANCE, null, new AnnounceJob(this, dest, path, content, id, null, 5), 2);
    }

    /**
     * Adds or replaces the entry for hash in the field map with the copy-and-swap loop, so
     * concurrent writers do not lose each other's entries.
     */
    public final void cachePage(String hash, String content) {
        MutableStateCell flow;
        Object old;
        Map updated;
        do {
            flow = this.pagesState;
            Object value;
            old = value = flow.getValue();
            Map current = (Map) value;
            if (current.isEmpty()) {
                updated = Collections.singletonMap(hash, content);
            } else {
                AbstractMap copy = new LinkedHashMap<>(current);
                copy.put(hash, content);
                updated = copy;
            }
        } while (!flow.compareAndSet(old, updated));
    }

    /**
     * viewModelScope is cancelled as the model is cleared, so cleanup runs in its own scope on the
     * IO dispatcher. NonCancellable keeps that cleanup from being cancelled partway through.
     */
    @Override
    public final void onCleared() {
        cancelPageJob(null);
        cancelFileJob(null);
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        CoroutineDispatcher io = IoDispatcher2.INSTANCE;
        NonCancellable cleanup = NonCancellable.INSTANCE;
        CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(io.plus(cleanup)), null, null, new CleanupCoroutine(this, null, 1), 3);
    }
}
