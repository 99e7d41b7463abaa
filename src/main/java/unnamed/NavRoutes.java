/*
 * Registers the app's screen destinations on a NavGraphBuilder when invoked, one composable per
 * route pattern, each with its declared arguments and a content lambda built from the objects held
 * in fields. The constructor only stores references, and nothing is built until invoke runs; each
 * invoke adds the full set of destinations again to the builder it receives. Most destinations
 * share the navigation controller, while view models, mutable state holders and the call callback
 * go only to the few screens that take them. A route pattern with braces depends on an argument of
 * the same name declared in the same call.
 */
package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;

public final class NavRoutes implements Function1 {
    /**
     * Passed to the content lambda of every destination except voice_call.
     */
    public final NavHostController repository;
    /**
     * Used by the settings, conversations, interfaces, identity, theme management, my_identity and
     * network_status destinations.
     */
    public final SettingsViewModel identityStore;
    /**
     * Given to the conversations, contacts, map, map_focus and messaging destinations.
     */
    public final MapViewModel conversationRepository;
    /**
     * selectedHash, profileStore and appContext always travel together, to the conversations,
     * contacts, map and interfaces screens.
     */
    public final String selectedHash;
    public final MutableState profileStore;
    public final Context appContext;
    /**
     * Only the contacts destination receives settingsStore.
     */
    public final MutableState settingsStore;
    /**
     * mapStore and usbStore are passed as a pair to both the map and map_focus screens.
     */
    public final MutableState mapStore;
    public final MutableState usbStore;
    public final MenuState2 interfaceStore;
    /**
     * Read by the interfaces screen and by announce_detail.
     */
    public final MutableIntState announceRepository;
    /**
     * Shared by the voice_call and incoming_call destinations.
     */
    public final ActionCallback2 callManager;

    public NavRoutes(NavHostController repository, SettingsViewModel identityStore, MapViewModel conversationRepository, String selectedHash, MutableState profileStore, Context appContext, MutableState settingsStore, MutableState mapStore, MutableState usbStore, MenuState2 interfaceStore, MutableIntState announceRepository, ActionCallback2 callManager) {
        this.repository = repository;
        this.identityStore = identityStore;
        this.conversationRepository = conversationRepository;
        this.selectedHash = selectedHash;
        this.profileStore = profileStore;
        this.appContext = appContext;
        this.settingsStore = settingsStore;
        this.mapStore = mapStore;
        this.usbStore = usbStore;
        this.interfaceStore = interfaceStore;
        this.announceRepository = announceRepository;
        this.callManager = callManager;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a NavGraphBuilder; any other type fails this cast with
        // ClassCastException before any destination is registered.
        NavGraphBuilder navGraphBuilder = (NavGraphBuilder) obj;
        NavHostController appRepository = this.repository;
        // Across this method no two ScreenLambda instances share an index, and the same holds for
        // the ArgumentScreen, ParamScreen and QueryDispatcher instances.
        RouteBuilder.composable(navGraphBuilder, StartRoute.INSTANCE.route, null, new ComposableLambda2(new ScreenLambda(appRepository, 6), true, -708902175), 254);
        RouteBuilder.composable(navGraphBuilder, SettingsRoute.INSTANCE.route, null, new ComposableLambda2(new DispatchLambda4(this.identityStore, appRepository), true, -582863784), 254);
        RouteBuilder.composable(navGraphBuilder, ConversationsRoute.INSTANCE.route, null, new ComposableLambda2(new ScreenLambda3(appRepository, this.conversationRepository, this.identityStore, this.selectedHash, this.profileStore, this.appContext, 0), true, -343997351), 254);
        // The base route gets a filterType query template appended, and the name inside the braces
        // matches the declared argument, which is how Navigation binds a link's filterType value
        // to that argument.
        RouteBuilder.composable(navGraphBuilder, FilteredListRoute.INSTANCE.route.concat("?filterType={filterType}"), ListFactory.singletonList(NavArgument.navArgument("filterType", new ArgumentScreen(5))), new ComposableLambda2(new ScreenLambda(appRepository, 12), true, -105130918), 252);
        RouteBuilder.composable(navGraphBuilder, ContactsRoute.INSTANCE.route, null, new ComposableLambda2(new ScreenLambda3(appRepository, this.conversationRepository, this.selectedHash, this.profileStore, this.appContext, this.settingsStore), true, 133735515), 254);
        RouteBuilder.composable(navGraphBuilder, MapRoute.INSTANCE.route, null, new ComposableLambda2(new ConnectionScreen(this.conversationRepository, appRepository, this.selectedHash, this.profileStore, this.appContext, this.mapStore, this.usbStore), true, 372601948), 254);
        // Fifteen query parameters, each declared once in the list below in template order; a link
        // such as map_focus?lat=1.5&lon=2.5 supplies only some of them, which Navigation accepts
        // only when the omitted arguments are nullable or have defaults.
        RouteBuilder.composable(navGraphBuilder, "map_focus?lat={lat}&lon={lon}&label={label}&type={type}&height={height}&reachableOn={reachableOn}&port={port}&frequency={frequency}&bandwidth={bandwidth}&sf={sf}&cr={cr}&modulation={modulation}&status={status}&lastHeard={lastHeard}&hops={hops}", ListFactory.listOf(NavArgument.navArgument("lat", new QueryDispatcher(19)), NavArgument.navArgument("lon", new QueryDispatcher(26)), NavArgument.navArgument("label", new QueryDispatcher(28)), NavArgument.navArgument("type", new ParamScreen(12)), NavArgument.navArgument("height", new ParamScreen(13)), NavArgument.navArgument("reachableOn", new ParamScreen(14)), NavArgument.navArgument("port", new ParamScreen(15)), NavArgument.navArgument("frequency", new ParamScreen(16)), NavArgument.navArgument("bandwidth", new ParamScreen(17)), NavArgument.navArgument("sf", new ParamScreen(18)), NavArgument.navArgument("cr", new ParamScreen(19)), NavArgument.navArgument("modulation", new ParamScreen(20)), NavArgument.navArgument("status", new ParamScreen(21)), NavArgument.navArgument("lastHeard", new ParamScreen(22)), NavArgument.navArgument("hops", new ParamScreen(23))), new ComposableLambda2(new MapFocusScreen(this.conversationRepository, appRepository, this.mapStore, this.usbStore), true, 611468381), 252);
        RouteBuilder.composable(navGraphBuilder, IdentityRoute.INSTANCE.route, null, new ComposableLambda2(new DispatchLambda4(appRepository, this.identityStore, 1), true, 850334814), 254);
        RouteBuilder.composable(navGraphBuilder, InterfacesRoute.INSTANCE.route, null, new ComposableLambda2(new ConnectionScreen(this.identityStore, this.interfaceStore, appRepository, this.selectedHash, this.profileStore, this.appContext, this.announceRepository), true, 1089201247), 254);
        // The four USB names recur in the two routes after this one, but each route declares them
        // through its own argument objects, so changing one declaration leaves the other routes as
        // they are.
        RouteBuilder.composable(navGraphBuilder, "usb_device_action?usbDeviceId={usbDeviceId}&usbVendorId={usbVendorId}&usbProductId={usbProductId}&usbDeviceName={usbDeviceName}", ListFactory.listOf(NavArgument.navArgument("usbDeviceId", new ParamScreen(24)), NavArgument.navArgument("usbVendorId", new ParamScreen(25)), NavArgument.navArgument("usbProductId", new ParamScreen(26)), NavArgument.navArgument("usbDeviceName", new ParamScreen(27))), new ComposableLambda2(new ScreenLambda(appRepository, 7), true, 1328067680), 252);
        // Six query arguments: skipDetection and tncConfigOnly are declared through ParamScreen,
        // the four USB ones through ArgumentScreen.
        RouteBuilder.composable(navGraphBuilder, "rnode_flasher?skipDetection={skipDetection}&tncConfigOnly={tncConfigOnly}&usbDeviceId={usbDeviceId}&usbVendorId={usbVendorId}&usbProductId={usbProductId}&usbDeviceName={usbDeviceName}", ListFactory.listOf(NavArgument.navArgument("skipDetection", new ParamScreen(28)), NavArgument.navArgument("tncConfigOnly", new ParamScreen(29)), NavArgument.navArgument("usbDeviceId", new ArgumentScreen(0)), NavArgument.navArgument("usbVendorId", new ArgumentScreen(1)), NavArgument.navArgument("usbProductId", new ArgumentScreen(2)), NavArgument.navArgument("usbDeviceName", new ArgumentScreen(3))), new ComposableLambda2(new ScreenLambda(appRepository, 8), true, 1283396684), 252);
        RouteBuilder.composable(navGraphBuilder, "interface_management", null, new ComposableLambda2(new ScreenLambda(appRepository, 9), true, 1522263117), 254);
        RouteBuilder.composable(navGraphBuilder, "discovered_interfaces", null, new ComposableLambda2(new ScreenLambda(appRepository, 10), true, 1761129550), 254);
        // port here is this route's own argument, declared apart from the map_focus port.
        RouteBuilder.composable(navGraphBuilder, "tcp_client_wizard?interfaceId={interfaceId}&host={host}&port={port}&name={name}&ifacNetname={ifacNetname}&ifacNetkey={ifacNetkey}", ListFactory.listOf(NavArgument.navArgument("interfaceId", new ArgumentScreen(4)), NavArgument.navArgument("host", new ArgumentScreen(6)), NavArgument.navArgument("port", new ArgumentScreen(7)), NavArgument.navArgument("name", new ArgumentScreen(8)), NavArgument.navArgument("ifacNetname", new ArgumentScreen(9)), NavArgument.navArgument("ifacNetkey", new ArgumentScreen(10))), new ComposableLambda2(new ScreenLambda(appRepository, 11), true, 1999995983), 252);
        // Eleven query arguments, declared through ArgumentScreen with indices 11 to 21 in
        // template order.
        RouteBuilder.composable(navGraphBuilder, "rnode_wizard?interfaceId={interfaceId}&connectionType={connectionType}&transportMode={transportMode}&usbDeviceId={usbDeviceId}&usbVendorId={usbVendorId}&usbProductId={usbProductId}&usbDeviceName={usbDeviceName}&loraFrequency={loraFrequency}&loraBandwidth={loraBandwidth}&loraSf={loraSf}&loraCr={loraCr}", ListFactory.listOf(NavArgument.navArgument("interfaceId", new ArgumentScreen(11)), NavArgument.navArgument("connectionType", new ArgumentScreen(12)), NavArgument.navArgument("transportMode", new ArgumentScreen(13)), NavArgument.navArgument("usbDeviceId", new ArgumentScreen(14)), NavArgument.navArgument("usbVendorId", new ArgumentScreen(15)), NavArgument.navArgument("usbProductId", new ArgumentScreen(16)), NavArgument.navArgument("usbDeviceName", new ArgumentScreen(17)), NavArgument.navArgument("loraFrequency", new ArgumentScreen(18)), NavArgument.navArgument("loraBandwidth", new ArgumentScreen(19)), NavArgument.navArgument("loraSf", new ArgumentScreen(20)), NavArgument.navArgument("loraCr", new ArgumentScreen(21))), new ComposableLambda2(new ScreenLambda(appRepository, 13), true, -2056104880), 252);
        // interfaceId is a path segment, so interface_stats with nothing after it matches no
        // destination here, while interface_stats/7 binds interfaceId to 7.
        RouteBuilder.composable(navGraphBuilder, "interface_stats/{interfaceId}", ListFactory.singletonList(NavArgument.navArgument("interfaceId", new ArgumentScreen(22))), new ComposableLambda2(new ScreenLambda(appRepository, 14), true, -1817238447), 252);
        RouteBuilder.composable(navGraphBuilder, "notification_settings", null, new ComposableLambda2(new ScreenLambda(appRepository, 15), true, -1578372014), 254);
        RouteBuilder.composable(navGraphBuilder, "blocked_users", null, new ComposableLambda2(new ScreenLambda(appRepository, 16), true, -1339505581), 254);
        RouteBuilder.composable(navGraphBuilder, "theme_management", null, new ComposableLambda2(new DispatchLambda4(appRepository, this.identityStore, 2), true, -1100639148), 254);
        // Plain theme_editor and theme_editor/{themeId} are separate destinations: navigating to
        // theme_editor opens the ScreenLambda 17 screen, while theme_editor/dark opens the
        // ScreenLambda 18 screen with themeId set to dark.
        RouteBuilder.composable(navGraphBuilder, "theme_editor", null, new ComposableLambda2(new ScreenLambda(appRepository, 17), true, -861772715), 254);
        RouteBuilder.composable(navGraphBuilder, "theme_editor/{themeId}", ListFactory.singletonList(NavArgument.navArgument("themeId", new ArgumentScreen(23))), new ComposableLambda2(new ScreenLambda(appRepository, 18), true, 98321515), 252);
        RouteBuilder.composable(navGraphBuilder, "ble_connection_status", null, new ComposableLambda2(new ScreenLambda(appRepository, 19), true, 337187948), 254);
        RouteBuilder.composable(navGraphBuilder, "identity_manager?base32Key={base32Key}", ListFactory.singletonList(NavArgument.navArgument("base32Key", new ArgumentScreen(24))), new ComposableLambda2(new ScreenLambda(appRepository, 20), true, 576054381), 252);
        RouteBuilder.composable(navGraphBuilder, "migration", null, new ComposableLambda2(new ScreenLambda(appRepository, 21), true, 814920814), 254);
        RouteBuilder.composable(navGraphBuilder, "apk_sharing", null, new ComposableLambda2(new ScreenLambda(appRepository, 22), true, 1053787247), 254);
        RouteBuilder.composable(navGraphBuilder, "my_identity", null, new ComposableLambda2(new DispatchLambda4(appRepository, this.identityStore, 3), true, 1292653680), 254);
        RouteBuilder.composable(navGraphBuilder, "network_status", null, new ComposableLambda2(new DispatchLambda4(appRepository, this.identityStore, 4), true, 1531520113), 254);
        RouteBuilder.composable(navGraphBuilder, "qr_scanner", null, new ComposableLambda2(new ScreenLambda(appRepository, 23), true, 1770386546), 254);
        // Both values are path segments, so messaging/ab12/peer binds destinationHash to ab12 and
        // peerName to peer; a name containing a slash must be URI-encoded by the caller, or the
        // link gains a segment and stops matching.
        RouteBuilder.composable(navGraphBuilder, "messaging/{destinationHash}/{peerName}", ListFactory.listOf(NavArgument.navArgument("destinationHash", new ArgumentScreen(25)), NavArgument.navArgument("peerName", new ArgumentScreen(26))), new ComposableLambda2(new DetailScreen(appRepository, this.conversationRepository, 2), true, 2009252979), 252);
        RouteBuilder.composable(navGraphBuilder, "message_detail/{messageId}", ListFactory.singletonList(NavArgument.navArgument("messageId", new ArgumentScreen(27))), new ComposableLambda2(new ScreenLambda(appRepository, 24), true, -2046847884), 252);
        // Unlike messaging, this DetailScreen gets the MutableIntState field instead of the
        // MapViewModel.
        RouteBuilder.composable(navGraphBuilder, "announce_detail/{destinationHash}", ListFactory.singletonList(NavArgument.navArgument("destinationHash", new ArgumentScreen(28))), new ComposableLambda2(new DetailScreen(appRepository, this.announceRepository, 0), true, -1086753654), 252);
        // destinationHash is a required path segment and path a query argument, so both ab12 alone
        // and ab12?path=index after the route prefix target this destination when the path
        // declaration permits omission.
        RouteBuilder.composable(navGraphBuilder, "nomadnet_browser/{destinationHash}?path={path}", ListFactory.listOf(NavArgument.navArgument("destinationHash", new QueryDispatcher(20)), NavArgument.navArgument("path", new QueryDispatcher(21))), new ComposableLambda2(new ScreenLambda(appRepository, 0), true, -847887221), 252);
        RouteBuilder.composable(navGraphBuilder, "offline_maps", null, new ComposableLambda2(new ScreenLambda(appRepository, 1), true, -609020788), 254);
        RouteBuilder.composable(navGraphBuilder, "offline_map_download?updateRegionId={updateRegionId}", ListFactory.singletonList(NavArgument.navArgument("updateRegionId", new QueryDispatcher(22))), new ComposableLambda2(new ScreenLambda(appRepository, 2), true, -370154355), 252);
        // The only destination whose content lambda gets no controller; it is built from
        // callManager alone with index 3.
        RouteBuilder.composable(navGraphBuilder, "voice_call/{destinationHash}?autoAnswer={autoAnswer}&profileCode={profileCode}", ListFactory.listOf(NavArgument.navArgument("destinationHash", new QueryDispatcher(23)), NavArgument.navArgument("autoAnswer", new QueryDispatcher(24)), NavArgument.navArgument("profileCode", new QueryDispatcher(25))), new ComposableLambda2(new CallLambda(3, this.callManager), true, -131287922), 252);
        // Reuses DetailScreen with callManager, so the same callback object reaches both call
        // screens.
        RouteBuilder.composable(navGraphBuilder, "incoming_call/{identityHash}", ListFactory.singletonList(NavArgument.navArgument("identityHash", new QueryDispatcher(27))), new ComposableLambda2(new DetailScreen(appRepository, this.callManager, 1), true, 107578511), 252);
        // Registration works by changing the builder passed in, and Unit.INSTANCE fills
        // Function1's Object return.
        return Unit.INSTANCE;
    }
}
