/*
 * Event callback for NativeReticulumProtocol whose behaviour is chosen by variant. Variant 0 hands
 * an LXMessage to a MessageDeliveryTask launched on the protocol's scope. Variant 1 emits a
 * "failed" status event keyed by the message hash in hex. Every other variant auto-connects a
 * discovered interface over TCP and registers it with Transport. Variants 0 and 1 return the unit
 * value. The discovery path returns the registered InterfaceAdapter on success and null otherwise.
 */
package unnamed;

import android.util.Log;

import network.reticulum.discovery.DiscoveredInterface;
import network.reticulum.interfaces.InterfaceAdapter;
import network.reticulum.interfaces.tcp.TCPClientInterface;
import network.reticulum.lxmf.LXMessage;
import network.reticulum.transport.Transport;
import kotlin.Unit;

public final class ReticulumEventHandler implements Invokable1 {
    public final int variant;
    public final NativeReticulumProtocol protocol;

    public ReticulumEventHandler(NativeReticulumProtocol protocol, int variant) {
        this.variant = variant;
        this.protocol = protocol;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        // Stays 0 unless IFAC-only mode finds a null or blank IFAC network name.
        int ifacMissing = 0;
        NativeReticulumProtocol protocol = this.protocol;
        switch (variant) {
            case 0:
                {
                    LXMessage message = (LXMessage) obj;
                    message.getClass();
                    CoroutineLauncher.launch(protocol.scope, null, null,
                            new MessageDeliveryTask(message, protocol, null, 0), 3);
                    return UnitValue.INSTANCE;
                }
            case 1:
                {
                    LXMessage message = (LXMessage) obj;
                    Unit unit = UnitValue.INSTANCE;
                    message.getClass();
                    byte[] hash = message.getHash();
                    // A message without a hash emits nothing; the event's timestamp is the current
                    // wall-clock time.
                    if (hash != null) {
                        String hashHex = HexUtil.toHex(hash);
                        protocol.messageStatusEvents.tryEmit(
                                new MessageStatusEvent(hashHex, "failed", System.currentTimeMillis()));
                    }
                    return unit;
                }
            default:
                {
                    DiscoveredInterface discovered = (DiscoveredInterface) obj;
                    discovered.getClass();
                    String reachableOn = discovered.getReachableOn();
                    Integer port = discovered.getPort();
                    // In IFAC-only mode, interfaces without an IFAC network name are skipped
                    if (protocol.ifacOnly) {
                        String ifacNetname = discovered.getIfacNetname();
                        if (ifacNetname == null || TextUtil.isBlank(ifacNetname)) {
                            ifacMissing = 1;
                        }
                    }
                    // Connecting needs both a host and a port and must pass the IFAC check; a
                    // missing host or port with IFAC present returns null without logging.
                    if (reachableOn != null && port != null && ifacMissing == 0) {
                        try {
                            // The interface is named "Discovered: " plus the discovered name, and
                            // the discovered IFAC name and key are passed through.
                            TCPClientInterface tcpClientInterface = new TCPClientInterface(
                                    "Discovered: " + discovered.getName(), reachableOn, port.intValue(), false, 0,
                                    null, false, discovered.getIfacNetname(), discovered.getIfacNetkey(), null, 632,
                                    null);
                            // The interface is started before it is wrapped and registered, so
                            // Transport receives a running interface.
                            tcpClientInterface.start();
                            InterfaceAdapter orCreate = InterfaceAdapter.Companion.getOrCreate(tcpClientInterface);
                            Transport.INSTANCE.registerInterface(orCreate);
                            Log.i("NativeReticulumProtocol",
                                    "Auto-connected discovered interface: " + discovered.getName() + " at "
                                    + reachableOn + ":" + port);
                            return orCreate;
                        } catch (Exception e) {
                            // Any exception from construction, start or registration is logged
                            // here, and the method then returns null.
                            LogUtil.logConcat("Failed to auto-connect discovered ", discovered.getName(), ": ",
                                    e.getMessage(), "NativeReticulumProtocol");
                        }
                    } else if (ifacMissing != 0) {
                        // Logged whenever IFAC is missing, even if the host or port is also null,
                        // in which case they print as null.
                        Log.i("NativeReticulumProtocol",
                                TextBuilders.concat("Skipping auto-connect for ", discovered.getName(), " at ",
                                        reachableOn, ":").append(port)
                                .append(" \u2014 IFAC-only mode and interface has no IFAC").toString());
                    }
                    return null;
                }
        }
    }
}
