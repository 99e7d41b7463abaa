/*
 * Compose content lambda that draws one network interface as a card row. It is invoked with a
 * ColumnScope, the Composer and the change flags. It reads the InterfaceRecord's type, name,
 * enabled flag and configJson, maps the type to a readable label and an icon, and derives a
 * one-line detail from the JSON settings. For a TCP server it also scans the device's network
 * interfaces to show a local address. The row holds the icon, a weighted text column and a
 * trailing status column, and each node it opens is closed with endNode in reverse order.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.Pair;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.material3.Typography;
import androidx.compose.material3.ColorScheme;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Alignment;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.ui.ComposedModifierKt;

public final class InterfaceCardContent implements Function3 {
    /**
     * Interface record whose type, name, enabled flag and configJson drive every part of the card.
     */
    public final InterfaceRecord config;
    /**
     * Color value passed to the call that draws the type icon.
     */
    public final long iconColor;
    /**
     * When this is false and PermissionChecks.needsBlePermission accepts the record, the warning
     * row is drawn in place of the subtitle.
     */
    public final boolean blePermissionGranted;
    /**
     * Shown in the error color only for an enabled interface that has no permission warning. Null
     * shows nothing.
     */
    public final String subtitle;
    /**
     * When non-null, the subtitle becomes clickable with this callback. When null, the subtitle is
     * plain text.
     */
    public final ActionCallback2 onSubtitleClick;
    /**
     * Given to the text button in the permission warning row. When null, both the button and its
     * spacer are left out.
     */
    public final ActionCallback2 permissionContent;
    /**
     * Chooses "Online" over "Offline" for an enabled interface and is ignored when the interface
     * is disabled.
     */
    public final boolean online;
    /**
     * Shown as a peer count in the status column. Zero or a negative value shows no count.
     */
    public final int peerCount;
    /**
     * Passed, together with selected, to StatusDot.show at the end of the status column.
     */
    public final Function1 onPeerClick;
    public final boolean selected;

    public InterfaceCardContent(InterfaceRecord config, long iconColor, boolean blePermissionGranted, String subtitle, ActionCallback2 onSubtitleClick, ActionCallback2 permissionContent, boolean online, int peerCount, Function1 onPeerClick, boolean selected) {
        this.config = config;
        this.iconColor = iconColor;
        this.blePermissionGranted = blePermissionGranted;
        this.subtitle = subtitle;
        this.onSubtitleClick = onSubtitleClick;
        this.permissionContent = permissionContent;
        this.online = online;
        this.peerCount = peerCount;
        this.onPeerClick = onPeerClick;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int mask;
        int force;
        String typeLabel;
        String detail;
        ColumnScope scope = (ColumnScope) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Integer) obj3).intValue();
        Arrangement.Vertical verticalArrangement = Arrangements.top;
        Arrangement.Horizontal horizontalArrangement = Arrangements.start;
        Alignment.Vertical centerVertically = AlignmentSpec.centerVertically;
        // Only bits 0 and 4 of the flags are used. Flags 16 give mask 16, so changed is false and
        // force is 0. Flags 17 give changed true and force 1.
        mask = intValue & 17;
        boolean changed = !(mask == 16);
        force = intValue & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // When shouldExecute returns false, the else branch calls skipToGroupEnd and no part of
        // the card is emitted again.
        if (composerImpl.shouldExecute(changed, force)) {
            Modifier companion = FillMaxSize.instance;
            // The outer row fills the full width at fraction 1.0 with 16 of horizontal padding,
            // and its measure policy is built from the arrangement and alignment picked above.
            Modifier rowModifier = PaddingModifiers.horizontal(PaddingFactory.fillWidth(companion, 1.0f), 16.0f);
            MeasurePolicy rowPolicy = RowPolicies.measurePolicy(horizontalArrangement, centerVertically, composerImpl, 48);
            // The key hash, the locals and the materialized modifier are read before
            // startReusableNode, so they belong to the position where the row node is emitted.
            int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowContent = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            ComposerStatics.Companion.getClass();
            Function0 composeKey = ComposeSlots.factory;
            // A node is created only while the composer is inserting and is reused otherwise. The
            // measure policy, locals, key hash, update and modifier are then written in this
            // order. The row stays open until the final endNode.
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(composeKey);
            } else {
                composerImpl.useNode();
            }
            Function2 measurePolicySetter = ComposeSlots.measurePolicySetter;
            ComposeCompositions.set(composerImpl, measurePolicySetter, rowPolicy);
            Function2 localMapSetter = ComposeSlots.localMapSetter;
            ComposeCompositions.set(composerImpl, localMapSetter, rowLocals);
            Integer rowHash = hashCode;
            Function2 keyHashSetter = ComposeSlots.keyHashSetter;
            ComposeCompositions.setKeyHash(composerImpl, rowHash, keyHashSetter);
            Function1 nodeUpdater = ComposeSlots.nodeUpdater;
            ComposeCompositions.update(composerImpl, nodeUpdater);
            Function2 modifierSetter = ComposeSlots.modifierSetter;
            ComposeCompositions.set(composerImpl, modifierSetter, rowContent);
            InterfaceRecord record = this.config;
            String type = record.type;
            boolean enabled = record.enabled;
            // A null type throws NullPointerException here, before any label is chosen.
            type.getClass();
            // Any type not listed falls through to the raw type string, so a type such as "Serial"
            // is shown unchanged. The label also forms the icon's content description.
            switch (type) {
                case "AutoInterface":
                    typeLabel = "Auto Discovery";
                    break;
                case "RNode":
                    typeLabel = "RNode LoRa";
                    break;
                case "TCPClient":
                    typeLabel = "TCP Client";
                    break;
                case "TCPServer":
                    typeLabel = "TCP Server";
                    break;
                case "UDP":
                    typeLabel = "UDP Interface";
                    break;
                case "AndroidBLE":
                    typeLabel = "Bluetooth LE";
                    break;
                default:
                    typeLabel = type;
                    break;
            }
            IconRegistry.Companion.getClass();
            // The icon is looked up by type. When there is no entry or the entry has no vector,
            // the default icon is used.
            RegisteredIcon iconHolder = MathUtils.iconFor(IconKeyFactory.fromType(type), composerImpl);
            ImageVector icon;
            if (iconHolder == null || (icon = iconHolder.painter) == null) {
                icon = ProgressValue.defaultIcon();
            }
            // The content description is the label plus " interface", for example "TCP Client
            // interface". The icon is sized 32 and is followed by a 16-wide spacer.
            IconComposable.icon(icon, typeLabel.concat(" interface"), PaddingFactory.size(companion, 32.0f), this.iconColor, composerImpl, 384, 0);
            HexUtils.spacer(composerImpl, PaddingFactory.width(companion, 16.0f));
            // Weight 1 with fill set to true lets the text column take the width that the icon and
            // the status column leave free.
            Modifier weight = new LayoutWeightElement(1.0f, true);
            MeasurePolicy columnPolicy = ModifierFactory.columnPolicy(verticalArrangement, AlignmentSpec.start, composerImpl, 0);
            int columnHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnContent = ComposedModifierKt.materializeModifier(composerImpl, weight);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(composeKey);
            } else {
                composerImpl.useNode();
            }
            ComposeCompositions.set(composerImpl, measurePolicySetter, columnPolicy);
            ComposeCompositions.set(composerImpl, localMapSetter, columnLocals);
            // Writes the key hash and runs the node update in one call, in place of the separate
            // setKeyHash and update calls used for the other nodes.
            HashSetters.setAndUpdate(columnHash, composerImpl, keyHashSetter, composerImpl, nodeUpdater);
            ComposeCompositions.set(composerImpl, modifierSetter, columnContent);
            String name = record.name;
            CompositionLocal typographyKey = LocalTypography.key;
            TextStyle titleStyle = ((Typography) composerImpl.consume(typographyKey)).getTitleMedium();
            // The name is drawn in titleMedium with TextDefaults.bold. The type label below it
            // uses bodyMedium in onSurfaceVariant.
            TextComposable.text(name, null, 0L, 0L, null, TextDefaults.bold, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composerImpl, 1572864, 0, 131006);
            TextStyle typeStyle = ((Typography) composerImpl.consume(typographyKey)).getBodyMedium();
            TextComposable.text(typeLabel, null, ColorSchemeColors.onSurfaceVariant((ColorScheme) composerImpl.consume(LocalColorScheme.key)), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, typeStyle, composerImpl, 0, 0, 131066);
            // The detail stays empty for configJson that does not parse or for a type not listed,
            // and an empty detail draws no line.
            detail = "";
            JSONObject jsonObject;
            // configJson is parsed again on every composition. Any exception from parsing leaves
            // jsonObject null.
            try {
                jsonObject = new JSONObject(record.configJson);
            } catch (Exception e) {
                jsonObject = null;
            }
            if (jsonObject != null) {
                switch (type) {
                    case "AndroidBLE": {
                        // When the keys are missing, the device name defaults to empty and the
                        // limit to 7. A blank name gives text built only from "max ", the limit
                        // and " peers".
                        String deviceName = jsonObject.optString("device_name", "");
                        int maxConnections = jsonObject.optInt("max_connections", 7);
                        deviceName.getClass();
                        detail = !StringUtils.isBlank(deviceName) ? StringFormatter.joinAround(maxConnections, "'", deviceName, "' · max ", " peers") : StringFormatter.wrapInt(maxConnections, "max ", " peers");
                        break;
                    }
                    case "AutoInterface": {
                        // A non-blank group id is shown as it is. Otherwise the text is built from
                        // "scope: " and discovery_scope, which defaults to "link".
                        String groupId = jsonObject.optString("group_id", "");
                        String discoveryScope = jsonObject.optString("discovery_scope", "link");
                        groupId.getClass();
                        detail = !StringUtils.isBlank(groupId) ? groupId : StringFormatter.join("scope: ", discoveryScope);
                        break;
                    }
                    case "RNode": {
                        String connectionMode = jsonObject.optString("connection_mode", "classic");
                        String targetDeviceName = jsonObject.optString("target_device_name", "");
                        String tcpHost = jsonObject.optString("tcp_host", "");
                        int tcpPort = jsonObject.optInt("tcp_port", 7633);
                        if (connectionMode != null) {
                            switch (connectionMode) {
                                case "usb":
                                    detail = "USB";
                                    break;
                                case "ble":
                                    targetDeviceName.getClass();
                                    detail = !StringUtils.isBlank(targetDeviceName) ? "BLE · ".concat(targetDeviceName) : "BLE";
                                    break;
                                case "tcp":
                                    tcpHost.getClass();
                                    detail = !StringUtils.isBlank(tcpHost) ? "WiFi · " + tcpHost + ":" + tcpPort : "WiFi";
                                    break;
                                case "classic":
                                    targetDeviceName.getClass();
                                    detail = !StringUtils.isBlank(targetDeviceName) ? "Bluetooth · ".concat(targetDeviceName) : "Bluetooth";
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case "TCPClient": {
                        // A blank target_host gives an empty detail even when a port is set.
                        // Otherwise a host of "example.org" with no port gives "example.org:4242".
                        String targetHost = jsonObject.optString("target_host", "");
                        int targetPort = jsonObject.optInt("target_port", 4242);
                        targetHost.getClass();
                        detail = !StringUtils.isBlank(targetHost) ? targetHost + ":" + targetPort : "";
                        break;
                    }
                    case "TCPServer": {
                        // listen_port defaults to 4242. The scan skips loopback and down
                        // interfaces and loopback addresses. It keeps the first IPv4 address it
                        // sees and, for IPv6, the last matching address seen.
                        int listenPort = jsonObject.optInt("listen_port", 4242);
                        String ipv4Address = null;
                        String yggdrasilAddress = null;
                        try {
                            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                            while (networkInterfaces.hasMoreElements()) {
                                NetworkInterface networkInterface = networkInterfaces.nextElement();
                                if (!networkInterface.isLoopback() && networkInterface.isUp()) {
                                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                                    while (inetAddresses.hasMoreElements()) {
                                        InetAddress inetAddress = inetAddresses.nextElement();
                                        if (!inetAddress.isLoopbackAddress()) {
                                            if (inetAddress instanceof Inet6Address) {
                                                byte[] address = ((Inet6Address) inetAddress).getAddress();
                                                if (address.length >= 1) {
                                                    byte firstByte = address[0];
                                                    // only IPv6 addresses whose first byte is 0x02 or 0x03 are shown as Yggdrasil
                                                    if (firstByte != 2 && firstByte != 3) {
                                                        continue;
                                                    }
                                                    String hostAddress = ((Inet6Address) inetAddress).getHostAddress();
                                                    if (hostAddress != null) {
                                                        // Splitting on "%" cuts off the zone suffix, so
                                                        // "201:db8::1%tun0" becomes "201:db8::1".
                                                        yggdrasilAddress = (String) StringUtils.split(hostAddress, new String[]{"%"}, 0, 6).get(0);
                                                        continue;
                                                    }
                                                    yggdrasilAddress = null;
                                                }
                                                // IPv6 addresses never reach the IPv4 check below,
                                                // whether or not they matched.
                                                continue;
                                            }
                                            if ((inetAddress instanceof Inet4Address) && ipv4Address == null) {
                                                ipv4Address = ((Inet4Address) inetAddress).getHostAddress();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Any exception during the scan is swallowed and whatever was found before
                        // it is kept. A matching IPv6 address is preferred over an IPv4 one.
                        Pair pair2 = yggdrasilAddress != null ? new Pair(yggdrasilAddress, Boolean.TRUE) : new Pair(ipv4Address, Boolean.FALSE);
                        String host = (String) pair2.getFirst();
                        boolean isYggdrasil = ((Boolean) pair2.getSecond()).booleanValue();
                        detail = (isYggdrasil ? "Yggdrasil · " : "").concat(host == null ? TextFormat.withNumber(listenPort, "no network:") : (!isYggdrasil && !StringUtils.contains(host, ":", false)) ? host + ":" + listenPort : "[" + host + "]:" + listenPort);
                        break;
                    }
                    case "UDP":
                        detail = jsonObject.optString("listen_ip", "0.0.0.0") + ":" + jsonObject.optInt("listen_port", 4242);
                        break;
                    default:
                        detail = "";
                        break;
                }
            }
            // Each branch opens a replace group with its own key, so the composer can tell which
            // branch was emitted. The empty group keeps the group structure in step when nothing
            // is drawn.
            if (detail.length() > 0) {
                composerImpl.startReplaceGroup(-1342522168);
                TextStyle detailStyle = ((Typography) composerImpl.consume(LocalTypography.key)).getBodyMedium();
                TextComposable.text(detail, null, ColorSchemeColors.onSurfaceVariant((ColorScheme) composerImpl.consume(LocalColorScheme.key)), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, detailStyle, composerImpl, 0, 0, 131066);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1342297697);
                composerImpl.endReplaceGroup();
            }
            // The BLE warning takes precedence: when it is shown, the subtitle is not drawn, even
            // for an enabled interface.
            if (!this.blePermissionGranted && PermissionChecks.needsBlePermission(record)) {
                composerImpl.startReplaceGroup(-1342080697);
                // A nested row inside the text column, emitted with the same node steps as the
                // outer row and closed by the endNode further down.
                MeasurePolicy permissionPolicy = RowPolicies.measurePolicy(horizontalArrangement, centerVertically, composerImpl, 48);
                int permissionHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                CompositionLocalMap permissionLocals = composerImpl.getCurrentCompositionLocalMap();
                Modifier permissionModifier = ComposedModifierKt.materializeModifier(composerImpl, companion);
                ComposerStatics.Companion.getClass();
                Function0 permissionKey = ComposeSlots.factory;
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(permissionKey);
                } else {
                    composerImpl.useNode();
                }
                ComposeCompositions.set(composerImpl, ComposeSlots.measurePolicySetter, permissionPolicy);
                ComposeCompositions.set(composerImpl, ComposeSlots.localMapSetter, permissionLocals);
                ComposeCompositions.setKeyHash(composerImpl, permissionHash, ComposeSlots.keyHashSetter);
                ComposeCompositions.update(composerImpl, ComposeSlots.nodeUpdater);
                ComposeCompositions.set(composerImpl, ComposeSlots.modifierSetter, permissionModifier);
                ImageVector warningIcon = PainterLoader.warningIcon();
                Modifier warningIconSize = PaddingFactory.size(companion, 14.0f);
                CompositionLocal colorSchemeKey = LocalColorScheme.key;
                // The warning icon, sized 14, and the "BLE permission required" text both use the
                // theme's error color.
                IconComposable.icon(warningIcon, null, warningIconSize, ColorSchemeColors.error((ColorScheme) composerImpl.consume(colorSchemeKey)), composerImpl, 432, 0);
                HexUtils.spacer(composerImpl, PaddingFactory.width(companion, 4.0f));
                TextStyle permissionStyle = ((Typography) composerImpl.consume(LocalTypography.key)).getBodyMedium();
                TextComposable.text("BLE permission required", null, ColorSchemeColors.error((ColorScheme) composerImpl.consume(colorSchemeKey)), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, permissionStyle, composerImpl, 6, 0, 131066);
                // When this callback is present, an 8-wide spacer and a text button that is given
                // the callback follow the warning text.
                ActionCallback2 requestPermission = this.permissionContent;
                if (requestPermission != null) {
                    composerImpl.startReplaceGroup(-819254459);
                    HexUtils.spacer(composerImpl, PaddingFactory.width(companion, 8.0f));
                    ButtonComposable.textButton(requestPermission, null, false, null, null, new IconDefaults(8.0f, 0.0f, 8.0f, 0.0f), LogUtils.buttonContent, composerImpl, 817889280, 382);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-818820087);
                    composerImpl.endReplaceGroup();
                }
                composerImpl.endNode();
                composerImpl.endReplaceGroup();
            } else if (enabled) {
                String subtitleText = this.subtitle;
                if (subtitleText != null) {
                    composerImpl.startReplaceGroup(-1340798661);
                    TextStyle textStyle = ((Typography) composerImpl.consume(LocalTypography.key)).getBodyMedium();
                    long errorColor = ColorSchemeColors.error((ColorScheme) composerImpl.consume(LocalColorScheme.key));
                    ActionCallback2 subtitleAction = this.onSubtitleClick;
                    Modifier content;
                    if (subtitleAction != null) {
                        // Wraps the plain companion modifier in a clickable, with onSubtitleClick
                        // passed as the action.
                        content = Clickables.clickable(companion, false, null, null, subtitleAction, 15);
                    } else {
                        content = companion;
                    }
                    TextComposable.text(subtitleText, content, errorColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composerImpl, 0, 0, 131064);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-1340469441);
                    composerImpl.endReplaceGroup();
                }
            } else {
                composerImpl.startReplaceGroup(-1340469441);
                composerImpl.endReplaceGroup();
            }
            // Closes the text column. The status column below is the row's last child.
            composerImpl.endNode();
            // The status column uses AlignmentSpec.end for its children.
            MeasurePolicy statusPolicy = ModifierFactory.columnPolicy(verticalArrangement, AlignmentSpec.end, composerImpl, 48);
            int statusHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap statusLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier statusModifier = ComposedModifierKt.materializeModifier(composerImpl, companion);
            ComposerStatics.Companion.getClass();
            Function0 statusKey = ComposeSlots.factory;
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(statusKey);
            } else {
                composerImpl.useNode();
            }
            ComposeCompositions.set(composerImpl, ComposeSlots.measurePolicySetter, statusPolicy);
            ComposeCompositions.set(composerImpl, ComposeSlots.localMapSetter, statusLocals);
            ComposeCompositions.setKeyHash(composerImpl, statusHash, ComposeSlots.keyHashSetter);
            ComposeCompositions.update(composerImpl, ComposeSlots.nodeUpdater);
            ComposeCompositions.set(composerImpl, ComposeSlots.modifierSetter, statusModifier);
            boolean isOnline = this.online;
            // Disabled takes precedence over online, so a disabled interface reads "Disabled" even
            // when online is true.
            String status = !enabled ? "Disabled" : isOnline ? "Online" : "Offline";
            CompositionLocal statusTypographyKey = LocalTypography.key;
            TextStyle statusStyle = ((Typography) composerImpl.consume(statusTypographyKey)).getLabelSmall();
            long statusColor;
            // The online color is a fixed value rather than a theme color, so its group reads no
            // composition local and is closed before the color is computed. Offline uses
            // onSurfaceVariant at half alpha.
            if (!enabled) {
                composerImpl.startReplaceGroup(-41300150);
                statusColor = ColorSchemeColors.onSurfaceVariant((ColorScheme) composerImpl.consume(LocalColorScheme.key));
                composerImpl.endReplaceGroup();
            } else if (isOnline) {
                composerImpl.startReplaceGroup(-41298389);
                composerImpl.endReplaceGroup();
                statusColor = BorderStroke2.color(4283215696L);
            } else {
                composerImpl.startReplaceGroup(-41295284);
                statusColor = ColorAlpha.withAlpha(0.5f, ColorSchemeColors.onSurfaceVariant((ColorScheme) composerImpl.consume(LocalColorScheme.key)));
                composerImpl.endReplaceGroup();
            }
            TextComposable.text(status, null, statusColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, statusStyle, composerImpl, 0, 0, 131066);
            int peers = this.peerCount;
            if (peers > 0) {
                composerImpl.startReplaceGroup(-1280026392);
                // The plural is used only when the count is not 1: a count of 1 gives "1 peer" and
                // a count of 3 gives "3 peers".
                String peerLabel = peers + " peer" + (peers != 1 ? "s" : "");
                TextStyle peerStyle = ((Typography) composerImpl.consume(statusTypographyKey)).getLabelSmall();
                TextComposable.text(peerLabel, null, ColorSchemeColors.onSurfaceVariant((ColorScheme) composerImpl.consume(LocalColorScheme.key)), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, peerStyle, composerImpl, 0, 0, 131066);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1279762520);
                composerImpl.endReplaceGroup();
            }
            // StatusDot receives the record's enabled flag, onPeerClick and selected. The two
            // endNode calls then close the status column and the outer row, in that order.
            StatusDot.show(record.enabled, this.onPeerClick, null, this.selected, null, composerImpl, 0, 108);
            composerImpl.endNode();
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
