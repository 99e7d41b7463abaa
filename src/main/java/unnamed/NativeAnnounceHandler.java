/*
 * Turns Reticulum announces into stored AnnounceInfo records. handleAnnounceWithContext drops
 * announces that have no aspect, come from ignored destinations or identities, or come from the
 * app's own identity. For the rest it resolves the hop count, maps the aspect to a PeerType and
 * parses a display name and stamp costs from the msgpack or text appData. It then stores the
 * record and launches an AnnounceJob, and for propagation nodes it also hands the announce to the
 * LXMRouter. Parse failures are logged and give null fields rather than rejecting the announce.
 */
package unnamed;

import android.util.Log;

import java.util.Objects;

import network.reticulum.destination.Destination;
import network.reticulum.identity.Identity;
import network.reticulum.lxmf.LXMRouter;
import network.reticulum.transport.RichAnnounceHandler;
import network.reticulum.transport.Transport;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ValueType;

public final class NativeAnnounceHandler implements RichAnnounceHandler {
    public final NativeReticulumProtocol owner;

    public NativeAnnounceHandler(NativeReticulumProtocol owner) {
        this.owner = owner;
    }

    @Override // network.reticulum.transport.RichAnnounceHandler
    public final boolean handleAnnounceWithContext(byte[] destinationHash,
                                                   Identity announcedIdentity,
                                                   byte[] appData, int hops,
                                                   String interfaceName, String aspect) {
        // Returning false leaves an announce without an aspect unhandled; every other path returns
        // true, including the ones that ignore the announce.
        if (aspect == null) {
            return false;
        }
        String str = HexUtils.toHex(destinationHash);
        NativeReticulumProtocol nativeReticulumProtocol = this.owner;
        // Ignored announces are reported as handled, but nothing is stored or launched.
        if (nativeReticulumProtocol.ignoredDestinations.contains(str) || nativeReticulumProtocol.ignoredIdentities.contains(announcedIdentity.getHexHash())) {
            return true;
        }
        // The app's own announces (its delivery and call destinations) come back over the mesh: they are no peers.
        Destination own = nativeReticulumProtocol.deliveryDestination;
        if (own != null && own.getIdentity() != null && own.getIdentity().getHexHash().equals(announcedIdentity.getHexHash())) {
            return true;
        }
        int resolvedHops = hops;
        // A non-positive hop count is replaced by the transport's known path length to the
        // destination, or 0 if none is known.
        if (resolvedHops <= 0) {
            Integer knownHops = Transport.INSTANCE.hopsTo(destinationHash);
            resolvedHops = knownHops != null ? knownHops.intValue() : 0;
        }
        PeerType peerType;
        // Any aspect not listed becomes PeerType.UNKNOWN and is still stored.
        switch (aspect) {
            case "lxmf.delivery":
                peerType = PeerType.PEER;
                break;
            case "lxst.telephony":
                peerType = PeerType.PHONE;
                break;
            case "lxmf.propagation":
                peerType = PeerType.PROPAGATION_NODE;
                break;
            case "nomadnetwork.node":
                peerType = PeerType.NODE;
                break;
            default:
                peerType = PeerType.UNKNOWN;
                break;
        }
        String displayName = null;
        try {
            if (appData != null && appData.length != 0) {
                if (aspect.equals("lxmf.propagation")) {
                    // The display name sits in the metadata map (key 1) after six leading fields.
                    MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(appData);
                    // Fewer than seven elements leaves the name null. Map keys are read as ints,
                    // and a non-int key or a non-binary value under key 1 throws and is handled by
                    // the catch below.
                    if (unpacker.unpackArrayHeader() >= 7) {
                        for (int index = 0; index < 6; index++) {
                            unpacker.skipValue();
                        }
                        int entryCount = unpacker.unpackMapHeader();
                        for (int entry = 0; entry < entryCount; entry++) {
                            if (unpacker.unpackInt() == 1) {
                                byte[] payload = unpacker.readPayload(unpacker.unpackBinaryHeader());
                                displayName = new String(Objects.requireNonNull(payload), TextEncodings.UTF_8);
                                break;
                            }
                            unpacker.skipValue();
                        }
                    }
                } else if (aspect.equals("nomadnetwork.node")) {
                    // Nomad node appData is the title as raw UTF-8 text; a blank title becomes
                    // null.
                    String nodeTitle = new String(appData, TextEncodings.UTF_8);
                    displayName = StringUtils.isBlank(nodeTitle) ? null : nodeTitle;
                } else {
                    displayName = ButtonFrame.parseDisplayName(appData);
                }
            }
        } catch (Exception ex) {
            // appData is non-null here because parsing only runs on non-empty data; the warning
            // shows up to its first 16 bytes.
            String first16Str = CollectionUtils.joinToString(ListUtils.take(16, appData), " ", null, null, new ByteFormatter(14), 30);
            Log.w("NativeReticulumProtocol", "Failed to parse display name (aspect=" + aspect + ", size=" + appData.length + ", first16=[" + first16Str + "])", ex);
            displayName = null;
        }
        PropagationStampMeta meta;
        if (appData == null) {
            meta = new PropagationStampMeta(null, null, null);
        } else if (aspect.equals("lxmf.propagation")) {
            try {
                MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(appData);
                // The sixth element is an array of stamp cost, flexibility and peering cost, and
                // each is read only if present. For example, [cost, flex] leaves the peering cost
                // null. A shorter outer array or a parse error gives an all-null meta.
                if (unpacker.unpackArrayHeader() >= 6) {
                    for (int index = 0; index < 5; index++) {
                        unpacker.skipValue();
                    }
                    int size = unpacker.unpackArrayHeader();
                    Integer stampCost = size >= 1 ? Integer.valueOf(unpacker.unpackInt()) : null;
                    Integer stampFlexibility = size >= 2 ? Integer.valueOf(unpacker.unpackInt()) : null;
                    Integer stampPeering = size >= 3 ? Integer.valueOf(unpacker.unpackInt()) : null;
                    meta = new PropagationStampMeta(stampCost, stampFlexibility, stampPeering);
                } else {
                    meta = null;
                }
            } catch (Exception ex) {
                Log.w("NativeReticulumProtocol", "Failed to parse propagation stamp meta: " + ex.getMessage());
                meta = null;
            }
            if (meta == null) {
                meta = new PropagationStampMeta(null, null, null);
            }
        } else {
            Integer stampCost;
            try {
                // An empty appData throws on this index and is caught, giving a null stamp cost.
                int topByte = appData[0] & 0xFF;
                // Only msgpack arrays (fixarray or array16) carry a stamp cost.
                if (144 <= topByte && topByte < 160 || topByte == 220) {
                    MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(appData);
                    // For other aspects the stamp cost is the second array element; a nil there
                    // gives null.
                    if (unpacker.unpackArrayHeader() >= 2) {
                        unpacker.skipValue();
                        if (unpacker.getNextFormat().getValueType() != ValueType.NIL) {
                            stampCost = unpacker.unpackInt();
                        } else {
                            unpacker.unpackNil();
                            stampCost = null;
                        }
                    } else {
                        stampCost = null;
                    }
                } else {
                    stampCost = null;
                }
            } catch (Exception ex) {
                Log.w("NativeReticulumProtocol", "Failed to parse peer stamp cost: " + ex.getMessage());
                stampCost = null;
            }
            meta = new PropagationStampMeta(stampCost, null, null);
        }
        // The private signing key is taken only when the announced identity holds a private key;
        // otherwise null is passed.
        IdentityData identityData = new IdentityData(
            announcedIdentity.getHash(),
            announcedIdentity.getPublicKey(),
            announcedIdentity.getHasPrivateKey() ? announcedIdentity.getSigPrv() : null
        );
        AnnounceInfo announceInfo = new AnnounceInfo(
            destinationHash,
            identityData,
            appData,
            resolvedHops,
            System.currentTimeMillis(),
            peerType,
            interfaceName,
            aspect,
            displayName,
            (Integer) meta.stampCost,
            (Integer) meta.stampFlexibility,
            (Integer) meta.peeringCost
        );
        // The record is stored before the AnnounceJob is launched in the protocol's scope.
        nativeReticulumProtocol.announceStore.store(announceInfo);
        CoroutineLauncher.launch(nativeReticulumProtocol.scope,
                null, null, new AnnounceJob(4, null, nativeReticulumProtocol), 3);
        // Propagation announces with appData also go to the router when one has been set.
        if (aspect.equals("lxmf.propagation") && appData != null) {
            LXMRouter router = nativeReticulumProtocol.router;
            if (router != null) {
                router.handlePropagationAnnounce(destinationHash, announcedIdentity, appData);
            }
        }
        return true;
    }
}
